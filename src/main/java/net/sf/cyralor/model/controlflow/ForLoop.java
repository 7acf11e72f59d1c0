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
 * ForLoop implements a for/end for loop.
 */
public class ForLoop extends CodeBase implements Statement {

	/**
	 * Code tag for serializing.
	 */
	private static String tag = null;

	/**
	 * Initial setting of the loop variable.
	 */
	RValue init;

	/**
	 * Condition of the loop.
	 */
	RValue cond;

	/**
	 * Step action of the loop.
	 */
	RValue step;

	/**
	 * Statements of the loop.
	 */
	StatementList block;

	/**
	 * Constructor.
	 */
	public ForLoop() {
		block = new StatementList();
	}

	/**
	 * Evaluates this statement.
	 * 
	 * @throws CodeException
	 *             if the loop condition generates an exception.
	 */
	@Override
	public RValue eval() throws CodeException {
		// Init runs exactly once, before the condition is first tested.
		init.eval();
		// The condition is tested before each pass, so a condition of 0 at the start skips the
		// block and the step.
		while (cond.eval().getInt() != 0) {
			try { block.eval(); } catch (BreakException e) { break; } // break leaves the loop
			// The step runs after the block on every pass and before the condition is tested
			// again.
			step.eval();
		}
		return null;
	}

	/**
	 * Sets the initial setting of the loop variable.
	 * 
	 * @param init
	 *            initialization expression.
	 */
	public void setInit(final RValue init) {
		this.init = init;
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
	 * Sets the step action of the loop.
	 * 
	 * @param step
	 *            loop increasing code.
	 */
	public void setStep(final RValue step) {
		this.step = step;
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
		// The order init, cond, step, block must match the read order in restore.
		init.store(f);
		cond.store(f);
		step.store(f);
		block.store(f);
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public static ForLoop restore(final BufferedReader f) throws Exception {
		final ForLoop loop = new ForLoop();
		loop.init = (RValue) FloydData.createCodeElem(f);
		loop.cond = (RValue) FloydData.createCodeElem(f);
		loop.step = (RValue) FloydData.createCodeElem(f);
		loop.block.restore(f);
		return loop;
	}

}
