package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;

/**
 * <BODY>
 * Liefert den Pluralnamen des Objekts f&uuml;r den
 * angegebenen Fall (casus-Parameter) als String<br>
 * </BODY>
 * </HTML>
 */
public class PNoun extends AbstractInternalObjectFunc {
	private static String tag = null;
	RValue casus;
	RValue upper;
	
	/**
	 * Die Argumente werden vorgehalten und gepr&uuml;ft
	 */
	public void create(Stack<RValue> stack) throws Exception {
		// Arguments come off the stack in reverse order, so the second argument is popped first.
		upper = stack.pop();
		casus = stack.pop();
		
		// TYPE_CONST is accepted as well, since constants may stand for integer values.
		if((casus.getType() != RValue.TYPE_INT) && (casus.getType() != RValue.TYPE_CONST)) {
			throw new CodeException(this, "Erstes Argument von pnoun muss vom Typ int sein");
		}

		if((upper.getType() != RValue.TYPE_INT) && (upper.getType() != RValue.TYPE_CONST)) {
			throw new CodeException(this, "Zweites Argument von pnoun muss vom Typ int sein");
		}
	}
	
	/**
	 * Ermittlung des Pluralnamens
	 */
	public RValue eval() throws CodeException {
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				obj = func.getLocalVarMap().getObject(0);
			}
			
			// Any failure while evaluating an argument is also reported as a missing object
			// reference.
			return new StringValue(obj.getPNoun(casus.eval().getInt(), upper.eval().getInt()));
		} catch(Exception ex) {
			throw new CodeException(this, "no obj-ref in pnoun() available");
		} finally {
			obj = origObj;
		}		
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "pnoun()";
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_STRING;
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#isStatic()
	 */
	public boolean isStatic() {
		// The result depends on the object, so it is never folded at compile time.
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
		// Write order casus, then upper, must match the read order in restore.
		casus.store(f);
		upper.store(f);
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static PNoun restore(BufferedReader f) throws Exception {
		PNoun pn = new PNoun();
		pn.casus = (RValue)FloydData.createCodeElem(f);
		pn.upper = (RValue)FloydData.createCodeElem(f);
		pn.restoreBase(f);
		
		return pn;
	}
}
