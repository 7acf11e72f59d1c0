package net.sf.cyralor.model.expression;

import java.util.Arrays;

import net.sf.cyralor.model.FClass;

/**
 * A declared variable: name, type and slot index. Its value lives in the current VarData frame of
 * its VariableMap, in the slot group of its type at position index.
 */
public class Variable implements Cloneable {

	/**
	 * Also used as indices into VariableMap's slot counts, so a variable's type must be one of the
	 * six value types, 0 to 5.
	 */
	public static final int typeInt = 0;
	public static final int typeString = 1;
	public static final int typeObject = 2;
	public static final int typeUndef = -10;

	String name;

	int typeid;

	/**
	 * Slot within the slot group of the type; set by VariableMap.put and kept by clone, so a
	 * derived class uses the same index as its base.
	 */
	int index;

	/** Position in FloydData.varlist; given out anew by every VariableMap.store. */
	private int id;

	/**
	 * Set by VariableMap.put and restore; every value accessor below needs it set.
	 */
	private VariableMap map;

	public Variable(String name, int type) {
		this.name = name;
		this.typeid = type;
	}

	/**
	 * Type name for error messages; accepts every code.
	 */
	public static String typeName(int type) {
		switch (type) {
		case RValue.TYPE_INT:
			return "int";
		case RValue.TYPE_STRING:
			return "string";
		case RValue.TYPE_OBJECT:
			return "obj";
		case RValue.TYPE_INT_ARRAY:
			return "int[]";
		case RValue.TYPE_STRING_ARRAY:
			return "string[]";
		case RValue.TYPE_OBJECT_ARRAY:
			return "obj[]";
		case RValue.TYPE_NONE:
			return "void";
		default:
			return "undefiniert";
		}
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return typeid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMap(VariableMap map) {
		this.map = map;
	}

	public VariableMap getMap() {
		return map;
	}

	/**
	 * Copy with the same name, type and index; FClass.getVar binds it to the derived map.
	 */
	public Object clone() {
		// Shallow: name and map are shared with the original until setMap rebinds the copy.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached, because the class implements Cloneable.
			throw new InternalError(e);
		}
	}

	public int getInt() {
		return map.getInt(index);
	}

	public void setInt(int value) {
		map.setInt(index, value);
	}

	public String getString() {
		return map.getString(index);
	}

	public void setString(String str) {
		map.setString(index, str);
	}

	public FClass getObject() {
		return map.getObject(index);
	}

	public void setObject(FClass obj) {
		map.setObject(index, obj);
	}

	public int getIntArrayValue(int pos) {
		return map.getIntArrayValue(index, pos);
	}

	public String getStringArrayValue(int pos) {
		return map.getStringArrayValue(index, pos);
	}

	public FClass getObjectArrayValue(int pos) {
		return map.getObjectArrayValue(index, pos);
	}

	public void setIntArrayValue(int pos, int value) {
		map.setIntArrayValue(index, pos, value);
	}

	public void setStringArrayValue(int pos, String str) {
		map.setStringArrayValue(index, pos, str);
	}

	public void setObjectArrayValue(int pos, FClass obj) {
		map.setObjectArrayValue(index, pos, obj);
	}

	/**
	 * Value as text for the debugger.
	 * 
	 * @param quoted true puts strings in quotes
	 */
	public String getValueAsString(boolean quoted) {
		String q = quoted ? "\"" : "";
		switch (typeid) {
		case RValue.TYPE_INT:
			return Integer.toString(getInt());
		case RValue.TYPE_STRING:
			return q + getString() + q;
		case RValue.TYPE_OBJECT:
			// A null object is shown as "null".
			return objName(getObject());
		case RValue.TYPE_INT_ARRAY:
			return Arrays.toString(map.getIntArray(index));
		case RValue.TYPE_STRING_ARRAY:
			return Arrays.toString(map.getStringArray(index));
		case RValue.TYPE_OBJECT_ARRAY:
			StringBuilder sb = new StringBuilder("[");
			for (FClass obj : map.getObjectArray(index)) {
				// A length above 1 means something follows "[", so every element but the first
				// gets a separator; two null entries give "[null, null]".
				sb.append(sb.length() > 1 ? ", " : "").append(objName(obj));
			}
			return sb.append("]").toString();
		default:
			return "?";
		}
	}

	private static String objName(FClass obj) {
		return obj == null ? "null" : obj.getName();
	}
}
