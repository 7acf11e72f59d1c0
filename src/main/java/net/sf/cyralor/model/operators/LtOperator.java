/*
 * Evaluates both operands as ints and yields 1 when the left is strictly less than the right, else
 * 0; the operator is written with its class tag and rebuilt through restore.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

public class LtOperator extends BinaryOperator {

	private static String tag = null;

	@Override
	public int getType() { return Variable.typeInt; }

	@Override
	public String getName() { return "'<'-Operator"; }

	@Override
	public RValue eval() throws CodeException {
		// The left operand is evaluated before the right; equal values fail the strict test, so 3
		// < 3 gives 0 while 2 < 3 gives 1.
		if (operand1.eval().getInt() < operand2.eval().getInt())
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

	public static LtOperator restore(BufferedReader f) throws Exception {
		LtOperator op = new LtOperator();
		op.restoreBase(f);
		return op;
	}
}
