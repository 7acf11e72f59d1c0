package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

/**
 * Reference to a variable as part of an expression. Reads and writes go to the current frame of
 * the variable's map. A reference created by name stays unbound (var == null) until the
 * variable is known.
 */
public class VarRef extends CodeBase implements RValue, LValue {

	/**
	 * Looked up on the first store and then shared by every instance.
	 */
	private static String tag = null;

	/**
	 * Null while unbound; every accessor except getType and getName needs it set.
	 */
	Variable var;

	String varname;

	/**
	 * For restore, which fills the fields from the stream.
	 */
	protected VarRef() {
	}

	public VarRef(Variable var) {
		this.var = var;
	}

	public VarRef(String varname) {
		this.varname = varname;
	}

	public VariableMap getMap() {
		return var.getMap();
	}

	public int getType() {
		// -10 while unbound, like FuncCall and IndexedVarRef.
		return var != null ? var.getType() : Variable.typeUndef;
	}

	public String getName() {
		return var != null ? var.name : varname;
	}

	public boolean isStatic() {
		return false;
	}

	/**
	 * A reference is its own value, so it follows later writes to the variable; getStaticValue
	 * makes a fixed copy.
	 */
	public RValue eval() throws CodeException {
		return this;
	}

	public int getInt() throws CodeException {
		check(RValue.TYPE_INT, "getInt()-Zugriff auf");
		return getMap().getInt(var.index);
	}

	/**
	 * Object variables are also readable as strings: the object's name, or "null".
	 */
	public String getString() throws CodeException {
		// Tested before check(TYPE_STRING), so reading an object variable as a string does not
		// throw.
		if (var.getType() == RValue.TYPE_OBJECT) {
			FClass obj = getMap().getObject(var.index);
			return obj == null ? "null" : obj.getName();
		}
		check(RValue.TYPE_STRING, "getString()-Zugriff auf");
		return getMap().getString(var.index);
	}

	public FClass getObj() throws CodeException {
		check(RValue.TYPE_OBJECT, "getObj()-Zugriff auf");
		return getMap().getObject(var.index);
	}

	public int[] getIntArray() throws CodeException {
		check(RValue.TYPE_INT_ARRAY, "getIntArray()-Zugriff auf");
		return getMap().getIntArray(var.index);
	}

	public String[] getStringArray() throws CodeException {
		check(RValue.TYPE_STRING_ARRAY, "getStringArray()-Zugriff auf");
		return getMap().getStringArray(var.index);
	}

	public FClass[] getObjArray() throws CodeException {
		check(RValue.TYPE_OBJECT_ARRAY, "getObjArray()-Zugriff auf");
		return getMap().getObjectArray(var.index);
	}

	public void setInt(int value) throws CodeException {
		check(RValue.TYPE_INT, "setInt()-Zuweisung an");
		getMap().setInt(var.index, value);
	}

	public void setString(String value) throws CodeException {
		check(RValue.TYPE_STRING, "setString()-Zuweisung an");
		getMap().setString(var.index, value);
	}

	public void setObj(FClass obj) throws CodeException {
		check(RValue.TYPE_OBJECT, "setObj()-Zuweisung an");
		getMap().setObject(var.index, obj);
	}

	public void setIntArray(int[] values) throws CodeException {
		check(RValue.TYPE_INT_ARRAY, "setIntArray()-Zuweisung an");
		getMap().setIntArray(var.index, values);
	}

	public void setStringArray(String[] strs) throws CodeException {
		check(RValue.TYPE_STRING_ARRAY, "setStringArray()-Zuweisung an");
		getMap().setStringArray(var.index, strs);
	}

	public void setObjArray(FClass[] objs) throws CodeException {
		check(RValue.TYPE_OBJECT_ARRAY, "setObjArray()-Zuweisung an");
		getMap().setObjectArray(var.index, objs);
	}

	/**
	 * Precondition: var is bound. The message names the kind of access and the variable.
	 */
	private void check(int type, String access) throws CodeException {
		if (var.getType() != type) {
			throw new CodeException(this, access + " Variable " + var.name);
		}
	}

	/**
	 * Format: tag, then the trailer read by fillVarRef: V<var id>" or N<name>".
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		f.print(tag);
		// The id is the one VariableMap.store handed out, so the map must be written before this
		// reference.
		if (var != null) {
			f.print("V" + var.getId() + '"');
		} else {
			f.print("N" + varname + '"');
		}
	}

	public static VarRef restore(BufferedReader f) throws Exception {
		VarRef vref = new VarRef();
		fillVarRef(f, vref);
		return vref;
	}

	/**
	 * Reads the trailer V<var id>" (bound) or N<name>" (unbound) into vref.
	 */
	public static void fillVarRef(BufferedReader f, VarRef vref) throws Exception {
		// Reads one character; anything other than 'V' is taken as the start of an unbound name.
		if (f.read() == 'V') {
			// The id indexes varlist, so the variable maps must be restored before any reference
			// to their variables.
			vref.var = FloydData.varlist.get(FloydData.readNumber(f));
		} else {
			vref.varname = FloydData.readString(f);
		}
	}

	/**
	 * Copies the current value of a non-static value (a variable reference) into a static value,
	 * so it no longer changes with the variable.
	 */
	public static RValue getStaticValue(RValue val) throws CodeException {
		// An unbound reference reports typeUndef and ends in the default branch.
		switch (val.getType()) {
		case RValue.TYPE_INT:
			return new IntValue(val.getInt());
		case RValue.TYPE_STRING:
			return new StringValue(val.getString());
		case RValue.TYPE_OBJECT:
			return new ObjectValue(val.getObj());
		case RValue.TYPE_INT_ARRAY:
			return new IntArrayValue(val.getIntArray());
		case RValue.TYPE_STRING_ARRAY:
			return new StringArrayValue(val.getStringArray());
		case RValue.TYPE_OBJECT_ARRAY:
			return new ObjectArrayValue(val.getObjArray());
		default:
			throw new CodeException(null, "Kein Wert für " + val.getName());
		}
	}
}
