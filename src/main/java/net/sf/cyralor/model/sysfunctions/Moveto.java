/*
 * Script built-in moveto() that moves an object to another object given as its one argument, then
 * calls dump() on the moved object. The argument is checked when the call is compiled and
 * evaluated on every run.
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
 * Interne Funktion um Objekte abstellen zu k&ouml;nnen<br>
 * </BODY>
 * </HTML>
 */
public class Moveto extends AbstractInternalObjectFunc implements Statement {
	/**
	 * Serialization tag, looked up on the first store and then shared by every Moveto.
	 */
	private static String tag = null;
	RValue dest;

	/**
	 * Das Argument wird vorgehalten und gepr&uuml;ft
	 */
	public void create(Stack<RValue> stack) throws Exception {
		dest = stack.pop();
		
		// Only an argument already typed TYPE_OBJECT at compile time is accepted.
		if (dest.getType() != RValue.TYPE_OBJECT) {
			throw new CodeException(this, "moveto() muss ein Objekt \u00fcbergeben werden");
		}
	}

	/**
	 * Abstellen
	 */
	public RValue eval() throws CodeException {
		// obj is swapped in only for this call, and the finally block restores it even after an
		// exception.
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				obj = func.getLocalVarMap().getObject(0);
			}
			
            FClass destobj = dest.eval().getObj();
			obj.moveto(destobj);
			obj.dump();
		} catch(Exception ex) {
			// Any failure, including one from evaluating dest or from moveto itself, is reported
			// with this one message.
			throw new CodeException(this, "no obj-ref in moveto() available");
		} finally {
			obj = origObj;
		}
		
		return null;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "moveto()";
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
		// dest is written before the base fields, and restore reads them back in that same order.
		dest.store(f);
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static Moveto restore(BufferedReader f) throws Exception {
		Moveto mov = new Moveto();
		mov.dest = (RValue)FloydData.createCodeElem(f);
		mov.restoreBase(f);
		
		return mov;
	}
}
