package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.BreakException;
import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.StatementList;
import net.sf.cyralor.model.expression.RValue;

/**
 * While represents a while loop
 */
public class While extends CodeBase implements Statement {

	/**
	 * Code tag for serializing.
	 */
	private static String tag = null;

	/**
	 * Condition of the loop.
	 */
	RValue cond;

	/**
	 * Statements that are executed in the loop.
	 */
	StatementList block;

	/**
	 * Constructor.
	 */
	public While() {
		block = new StatementList();
	}

	/**
	 * Evaluates this statement.
	 * 
	 * @throws CodeException
	 *             if the condition generates an exception.
	 */
	@Override
	public RValue eval() throws CodeException {
		// The condition is tested first, so a condition of 0 at the start skips the block
		// entirely; any nonzero value repeats it.
		while (cond.eval().getInt() != 0) {
			try { block.eval(); } catch (BreakException e) { break; } // break leaves the loop
		}
		return null;
	}

	/**
	 * Sets the condition of the loop.
	 * 
	 * @param cond
	 *            The expression for the condition.
	 */
	public void setCondition(final RValue cond) {
		this.cond = cond;
	}

	/**
	 * Returns the list of statements of the loop.
	 * 
	 * @return The statement list.
	 */
	public StatementList getBlock() {
		return block;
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
		// The condition is written before the block; restore reads them in the same order.
		cond.store(f);
		block.store(f);
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public static While restore(final BufferedReader f) throws Exception {
		final While whileStat = new While();
		whileStat.cond = (RValue) FloydData.createCodeElem(f);
		whileStat.block.restore(f);
		return whileStat;
	}

}
