/*
 * Script built-in split(str, delims) that breaks a string into a string array. When both arguments
 * are static it computes the result while compiling and swaps it onto the stack. The two arguments
 * are serialized in order, with no base fields.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringArrayValue;

/**
 * <BODY>
 * F&uuml;r die Handhabung von String-Arrays<br>
 * </BODY>
 * </HTML>
 */
public class Split extends SystemFunction implements RValue {
	private static String tag = null;
	RValue str;
	RValue delims;

	/**
	 * Vorbereitung
	 */
	public void create(Stack<RValue> stack) throws Exception {
		// The second argument is popped first because it sits on top of the stack.
		delims = stack.pop();
		str = stack.pop();

		// && binds tighter than ||, so the call fails if either argument is neither string nor
		// const.
		if (str.getType() != RValue.TYPE_STRING && str.getType() != RValue.TYPE_CONST
				|| delims.getType() != RValue.TYPE_STRING && delims.getType() != RValue.TYPE_CONST) {
			throw new CodeException(this, "Beide Argumente von split m\u00fcssen vom Typ string sein");
		}

		// bei konstanten Argumenten wird das Ergebnis gleich berechnet
		if (isStatic()) {
			// Constant folding: eval runs at compile time, and its result takes the place of the
			// stack's current top.
			RValue result = eval();
			stack.pop();
			stack.push(result);
		}
	}

	/**
	 * Ergebnis berechnen
	 */
	public RValue eval() throws CodeException {
		String source = str.eval().getString();
		String delim = delims.eval().getString();

		// String.split reads delim as a regular expression and drops trailing empty strings, so
		// "a,b,," split at "," gives ["a","b"].
		return new StringArrayValue(source.split(delim));
	}

	/**
	 * @see net.sf.cyralor.model.ExecElem#getName()
	 */
	public String getName() {
		return "split()";
	}

	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_STRING_ARRAY;
	}

	/**
	 * @see net.sf.cyralor.model.expression.RValue#isStatic()
	 */
	public boolean isStatic() {
		// Static only when both parts are static, which makes a compile-time eval possible.
		if (str.isStatic() && delims.isStatic())
			return true;

		return false;
	}

	/**
	 * @see net.sf.cyralor.model.ExecElem#store(PrintWriter)
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		f.print(tag);
		// str is written before delims, the order in which restore reads them.
		str.store(f);
		delims.store(f);
	}

	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static Split restore(BufferedReader f) throws Exception {
		Split sp = new Split();
		sp.str = (RValue) FloydData.createCodeElem(f);
		sp.delims = (RValue) FloydData.createCodeElem(f);
		
		return sp;
	}
	
}
