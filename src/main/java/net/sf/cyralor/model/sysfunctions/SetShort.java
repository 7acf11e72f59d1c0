/*
 * Script built-in setShort(text) that sets an object's short name through a name map shared by the
 * game, then calls dump() on the object. The map is given at construction and, on restore, taken
 * from the global game. The argument must be a string at compile time.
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
import net.sf.cyralor.shortnames.MapShortNames;

/**
 * <BODY>
 * Interne Funktion um objektspezifische Kurzbeschreibungen 
 * vereinbaren zu k&ouml;nnen<br>
 * </BODY>
 * </HTML>
 */
public class SetShort extends AbstractInternalObjectFunc implements Statement {
	private static String tag = null;
	RValue expr;
	/**
	 * Map of short names that is handed to setShortName on every call.
	 */
	MapShortNames namesmap;
	
	/**
	 * Die MapShortNames merken
	 */
	public SetShort(MapShortNames namesmap) {
		// Restore passes the game's own short-name map here.
		this.namesmap = namesmap;
	}
	
	/**
	 * Das Argument wird vorgehalten
	 */
	public void create(Stack<RValue> stack) throws Exception {
		expr = stack.pop();
		// Only TYPE_STRING is accepted, with no TYPE_CONST exception as in setLong().
		if (expr.getType() != RValue.TYPE_STRING) {
			throw new CodeException(this, "setShort() muss ein String \u00fcbergeben werden");
		}
	}
	
	/**
	 * Der Kurzname wird gesetzt
	 */
	public RValue eval() throws CodeException {
		FClass origObj = obj;
		
		try {
			if(obj == null) {
				// With no explicit object, the one in local slot 0 is used.
				obj = func.getLocalVarMap().getObject(0);
			}
			
			String shortname = expr.eval().getString();
			// The map goes along with the name, so that setShortName can work with it as well.
			obj.setShortName(shortname, namesmap);
			obj.dump();
		} catch(Exception ex) {
			// Any exception becomes this CodeException.
			throw new CodeException(this, "no obj-ref in setShort() available");
		} finally {
			obj = origObj;
		}
		
		return null;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "setShort()";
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
		// Tag, expression, then the base fields; restore reads the expression and then the base
		// fields in that order.
		expr.store(f);
		super.store(f);
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static SetShort restore(BufferedReader f) throws Exception {
		// The map comes from FloydData.game, which must exist before code is read back.
		SetShort ss = new SetShort(FloydData.game.getShortNamesMap());
		ss.expr = (RValue)FloydData.createCodeElem(f);
		ss.restoreBase(f);
		
		return ss;
	}
}
