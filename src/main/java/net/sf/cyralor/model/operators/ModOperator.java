/*
 * Computes the int remainder of the left operand divided by the right, reporting a zero divisor as
 * a CodeException; store writes the class tag first.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

public class ModOperator extends BinaryOperator {

	private static String tag = null;

	@Override
	public int getType() { return Variable.typeInt; }

	@Override
	public String getName() { return "'%'-Operator"; }

	@Override
	public RValue eval() throws CodeException {
		// The divisor is evaluated first, so a zero divisor throws before operand1 is evaluated at
		// all.
		int val = operand2.eval().getInt();
		if (val == 0)
			throw new CodeException(this, "Division durch Null nicht erlaubt!");
		else
			return new IntValue(operand1.eval().getInt() % val);
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(this.getClass().getName());
		f.print(tag);
		super.store(f);
	}

	public static ModOperator restore(BufferedReader f) throws Exception {
		ModOperator op = new ModOperator();
		op.restoreBase(f);
		return op;
	}
}
