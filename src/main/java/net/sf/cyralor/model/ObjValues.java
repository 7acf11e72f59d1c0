package net.sf.cyralor.model;

import net.sf.cyralor.model.expression.VarData;

/**
 * State of one object in a Snapshot; object == null marks the global variables.
 */
class ObjValues {
	/**
	 * Values of the object, or of the globals when object is null.
	 */
	VarData vardata;
	Location loc;
	FClass object;
	Attributes attrs;
	int timercounter;
}
