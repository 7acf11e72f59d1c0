/*
 * menu(type, entries) shows a menu through the game and returns the chosen selection as an int. At
 * compile time create checks the arguments and may fix the heading type early. At run time eval
 * splits the entry string into parts and sets the type before handing itself to the game. Only the
 * two operand expressions are stored.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * Menuefunktion menu(typ, eintraege)
 */
public class Menu extends SystemFunction implements RValue
{

	private static final Logger logger = Logger.getLogger("cyralor.model.sysfunctions.Menu");
	private static String tag = null;

    // ************************ ATTRIBUTEN ********************************

	/** globale Game-Referenz */
	private Game game;
	
	/**
	 * Holds 0 or 1 (NO_HEADING or HEADING). It is set at compile time from a static first argument
	 * and again on each eval.
	 */
	private int type; // mit Überschrift? (0,1)
	/**
	 * Filled only by eval, so it stays null until the first evaluation.
	 */
	private String[] parts; // Menüpunkte
	
	RValue operand1; // Menü-Typ
	RValue operand2; // Menüeinträge, Trenner ^

	public final static int NO_HEADING = 0;
	public final static int HEADING = 1;

	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public Menu(Game game)
	{
		this.game = game;
	}

	// ********************************************************************

	public void create(Stack<RValue> stack) throws Exception
	{
		// The stack holds the function itself below its two arguments. The second argument is
		// popped first, then the first, then the Menu entry, and the checked Menu is pushed in
		// their place.
		RValue operand2 = stack.pop();
		RValue operand1 = stack.pop();
		
		stack.pop(); // Menu-Funktion selbst (wird nicht weiter benötigt)
		
		stack.push(create(operand1, operand2));
	}

	public RValue create(RValue operand1, RValue operand2) throws Exception
	{
		this.operand1 = operand1;
		this.operand2 = operand2;
		
		
		int type1 = operand1.getType();
		int type2 = operand2.getType();
		String error=null;
		
		// The checks run in order: the first argument must be int before its value is checked, and
		// only then is the second argument checked for string.
		if(type1 != RValue.TYPE_INT)
		{
			error = "Erster Parameter von menu() muss vom Typ int sein";
			throw new CodeException(this, error);
		}
		
		// Compilezeit: Wenn operand1 "static" (eval benötigt keine Laufzeitwerte) ist, kann der Menu-Typ direkt
		// festgelegt werden
		if (operand1.isStatic())
		{
			// A static first argument is evaluated here, so an out-of-range value such as 2 is
			// rejected at compile time rather than at run time.
			type = operand1.eval().getInt();
			if(type < NO_HEADING || type > HEADING)
			{
				error = "Erster Parameter von menu() muss Wert 0 (ohne \u00fcberschrift) oder 1 (mit \u00fcberschrift) haben";
				throw new CodeException(this, error);
			}
			operand1= new IntValue(type);
			
		}
		
		if(type2 != RValue.TYPE_STRING)
		{
			error = "Zweiter Parameter von menu() muss vom Typ string sein";
			throw new CodeException(this, error);
		}
		
		return this;
	}

	// ********************************************************************

	public RValue eval() throws CodeException
	{
		// Entries are separated by ^: each ^ is swapped for the character ° and the string is
		// split on that, so "Yes^No" gives the parts {"Yes", "No"}.
		String str = operand2.eval().getString();
		str = str.replace('^','°');
		parts = str.split("°");
		
		type= operand1.eval().getInt();
		
		// parts and type are filled before the game receives this object, so getParts and
		// getMenuType return the values of this evaluation.
		int sel = game.getMenuSelection(this);
		logger.fine("MenuSelection: "+sel);
		return new IntValue(sel);
	}
	
	
	public int getMenuType()
	{
		return this.type;
	}
	
	public String[] getParts()
	{
		return this.parts; 
	}

	// ********************************************************************

	public String getName()
	{
		return "menu()";
	}

	public int getType()
	{
		return RValue.TYPE_INT;
	}

	// ********************************************************************

	public void store(PrintWriter f)
	{
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
	    // Only the two operand expressions follow the tag; type and parts are not written and are
	    // rebuilt by eval.
	    operand1.store(f);
		operand2.store(f);
	}

	public static Menu restore(BufferedReader f) throws Exception
	{
		Menu men = new Menu(FloydData.game);
		// The operands are read in the order store wrote them, and create is not run again on
		// restore.
		men.operand1 = (RValue)FloydData.createCodeElem(f);
		men.operand2 = (RValue)FloydData.createCodeElem(f);
		return men;
	}

}
