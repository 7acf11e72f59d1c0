package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.exception.ReturnException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.VarRef;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.model.operators.AssignOperator;

/**
 * RETURN is used to terminate a function. The return value is
 * optional.
 */
public class Return extends CodeBase implements Statement {

	/**
	 * Code tag for serializing.
	 */
	private static String tag = null;

	/**
	 * Expression to be returned.
	 */
	RValue expr;

	/**
	 * Variable for storing the result.
	 */
	VarRef resultvar;

	/**
	 * Sets the return expression.
	 * 
	 * @param expr
	 *            The expression to be returned.
	 */
	public void setExpression(final RValue expr) throws Exception {
		this.expr = expr;
		// A static expression is evaluated once here and its value kept in place of the
		// expression.
		if (expr.isStatic())
			this.expr = expr.eval();
	}

	/**
	 * Sets the variable for storing the result
	 * 
	 * @param resultvar
	 *            The variable to be set.
	 */
	public void setResultVar(final Variable resultvar) {
		this.resultvar = new VarRef(resultvar);
	}

	/**
	 * Evaluates this statement. Therefor a exception of an return-statement is
	 * thrown to exit the surrounding statementblock. If an expression is
	 * specified it is evaluated first.
	 * 
	 * @throws CodeException
	 *             if the expression generates an exception.
	 */
	@Override
	public RValue eval() throws CodeException {
		if (expr != null) {
			// The result is assigned before the exception is thrown, so the caller can read
			// resultvar after catching it.
			final RValue res = expr.eval();
			final AssignOperator assign = new AssignOperator();
			assign.create(resultvar, res);
			assign.eval();
		}
		// Thrown even without an expression, so every return leaves the function.
		throw new ReturnException(this);
	}

	/**
	 * Writes the object to the given writer.
	 * 
	 * @param f
	 *            The writer to write the data to.
	 */
	@Override
	public void store(final PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		// The characters '1' and '0' are presence flags; restore treats any character but '1' as
		// absent.
		if (expr != null) {
			f.print('1');
			expr.store(f);
		} else {
			f.print('0');
		}
		if (resultvar != null) {
			f.print('1');
			resultvar.store(f);
		} else {
			f.print('0');
		}
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public static Return restore(final BufferedReader f) throws Exception {
		final Return ret = new Return();
		final boolean hasExpr = f.read() == '1';
		if (hasExpr)
			ret.expr = (RValue) FloydData.createCodeElem(f);
		final boolean hasResultVar = f.read() == '1';
		if (hasResultVar)
			ret.resultvar = (VarRef) FloydData.createCodeElem(f);
		return ret;
	}
}
