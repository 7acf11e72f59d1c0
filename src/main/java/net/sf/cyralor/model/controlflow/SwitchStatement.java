package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.BreakException;
import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

/**
 * Implements a simple case switch statement.
 */
public class SwitchStatement extends CodeBase implements Statement {

	/**
	 * Code tag for serializing.
	 */
	private static String tag = null;

	/**
	 * The expression which is switched to decide which lines of command are
	 * executed.
	 */
	private RValue condition;

	/**
	 * The list of possible cases.
	 */
	private CaseList caselist;

	/**
	 * The default case, if available.
	 */
	private Case defaultcase;

	/**
	 * Constructor
	 */
	public SwitchStatement() {
		caselist = new CaseList();
		defaultcase = null;
	}

	/**
	 * Evaluates this statement.
	 * 
	 * @throws CodeException
	 *             if the condition generates an exception.
	 */
	@Override
	public RValue eval() throws CodeException {

		RValue caseval;
		final RValue condvalue = condition.eval();
		final int condtype = condvalue.getType();
		try {
			boolean match = false;

			for (Case c : caselist) {

				if (!match) {
					// Once a case has matched, the remaining case constants are not evaluated.
					caseval = c.value.eval();

					// Match depends on the type of the condition
					switch (condtype) {
					case Variable.typeString:
						match = condvalue.getString().equals(
								caseval.getString());
						break;

					case Variable.typeObject:
						// Objects match only when they are the same instance.
						match = (condvalue.getObj() == caseval.getObj());
						break;

					// Type codes: 0 number, 1 string, 2 object. For any other type no case ever
					// matches.
					case Variable.typeInt:
						match = (condvalue.getInt() == caseval.getInt());
						break;
					}
				}

				// If the case matches, continue even through the following
				// casees, because there is no break!
				if (match) {
					c.getStatementList().eval();
				}
			}

			// If default available execute it also
			if (defaultcase != null)
				defaultcase.getStatementList().eval();

		} catch (BreakException e) {
			// do nothing, just exit the switch
		}

		return null;
	}

	/**
	 * Sets the condition of the switch statement.
	 * 
	 * @param expr
	 *            The condition expression.
	 */
	public void setCondition(final RValue expr) {
		condition = expr;
	}

	/**
	 * Returns the type of a switch statement depending on the type of the
	 * condition.
	 * 
	 * @return The type.
	 */
	public int getType() {
		return condition.getType();
	}

	/**
	 * Adds a case to the list of possible cases in the switch statement.
	 * 
	 * @param caseobj
	 *            The new case which can be executed.
	 */
	public void addCase(final Case caseobj) {
		caselist.add(caseobj);
	}

	/**
	 * Adds a default case to the switch statement. Only one default case can be
	 * added, later defaults override the previous ones.
	 * 
	 * @param defaultcase
	 *            The new default case which can be executed.
	 */
	public void addDefault(final Case defaultcase) {
		this.defaultcase = defaultcase;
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
		// The line break after the condition is skipped by readLine in restore.
		f.println();
		caselist.store(f);

		if (defaultcase != null) {
			// "D" or "X" on its own line tells restore whether a default case follows.
			f.println("D");
			defaultcase.store(f);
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
	public static SwitchStatement restore(final BufferedReader f)
			throws Exception {

		final SwitchStatement sw = new SwitchStatement();
		sw.condition = (RValue) FloydData.createCodeElem(f);
		f.readLine();
		sw.caselist.restore(f);
		final String hasdefault = f.readLine();
		if (hasdefault.equals("D")) {
			sw.defaultcase = (Case) FloydData.createCodeElem(f);
		}
		return sw;
	}

}
