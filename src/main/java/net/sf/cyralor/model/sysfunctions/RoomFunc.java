/*
 * Script built-in room() that returns as an object value the room the object is in. It picks its
 * object like the other object functions, and at FINEST log level it records the object and its
 * room first.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.ObjectValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * <BODY>
 * Interne Funktion um festzustellen, in welchem r&auml;umlichem
 * Kontext sich ein Objekt befindet<br>
 * </BODY>
 * </HTML>
 */
public class RoomFunc extends AbstractInternalObjectFunc {
	/**
	 * Logger used only for the FINEST trace in eval.
	 */
	private static final Logger logger = Logger.getLogger("cyralor.model.sysfunctions.RoomFunc");
	/**
	 * Serialization tag, cached after the first lookup.
	 */
	private static String tag = null;
	
	/**
	 * Ermittlung des Raumes
	 */
	public RValue eval() throws CodeException {
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				obj = func.getLocalVarMap().getObject(0);
			}
			
			// The log string is built only when FINEST is enabled, which saves the concatenation
			// on normal runs.
			if (logger.isLoggable(Level.FINEST)) {
				String s = "Room(" + obj.getName() + ")"; 
				// The trace handles a null room separately so that getName is not called on null.
				if (obj.getRoom() != null) {
					s += "=" + obj.getRoom().getName();					
				} else {
					s += "= no room!";
				}
				logger.finest(s);
			}
			
			// The room is wrapped as it is, so a null room is passed on in the ObjectValue.
			return new ObjectValue(obj.getRoom());
		} catch(Exception ex) {
			// Any exception, including a null object, is reported with this one message.
			throw new CodeException(this, "no obj-ref in RoomFunc() available");
		} finally {
			obj = origObj;
		}
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "room()";
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_OBJECT;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#store(PrintWriter)
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		f.print(tag); 
		// No arguments are stored, only the tag and the base fields.
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static RoomFunc restore(BufferedReader f) throws Exception {
		RoomFunc room = new RoomFunc();
		room.restoreBase(f);
		
		return room;
	}

}
