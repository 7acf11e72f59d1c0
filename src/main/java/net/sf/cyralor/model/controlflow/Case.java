package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.StatementList;
import net.sf.cyralor.model.expression.RValue;

/**
 * Implements a single case of a switch-statement.
 * 
 * @see SwitchStatement
 */
public class Case {

	/**
	 * Code tag for serializing.
	 */
	private static String tag = null;

	/**
	 * Value of the constant in the case clause.
	 */
	RValue value;

	/**
	 * List of statements of the case clause.
	 */
	StatementList statlist;

	/**
	 * Constructor.
	 */
	public Case() {
		// Created here so restore and the parser can fill the list directly.
		statlist = new StatementList();
	}

	/**
	 * Sets the constant of the case-clause.
	 * 
	 * @param value
	 *            The constant value.
	 */
	public void setConst(final RValue value) {
		this.value = value;
	}

	/**
	 * Returns the list of statements of this case clause.
	 * 
	 * @return The statementlist.
	 */
	public StatementList getStatementList() {
		return statlist;
	}

	/**
	 * Writes the object to the given writer.
	 * 
	 * @param f
	 *            The writer to write the data to.
	 */
	public void store(final PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);

		// A "V" marker precedes the constant and "X" marks a case without one, as used for the
		// default case.
		if (value != null) {
			f.print("V");
			value.store(f);
		} else
			f.print("X");
		// The statement list is written after the marker in both branches, so restore can read it
		// unconditionally.
		statlist.store(f);
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public static Case restore(final BufferedReader f) throws Exception {
		final Case cas = new Case();

		// Any character other than 'V' is consumed as the no-constant marker, leaving value null.
		if (f.read() == 'V')
			cas.value = (RValue) FloydData.createCodeElem(f);
		cas.statlist.restore(f);

		return cas;
	}

}
