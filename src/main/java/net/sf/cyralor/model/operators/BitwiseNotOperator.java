/*
 * Implements the unary bitwise-not operator: eval reads the operand as an int and returns a new
 * IntValue with every bit flipped, while store writes the class tag before the operand data that
 * restore reads back through restoreBase.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

/**
 * Unärer ~-Operator (bitweise Negation)
 */
public class BitwiseNotOperator extends UnaryOperator {

	/**
	 * Looked up on the first store and then shared by all instances.
	 */
	private static String tag = null;

	public String getName() {
		return "'~'-Operator";
	}

	public int getType() {
		return Variable.typeInt;
	}

	public RValue eval() throws CodeException {
		// Two's complement, so ~x equals -x - 1, e.g. ~5 gives -6.
		return new IntValue(~operand.eval().getInt());
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		super.store(f);
	}

	public static BitwiseNotOperator restore(BufferedReader f) throws Exception {
		BitwiseNotOperator op = new BitwiseNotOperator();
		op.restoreBase(f);
		return op;
	}
}
