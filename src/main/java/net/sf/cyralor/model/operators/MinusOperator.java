/*
 * Subtracts the right int operand from the left and returns the difference as a new IntValue;
 * store writes the class tag ahead of the operands.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

public class MinusOperator extends BinaryOperator {

	private static String tag = null;

	@Override
	public int getType() { return Variable.typeInt; }

	@Override
	public String getName() { return "'-'-Operator(binary)"; }

	@Override
	public RValue eval() throws CodeException {
		// Plain Java int arithmetic: 7 - 10 gives -3, and results beyond the int range wrap around
		// instead of raising an error.
		return new IntValue(operand1.eval().getInt() - operand2.eval().getInt());
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(this.getClass().getName());
		f.print(tag);
		super.store(f);
	}

	public static MinusOperator restore(BufferedReader f) throws Exception {
		MinusOperator op = new MinusOperator();
		op.restoreBase(f);
		return op;
	}
}
