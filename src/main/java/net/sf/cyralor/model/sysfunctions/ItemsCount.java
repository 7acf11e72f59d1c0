/*
 * items() and objectsInside() count the things inside an object and return an int. A flag chooses
 * between all items and only visible ones, and the game's current player is passed along. The
 * object comes from obj or from local variable 0 of func. The flag is stored as one letter after
 * the tag, ahead of the inherited reference.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * implementiert die Funktionen items() bzw. objectsInside() (Anzahl Gegenstaende in Container)
 */
public class ItemsCount extends AbstractInternalObjectFunc
{
	private static final Logger logger = Logger.getLogger("cyralor.model.sysfunctions.ItemsCount");
	
	private static String tag = null;

	// ************************ ATTRIBUTEN ********************************

	boolean onlyVisible; // alle / nur displayed fragen
	Game game;

	String funcname;

	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public ItemsCount(boolean onlyVisible, Game game)
	{
		this.onlyVisible = onlyVisible;
		this.game = game;
		// The flag fixes the script name: true gives objectsInside() and false gives items(); the
		// name is used for getName and for the log.
		if (onlyVisible)
			funcname = "objectsInside()";
		else
			funcname = "items()";
	}

	// ********************************************************************

	public RValue eval() throws CodeException
	{
		FClass origObj = obj;
		// This try has no catch, unlike the other object functions, so an exception from the
		// lookup or from itemCount reaches the caller unwrapped. The finally block still puts obj
		// back.
		try
		{
			if (obj == null)
			{
				obj = func.getLocalVarMap().getObject(0);
			}
			// The current player is fetched on every evaluation and handed to itemCount together
			// with the visibility flag.
			FClass player = game.getPlayer();
			int result = obj.itemCount(onlyVisible, player);
			
			// The isLoggable guard means the message string is only built when FINEST is enabled.
			if(logger.isLoggable(Level.FINEST)) logger.finest(funcname+"("+obj.getName() +"= " + result);
			
			return new IntValue(result);
		}
		finally
		{
			obj = origObj;
		}
	}

	// ********************************************************************

	public String getName()
	{
		return funcname;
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
		// One letter encodes the flag: V for only visible, A for all.
		if (onlyVisible)
			f.print("V");
		else
			f.print("A");
	    super.store(f);
	}

	public static ItemsCount restore(BufferedReader f) throws Exception
	{
		boolean onlyVisible = false;
		// Any letter other than V restores onlyVisible as false.
		if (f.read() == 'V')
			onlyVisible = true;
		ItemsCount cnt = new ItemsCount(onlyVisible, FloydData.game);
		cnt.restoreBase(f);
		return cnt;
	}

}
