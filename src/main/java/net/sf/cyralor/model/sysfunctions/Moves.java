/*
 * moves() returns the game's move count as an int. It keeps only the Game, so its stored form is
 * just the class tag, and restore rebuilds it against FloydData.game.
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
 * implements moves()
 */
public class Moves extends SystemFunction implements RValue
{

	private static String tag = null;

	// ************************ ATTRIBUTEN ********************************
	
	Game game;

	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public Moves(Game game)
	{
		this.game = game;
	}

	// ********************************************************************

	public RValue eval() throws CodeException
	{
		// The count is read from the game on each evaluation, not cached, so it follows the
		// current state.
		return new IntValue(game.getMoves());
	}

	// ********************************************************************

	public String getName()
	{
		return "moves()";
	}

	public int getType()
	{
		return RValue.TYPE_INT;
	}

	// ********************************************************************

	public void store(PrintWriter f)
	{
		// The tag is looked up once on the first store and shared by all instances of the class.
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
	}

	public static Moves restore(BufferedReader f) throws Exception
	{
		return new Moves(FloydData.game);
	}
}
