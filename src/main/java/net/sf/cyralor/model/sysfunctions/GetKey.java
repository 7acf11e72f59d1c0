/*
 * getKey() asks the game for one key code and returns it as a one-character string. It also serves
 * as a Statement. Its stored form is only the tag, and restore builds it against FloydData.game.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;

/**
 * liest ein Zeichen und liefert dieses zurück
 */
public class GetKey extends SystemFunction implements RValue, Statement
{

	private static String tag = null;

	// ************************ ATTRIBUTEN ********************************

	Game game; // globale Game-Instanz

	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public GetKey(Game game)
	{
		this.game = game;
	}

	// ********************************************************************



	public RValue eval() throws CodeException
	{
		// The int from game.getKey is narrowed to a char and joined with an empty string, so a
		// code of 65 gives the string "A".
		return new StringValue(((char) game.getKey()) + "");
	}

	// ********************************************************************

	public String getName()
	{
		return "getKey()";
	}

	public int getType()
	{
		return RValue.TYPE_STRING;
	}

	// ********************************************************************

	public void store(PrintWriter f)
	{
		// The tag is resolved on the first store and then cached for all instances.
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
	}

	public static GetKey restore(BufferedReader f) throws Exception
	{
		return new GetKey(FloydData.game);
	}

}
