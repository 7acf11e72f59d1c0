/*
 * Script built-in scores() that returns the game's current score as an int, read fresh on every
 * eval. It has no arguments, and its serial form is the tag alone.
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
 * <BODY>
 * Eine Interne Funktion um die Scores zu ermitteln<br>
 * </BODY>
 * </HTML>
 */
public class Scores extends SystemFunction implements RValue {
	private static String tag = null;
	/**
	 * The game whose score is read, given at construction.
	 */
	Game game;

	/**
	 * Das Spiel merken
	 */
	public Scores(Game game) {
		this.game = game;
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#eval()
	 */
	public RValue eval() throws CodeException {
		// Nothing is cached, so each evaluation sees the score at that moment.
		return new IntValue(game.getScores());
	}

	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "scores()";
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_INT;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#store(PrintWriter)
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		// Only the tag is written, since the game reference is not serialized.
		f.print(tag); 
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static Scores restore(BufferedReader f) throws Exception {
		// Restoring binds to the global FloydData.game, which must be set before code is read
		// back.
		return new Scores(FloydData.game);
	}
}
