/*
 * Compares two evaluated operands for equality and yields an int flag, 1 when equal and 0
 * otherwise; store writes the class tag, which is looked up once and cached, before the operands.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

public class EqOperator extends BinaryOperator {

	private static String tag = null;

	@Override
	public int getType() { return Variable.typeInt; }

	@Override
	public String getName() { return "'=='-Operator"; }

	@Override
	public RValue eval() throws CodeException {
		RValue ret;
		RValue o1 = operand1.eval();
		// The left operand's runtime type picks the test: strings by content, ints by value,
		// objects by reference, so two distinct objects give 0; any other type, including
		// undefined, throws. operand2 is evaluated only after that choice, e.g. "ab" == "ab" gives
		// 1.
		switch (o1.getType()) {
		case Variable.typeString:
			if (o1.getString().equals(operand2.eval().getString()))
				ret = new IntValue(1);
			else ret = new IntValue(0);
			break;
		case Variable.typeInt:
			if (o1.getInt() == operand2.eval().getInt())
				ret = new IntValue(1);
			else ret = new IntValue(0);
			break;
		case Variable.typeObject:
			if (o1.getObj() == operand2.eval().getObj())
				ret = new IntValue(1);
			else ret = new IntValue(0);
			break;
		default: throw new CodeException(this,"Unbekannter Typ");
		}
		return ret;
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(this.getClass().getName());
		f.print(tag);
		super.store(f);
	}

	public static EqOperator restore(BufferedReader f) throws Exception {
		EqOperator op = new EqOperator();
		op.restoreBase(f);
		return op;
	}
}
