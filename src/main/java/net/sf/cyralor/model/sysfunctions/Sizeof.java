package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * <BODY>
 * Gr&ouml;&szlig;e eines Arrays erfragen<br>
 * </BODY>
 * </HTML>
 */
public class Sizeof extends SystemFunction implements RValue {
	private static String tag = null;
	RValue array;

	/**
	 * Vorbereitung
	 */
	public void create(Stack<RValue> stack) throws Exception {
		array = stack.pop();

		// The check relies on all array type codes ranking at or above TYPE_INT_ARRAY; a member
		// behind '.' has its type only at run time.
		if (array.getType() < RValue.TYPE_INT_ARRAY && array.getType() != RValue.TYPE_CONST) {
			throw new CodeException(this, "Argument von sizeof muss ein Array sein");
		}
	}

	/**
	 * Ergebnis berechnen
	 */
	public RValue eval() throws CodeException {
		RValue arrayval = array.eval();
		// The value -1 is never returned, because every other type throws in the default branch.
		int size = -1;

		// The type is checked again at run time, since the declared type may not match the
		// evaluated value.
		switch (arrayval.getType()) {
		case RValue.TYPE_INT_ARRAY:
			size = arrayval.getIntArray().length;
			break;
		case RValue.TYPE_STRING_ARRAY:
			size = arrayval.getStringArray().length;
			break;
		case RValue.TYPE_OBJECT_ARRAY:
			size = arrayval.getObjArray().length;
			break;
		default:
			throw new CodeException(this, "Argument von sizeof muss ein Array sein");
		}

		return new IntValue(size);
	}

	/**
	 * @see net.sf.cyralor.model.ExecElem#getName()
	 */
	public String getName() {
		return "sizeof()";
	}

	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_INT;
	}

	/**
	 * @see net.sf.cyralor.model.ExecElem#store(PrintWriter)
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		f.print(tag);
		// No base data follows, so restore reads only the array expression.
		array.store(f);
	}

	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static Sizeof restore(BufferedReader f) throws Exception {
		Sizeof so = new Sizeof();
		so.array = (RValue) FloydData.createCodeElem(f);

		return so;
	}
}
