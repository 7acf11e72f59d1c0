/*
 * Script built-in name() that returns the name index of an object as an int. With no object set,
 * it uses the object in local slot 0 of the calling function.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * <BODY>
 * Interne Funktion um den Namensindex ermitteln zu k&ouml;nnen<br>
 * </BODY>
 * </HTML>
 */
public class NameIndex extends AbstractInternalObjectFunc {
	/**
	 * Serialization tag, looked up on the first store and then reused.
	 */
	private static String tag = null;
	
	/**
	 * Ermittlung des Namensindex
	 */
	public RValue eval() throws CodeException {
		// The original obj is kept so the finally block can undo the fallback below.
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				// With no explicit object, the first object in the function's local variable map
				// is used.
				obj = func.getLocalVarMap().getObject(0);
			}
			
			return new IntValue(obj.getIndexOfName());
		} catch(Exception ex) {
			// Any exception, such as a null object, becomes this CodeException.
			throw new CodeException(this, "no obj-ref in NameIndex.eval() available");
		} finally {
			obj = origObj;
		}
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "name()";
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
		// Only the tag and the base fields are written, because name() takes no arguments.
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static NameIndex restore(BufferedReader f) throws Exception {
		NameIndex ni = new NameIndex();
		ni.restoreBase(f);
		
		return ni;
	}
}
