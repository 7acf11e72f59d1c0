/*
 * Script built-in setLong(text) that sets an object's long description from a string argument and
 * then calls dump() on that object. The argument is type-checked when compiled and evaluated on
 * every run.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;

/**
 * <BODY>
 * Interne Funktion um objektspezifische Langbeschreibungen 
 * vereinbaren zu k&ouml;nnen<br>
 * </BODY>
 * </HTML>
 */
public class SetLong extends AbstractInternalObjectFunc implements Statement {
	private static String tag = null;
	/**
	 * Expression that gives the description text.
	 */
	RValue expr;
	
	/**
	 * Das Argument wird vorgehalten
	 */
	public void create(Stack<RValue> stack) throws Exception {
		expr = stack.pop();
		// TYPE_CONST passes as well, since its actual type is only known at run time.
		if ((expr.getType() != RValue.TYPE_STRING) && (expr.getType() != RValue.TYPE_CONST)) {
			throw new CodeException(this, "setLong() muss ein String \u00fcbergeben werden");
		}
	}
	
	/**
	 * Die Langbeschreibung wird gesetzt
	 */
	public RValue eval() throws CodeException {
		// Saved so the finally block can restore obj after the local-slot fallback.
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				obj = func.getLocalVarMap().getObject(0);
			}
			
			// The string is evaluated before the object changes, so a failing expression leaves
			// the description as it was.
			String descr = expr.eval().getString();
			obj.setLong(descr);
			obj.dump();
		} catch(Exception ex) {
			// Any exception is reported as a missing object reference.
			throw new CodeException(this, "no obj-ref in setLong() available");
		} finally {
			obj = origObj;
		}
		
		return null;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "setLong()";
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_NONE;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#store(PrintWriter)
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		f.print(tag); 
		// expr is written before the base fields, and restore reads it back in that same order.
		expr.store(f);
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static SetLong restore(BufferedReader f) throws Exception {
		SetLong sl = new SetLong();
		sl.expr = (RValue)FloydData.createCodeElem(f);
		sl.restoreBase(f);
		
		return sl;
	}
}
