package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;

/**
 * HALT is used to terminate program execution.
 */
public class Halt extends CodeBase implements Statement {

	/**
	 * Code tag for serializing.
	 */
	static String tag = null;

	/**
	 * The halt type.
	 */
	int type;

	/**
	 * The current game.
	 */
	Game game;

	/**
	 * Constructor.
	 * 
	 * @param type
	 *            The type of the halt statement.
	 * @param game
	 *            The game this statement belongs to.
	 */
	public Halt(final int type, final Game game) {
		this.type = type;
		this.game = game;
	}

	/**
	 * Evaluates this statement.
	 * 
	 * @throws CodeException
	 *             if halting the game generates an exception.
	 */
	@Override
	public RValue eval() throws CodeException {
		// The halt type is passed through unchanged; what it means is decided by the game.
		game.halt(type);
		return null;
	}

	/**
	 * Writes the object to the given writer.
	 * 
	 * @param f
	 *            The writer to write the data to.
	 */
	@Override
	public void store(final PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		// The type is written as a number followed by a quote character, which readNumber on
		// restore is expected to consume.
		f.print(tag + type + '"');
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public static Halt restore(final BufferedReader f) throws Exception {

		final int type = FloydData.readNumber(f);
		// The game comes from FloydData, so it must be set before restoring.
		return new Halt(type, FloydData.game);
	}
}
