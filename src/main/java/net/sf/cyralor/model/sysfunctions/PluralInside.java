/*
 * Script built-in pluralInside() that returns the object's pluralInside() flag as an int: 1 for
 * true, 0 for false. It picks its object the same way as the other object functions and keeps no
 * state besides the serialization tag.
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
 * Interne Funktion, die pluralInside() des Objekts als int (1 oder 0) liefert<br>
 * </BODY>
 * </HTML>
 */
public class PluralInside extends AbstractInternalObjectFunc {
	/**
	 * Tag cache, filled on the first store.
	 */
	private static String tag = null;
	
	/**
	 * Ermittlung von pluralInside()
	 */
	public RValue eval() throws CodeException {
		// The finally block puts this value back, so the local-slot fallback never outlives the
		// call.
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				obj = func.getLocalVarMap().getObject(0);
			}
			
			// The boolean is mapped to 1 or 0 because the script result type is TYPE_INT.
			return new IntValue(obj.pluralInside() ? 1 : 0);
		} catch(Exception ex) {
			// Every exception in the try block is reported with this message.
			throw new CodeException(this, "no obj-ref in PluralInside() available");
		} finally {
			obj = origObj;
		}
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "pluralInside()";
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
		// There are no argument fields, so only the tag and the base fields are written.
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static PluralInside restore(BufferedReader f) throws Exception {
		PluralInside pli = new PluralInside();
		pli.restoreBase(f);
		
		return pli;
	}
}
