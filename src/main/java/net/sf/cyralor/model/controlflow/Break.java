package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.BreakException;
import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;

/**
 * Break allows the user to exit a for, do, fetch, or while, loop or a switch;
 * causing immediate termination of the loop or switch. If the loop or switch is
 * nested within another loop or switch the control flow will resume at the
 * command immediately following the parent statement.
 */
public class Break extends CodeBase implements Statement {

	/**
	 * Code tag for serializing.
	 */
	static String tag = null;

	/**
	 * Evaluates this statement. To simplify the execution a BreakException is
	 * thrown to exit the surrounding statementblock.
	 * 
	 * @throws CodeException
	 *             always, as BreakException, to leave the surrounding block
	 */
	@Override
	public RValue eval() throws CodeException {
		// Evaluation never completes normally; the enclosing loop or switch catches the
		// BreakException to end its own iteration.
		throw new BreakException(this);
	}

	/**
	 * Writes the object to the given writer.
	 * 
	 * @param f
	 *            The writer to write the data to.
	 */
	@Override
	public void store(PrintWriter f) {
		// The tag is looked up once per class and cached in the static field, so later stores skip
		// the lookup.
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
	public static Break restore(final BufferedReader f) {
		// Nothing beyond the tag is stored, so no input is consumed here.
		return new Break();
	}
}
