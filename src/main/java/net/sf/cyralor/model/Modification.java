package net.sf.cyralor.model;

/**
 * One change for undo: holds the old value, the type letter tells Game.performModification what
 * to set back (see Snapshot).
 */
public class Modification {

	private char type;

	/**
	 * Null prints as "-" in toString.
	 */
	private FClass obj;

	/**
	 * Its meaning depends on type; toString prints it as is.
	 */
	private int index;

	private String value;

	public Modification() {
	}

	public void setType(char type) {
		this.type = type;
	}

	public char getType() {
		return type;
	}

	/** The object concerned; null for moves, scores and global variables. */
	public void setObj(FClass obj) {
		this.obj = obj;
	}

	public FClass getObj() {
		return obj;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		// Prints the type, the object name or "-", the index, and the value ("null" if unset),
		// separated by spaces.
		return type + " " + (obj == null ? "-" : obj.getName()) + " " + index + " " + value;
	}
}
