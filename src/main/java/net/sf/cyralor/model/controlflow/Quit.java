package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.exception.QuitException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;

/**
 * The QUIT command terminates the function in which it is issued.
 */
public class Quit extends CodeBase implements Statement {

	/**
	 * Code tag for serializing.
	 */
	public static String tag = null;

	/**
	 * Evaluates this statement. To simplify the execution a QuitException is
	 * thrown to exit the surrounding statementblock.
	 * 
	 * @throws CodeException
	 *             always, as QuitException, to leave the surrounding block
	 */
	@Override
	public RValue eval() throws CodeException {
		// Evaluation never completes normally; the caller of the function catches the
		// QuitException.
		throw new QuitException(this);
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
		f.print(tag);
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public static Quit restore(final BufferedReader f) throws Exception {
		// Nothing beyond the tag is stored, so no input is consumed here.
		return new Quit();
	}
}
