/*
 * Adds one to an int variable and yields its old value (postfix) or new value (prefix). create
 * checks at parse time that the popped operand is writable; eval reads and writes through the
 * VarRef the operand evaluates to.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.LValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.VarRef;
import net.sf.cyralor.model.expression.Variable;

/**
 * Inkrement-Operator (Präfix oder Postfix): Der Variablen-Inhalt wird um eins erhöht.
 * Der Operator kann nur auf Variablen vom Typ int angewendet werden (keine Expression)!
 */

public class IncrOperator extends UnaryOperator implements Statement {

	private static String tag = null;
	boolean isPost = true;

	public IncrOperator(boolean isPostfix) {
		isPost = isPostfix;
	}

	public void create(Stack<RValue> stack) throws Exception {
		operand = stack.pop();

		// Member access through a DotOperator counts when its right side is writable; its type may
		// still be undefined while the member is unresolved.
		if ((operand instanceof LValue) && (operand.getType() == Variable.typeInt))
			return;
		if (operand instanceof DotOperator) {
			int type = operand.getType();
			DotOperator dop = (DotOperator)operand;
			if (dop.isLValue() && (type == Variable.typeInt || type == Variable.typeUndef))
				return;
		}
		String error = "Dieser Operator (" + getName() +
				") ist nur auf  Variablen vom Typ int anwendbar";
		throw new CodeException(this, error);
	}

	/**
	 * Never static, so the increment is not folded at parse time and takes effect on each
	 * evaluation.
	 */
	public boolean isStatic() {
		return false;
	}

	public String getName() { return "'++'-Operator"; }

	public int getType() { return Variable.typeInt; }

	public RValue eval() throws CodeException {
		VarRef var = (VarRef) operand.eval(); // kann nur Variable sein!
		int val = var.getInt();
		var.setInt(val+1);
		// With x = 4, x++ yields 4 and ++x yields 5; x is 5 afterwards either way.
		if (isPost)
			return new IntValue(val);
		else
			return new IntValue(val+1);
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(this.getClass().getName());
		f.print(tag);
		f.print(isPost?"1":"0");
		super.store(f);
	}

	public static IncrOperator restore(BufferedReader f) throws Exception {
		// One character follows: '1' gives postfix, any other character prefix.
		int c = f.read();
		IncrOperator op = new IncrOperator(c == '1');
		op.restoreBase(f);
		return op;
	}
}
