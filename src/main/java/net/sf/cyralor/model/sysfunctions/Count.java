/*
 * Expression count, which yields the game's current fetch count as an int. It keeps only the Game,
 * so its stored form is just the class tag and restore rebuilds it against FloydData.game.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * implements count (Fetch-Count des Spiels)
 */
public class Count extends SystemFunction implements RValue
{
	private static final Logger logger = Logger.getLogger("cyralor.model.controlflow.Fetch");

	/**
	 * Looked up once per class on the first store and then reused by every instance.
	 */
	private static String tag = null;

	// ************************ ATTRIBUTEN ********************************

	Game game;

	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public Count(Game game)
	{
		this.game = game;
	}

	// ********************************************************************

	public RValue eval() throws CodeException
	{
		// The fetch count is read once for the log and again for the result, so getFetchCount is
		// called twice per evaluation.
		logger.finer("Fetch-Count =" + game.getFetchCount());
		return new IntValue(game.getFetchCount());
	}

	// ********************************************************************

	public String getName()
	{
		return "count";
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
	}

	public static Count restore(BufferedReader f) throws Exception
	{
		// Nothing follows the tag in the stored form, so nothing is read here.
		return new Count(FloydData.game);
	}
}
