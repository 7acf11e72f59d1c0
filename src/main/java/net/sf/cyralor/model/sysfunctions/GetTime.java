/*
 * One class serves both time() and day(): the type field picks which part of the game's time is
 * returned as an int. The name and the stored form follow that field, and restore reads the type
 * back before rebuilding the function against FloydData.game.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * implements time() and day()
 */
public class GetTime extends SystemFunction implements RValue
{

	private static String tag = null;

	// ************************ ATTRIBUTEN ********************************
	
	Game game;
	int type; // Tag oder Zeit
	
	public static final int timevalue = 1;
	public static final int dayvalue = 2;

	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public GetTime(Game game, int type)
	{
		this.game = game;
		this.type = type;
	}

	// ********************************************************************


	public RValue eval() throws CodeException
	{
		// Only timevalue (1) selects the time; any other value, including dayvalue (2), yields the
		// day.
		if(type == timevalue)
		    return new IntValue(game.getTime().getTime());
		return new IntValue(game.getTime().getDay());
	}

	// ********************************************************************

	public String getName()
	{
		// The same test as eval, so a type of 2 reports itself as day().
		if(type == timevalue)		
			return "time()";
		return "day()";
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
		// type is written as a number closed by a quote, which restore reads back with readNumber.
		f.print(type+"\"");
	}

	public static GetTime restore(BufferedReader f) throws Exception
	{
		int type = FloydData.readNumber(f);
		return new GetTime(FloydData.game, type);
	}
}
