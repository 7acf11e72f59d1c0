/*
 * Shifts the left int operand left by the right operand's value and returns the result as a new
 * IntValue; store writes the class tag before the operands.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

public class LShiftOperator extends BinaryOperator {

	private static String tag = null;

	@Override
	public int getType() { return Variable.typeInt; }

	@Override
	public String getName() { return "'<<'-Operator"; }

	@Override
	public RValue eval() throws CodeException {
		// Java uses only the low five bits of an int shift count, so 1 << 33 gives 2, and bits
		// moved past bit 31 are lost.
		return new IntValue(operand1.eval().getInt() << operand2.eval().getInt());
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(this.getClass().getName());
		f.print(tag);
		super.store(f);
	}

	public static LShiftOperator restore(BufferedReader f) throws Exception {
		LShiftOperator op = new LShiftOperator();
		op.restoreBase(f);
		return op;
	}
}
