package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.StatementList;
import net.sf.cyralor.model.expression.RValue;

/**
 * If represents a if/else statement.
 */
public class IfStat extends CodeBase implements Statement {

	/**
	 * Code tag for serializing.
	 */
	private static String tag = null;

	/**
	 * Condition of the statement.
	 */
	private RValue condition;

	/**
	 * Statements to be executed if the condition is true.
	 */
	private StatementList thenlist;

	/**
	 * Statements which are executed when the condition is false.
	 */
	private StatementList elselist;

	/**
	 * Constructor
	 */
	public IfStat() {
		thenlist = new StatementList();
		// Null means there is no else branch; getElse creates one on demand.
		elselist = null;
	}

	/**
	 * Evaluates this statement.
	 * 
	 * @throws CodeException
	 *             if the condition generates an exception.
	 */
	@Override
	public RValue eval() throws CodeException {
		// Any nonzero integer counts as true.
		if (condition.eval().getInt() != 0)
			thenlist.eval();
		else if (elselist != null)
			elselist.eval();
		return null;
	}

	/**
	 * Sets the condition of the if statement.
	 * 
	 * @param expr
	 *            The condition expression.
	 */
	public void setCondition(final RValue expr) {
		condition = expr;
	}

	/**
	 * Returns the list of statements in the then-block.
	 * 
	 * @return The statment list.
	 */
	public StatementList getThen() {
		return thenlist;
	}

	/**
	 * Returns the list of statements in the else-block.
	 * 
	 * @return The statement list.
	 */
	public StatementList getElse() {
		// Creates the else list on first access, so calling this getter changes what store writes.
		if (elselist == null)
			elselist = new StatementList();
		return elselist;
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
		condition.store(f);
		// The condition is ended with a line break, which restore skips with a readLine.
		f.println();
		thenlist.store(f);

		if (elselist != null) {
			// "E" or "X" on its own line tells restore whether an else list follows.
			f.println("E");
			elselist.store(f);
		} else {
			f.println("X");
		}
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public static IfStat restore(final BufferedReader f) throws Exception {

		final IfStat ifst = new IfStat();
		ifst.condition = (RValue) FloydData.createCodeElem(f);
		f.readLine();
		ifst.thenlist.restore(f);
		final String haselse = f.readLine();
		if (haselse.equals("E"))
			ifst.getElse().restore(f);
		return ifst;
	}

}
