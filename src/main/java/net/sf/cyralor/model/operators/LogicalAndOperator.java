/*
 * Treats int operands as truth values and yields 1 only when both are non-zero, else 0; the
 * operator is written with its class tag and rebuilt through restore.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

public class LogicalAndOperator extends BinaryOperator {

	private static String tag = null;

	@Override
	public int getType() { return Variable.typeInt; }

	@Override
	public String getName() { return "'&&'-Operator"; }

	@Override
	public RValue eval() throws CodeException {
		// Java's && skips operand2 when operand1 is 0, so side effects on the right, such as an
		// increment, do not happen; any non-zero counts as true, e.g. 5 && -1 gives 1.
		if ((operand1.eval().getInt() != 0) && (operand2.eval().getInt() != 0))
			return new IntValue(1);
		else
			return new IntValue(0);
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(this.getClass().getName());
		f.print(tag);
		super.store(f);
	}

	public static LogicalAndOperator restore(BufferedReader f) throws Exception {
		LogicalAndOperator op = new LogicalAndOperator();
		op.restoreBase(f);
		return op;
	}
}
