package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

/**
 * Ternary Expression: The ExprIf expression is an if-expression, consisting of
 * a condition part (condition) and two sub-expressions, the first used when the
 * condition is fulfilled (exprtrue), and the second used when the condition is
 * false (exprfalse).
 * Example:
 * int a =  (condition == 0) ? 1 : 2;
 * Here "(condition == 0)" is the condition part. If the condition is true, "1"
 * will be calculated (exprtrue), otherwise "2" (exprfalse).
 * The condition part has to be an operation with a result of type int.
 * exprtrue and exprfalse have to be of the same type.
 */

public class ExprIf extends AbstractOperator implements RValue, Operator {

	private static String tag;
	private static final Logger logger = Logger.
			getLogger("cyralor.model.operators.ExprIf");
	RValue exprfalse, exprtrue, condition;
	Stack<RValue> stack;
	/**
	 * Holds the element popped below the three operands, so every error path can push it back and
	 * leave the stack as it was.
	 */
	RValue exprif; // Für Backup, wenn Exception → Stack muss hergestellt werden

	public ExprIf() {

	}

	/**
	 * Operands are popped in reverse order: false branch, true branch, condition, then the extra
	 * element. The stack needs at least four entries.
	 */
	public void create(Stack<RValue> stack) throws Exception {
		this.stack = stack;
		exprfalse = stack.pop();
		exprtrue = stack.pop();
		condition = stack.pop();
		exprif = stack.pop();

		stack.push(create(condition, exprtrue, exprfalse));
	}

	public RValue create(RValue condition, RValue exprtrue, RValue exprfalse)
			throws Exception {
		this.exprtrue = exprtrue;
		this.exprfalse = exprfalse;
		this.condition = condition;

		typeCheck();
		// If all three parts are static, the expression is evaluated now and replaced by its
		// value.
		if (this.isStatic())
			return condenseOperation();
		return this;
	}

	protected RValue condenseOperation() throws Exception {
		try {
			RValue value = eval();
			if (logger.isLoggable(Level.FINER))
				logger.finer("StaticEval: " + value.getName() + " = " +
						condition.getName() + " ? " + exprtrue.getName() +
						" : " + exprfalse.getName());
			return value;
		} catch (Exception e) {
			stack.push(exprif); // Stack wiederherstellen
			throw e;
		}
	}

	protected void typeCheck() throws Exception {
		int type = condition.getType();
		// The condition must be int (0) or -10; nonzero counts as true.
		if (type != Variable.typeInt && type != Variable.typeUndef) {
			String error = "Bedingung " + condition.getName() +
					" muss vom Typ " +
					Variable.typeName(Variable.typeInt) + " sein.";
			stack.push(exprif); // Stack wiederherstellen
			throw new CodeException(this, error);
		}
		if (exprtrue.getType() != exprfalse.getType()) {
			String error = exprtrue.getName() + " und " + exprfalse.getName() +
					" haben unterschiedliche Typen.";
			stack.push(exprif); // Stack wiederherstellen
			throw new CodeException(this, error);
		}
	}

	public boolean isStatic() {
		if (condition.isStatic() && exprtrue.isStatic() && exprfalse.isStatic())
			return true;
		else
			return false;
	}

	/**
	 * Both branches have the same type after typeCheck, so the type of the true branch stands for
	 * both.
	 */
	public int getType() {
		return exprtrue.getType();
	}

	public String getName() {
		return "'?:'-Operator";
	}

	/**
	 * Only the chosen branch is evaluated.
	 */
	public RValue eval() throws CodeException {
		RValue c = condition.eval();
		if (c.getInt() != 0)
			return exprtrue.eval();
		else
			return exprfalse.eval();
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(this.getClass().getName());
		f.print(tag);
		condition.store(f);
		exprtrue.store(f);
		exprfalse.store(f);

	}

	public static ExprIf restore(BufferedReader f) throws Exception {
		ExprIf exif = new ExprIf();
		exif.condition = (RValue)FloydData.createCodeElem(f);
		exif.exprtrue = (RValue)FloydData.createCodeElem(f);
		exif.exprfalse = (RValue)FloydData.createCodeElem(f);
		return exif;
	}
}
