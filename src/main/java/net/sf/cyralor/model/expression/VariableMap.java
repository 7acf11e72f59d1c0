package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

/**
 * Variables by name. Each variable has a slot index within its type; the values live in the
 * current VarData frame. A function call pushes a fresh frame and pops it again afterwards.
 */
public class VariableMap extends HashMap<String, Variable> {

	private static final long serialVersionUID = 1L;

	/** Slots per type (int, string, obj, int[], string[], obj[]): the dimensions of every frame. */
	private int[] counts = new int[6];

	/** Current frame; created on first access if none was pushed or restored. */
	private VarData current;

	private Stack<VarData> frames = new Stack<VarData>();

	public VariableMap() {
	}

	/**
	 * Map of a derived class. Its own variables get the slots after those of base, and its frames
	 * have room for every base variable, because base class code reaches them by the base index.
	 */
	public VariableMap(VariableMap base) {
		// Cloned, so later puts in the derived map do not shift the base's counts. Base variables
		// are not copied here; they come in through simpleput.
		counts = base.counts.clone();
	}

	/**
	 * Registers a new variable in the next free slot of its type.
	 */
	@Override
	public Variable put(String name, Variable var) {
		// The index is the count before the increment: the third int variable gets slot 2. A type
		// outside 0 to 5 throws here.
		var.index = counts[var.getType()]++;
		var.setMap(this);
		// Putting a name again takes a new slot; the old slot stays counted.
		return super.put(name, var);
	}

	/**
	 * Registers a variable and keeps its index and map, e.g. a clone of a base class variable.
	 */
	public void simpleput(String name, Variable var) {
		super.put(name, var);
	}

	public void pushVarData() {
		// May push null when no frame exists yet; popVarData then restores null, and data() makes
		// a fresh frame on the next access.
		frames.push(current);
		current = newVarData();
	}

	public void popVarData() {
		// Each pop must match an earlier push, or the empty stack throws.
		current = frames.pop();
	}

	public VarData cloneVarData() {
		return data().deepCopy();
	}

	/**
	 * Current value of var as a static value; FuncCall reads the result with it before popVarData.
	 */
	public RValue getRValue(Variable var) {
		int i = var.index;
		switch (var.getType()) {
		case RValue.TYPE_INT:
			return new IntValue(getInt(i));
		case RValue.TYPE_STRING:
			return new StringValue(getString(i));
		case RValue.TYPE_OBJECT:
			return new ObjectValue(getObject(i));
		case RValue.TYPE_INT_ARRAY:
			return new IntArrayValue(getIntArray(i));
		case RValue.TYPE_STRING_ARRAY:
			return new StringArrayValue(getStringArray(i));
		// Object arrays and any other type code land here.
		default:
			return new ObjectArrayValue(getObjectArray(i));
		}
	}

	public int getInt(int index) {
		return data().getInt(index);
	}

	public String getString(int index) {
		return data().getString(index);
	}

	public FClass getObject(int index) {
		return data().getObject(index);
	}

	public int[] getIntArray(int index) {
		return data().getIntArray(index);
	}

	public String[] getStringArray(int index) {
		return data().getStringArray(index);
	}

	public FClass[] getObjectArray(int index) {
		return data().getObjectArray(index);
	}

	public int getIntArrayValue(int index, int pos) {
		return data().getIntArrayValue(index, pos);
	}

	public String getStringArrayValue(int index, int pos) {
		return data().getStringArrayValue(index, pos);
	}

	public FClass getObjectArrayValue(int index, int pos) {
		return data().getObjectArrayValue(index, pos);
	}

	public void setInt(int index, int value) {
		data().setInt(index, value);
	}

	public void setString(int index, String str) {
		data().setString(index, str);
	}

	public void setObject(int index, FClass obj) {
		data().setObject(index, obj);
	}

	public void setIntArray(int index, int[] values) {
		data().setIntArray(index, values);
	}

	public void setStringArray(int index, String[] strs) {
		data().setStringArray(index, strs);
	}

	public void setObjectArray(int index, FClass[] objs) {
		data().setObjectArray(index, objs);
	}

	public void setIntArrayValue(int index, int pos, int value) {
		data().setIntArrayValue(index, pos, value);
	}

	public void setStringArrayValue(int index, int pos, String str) {
		data().setStringArrayValue(index, pos, str);
	}

	public void setObjectArrayValue(int index, int pos, FClass obj) {
		data().setObjectArrayValue(index, pos, obj);
	}

	public void setArraySize(int typeid, int index, int size) throws CodeException {
		data().setArraySize(typeid, index, size);
	}

	/**
	 * Writes the variable count, a line with the six slot counts, a line name"type"index" per
	 * variable and, with withContent, the values of the current frame. Every variable gets a new
	 * id in the order in which restore appends it to FloydData.varlist.
	 */
	public void store(PrintWriter f, boolean withContent) {
		// restore reads this count and then exactly that many variable lines.
		f.println(size());
		for (int count : counts) {
			f.print(count + "\"");
		}
		f.println();
		// Ids follow the HashMap iteration order, which is also the order in which restore appends
		// the variables to varlist.
		for (Variable var : values()) {
			var.setId(FloydData.getNextVarId());
			f.println(var.name + '"' + var.typeid + '"' + var.index + '"');
		}
		if (withContent) {
			data().store(f);
		}
	}

	/**
	 * Reads what store wrote. A variable already in the map (the system variables of Game,
	 * this and @result of a Function) is kept, so references to it stay valid.
	 * 
	 * @param ownStorage true for maps whose values last (globals, objects): their frame is
	 *            created here, while function frames come from pushVarData
	 */
	public void restore(BufferedReader f, boolean withContent, boolean ownStorage)
			throws Exception {
		// Counts come from the file, so the restored indexes and frame sizes match what was
		// stored.
		int count = Integer.parseInt(f.readLine());
		for (int i = 0; i < counts.length; i++) {
			counts[i] = FloydData.readNumber(f);
		}
		// Ends the counts line.
		f.readLine();
		for (int i = 0; i < count; i++) {
			String name = FloydData.readString(f);
			int type = FloydData.readNumber(f);
			Variable var = get(name);
			if (var == null) {
				var = new Variable(name, type);
			}
			// The stored index replaces that of a kept variable; the stored type applies only to
			// newly created ones.
			var.index = FloydData.readNumber(f);
			// Ends the variable line.
			f.readLine();
			var.setMap(this);
			simpleput(name, var);
			FloydData.varlist.add(var);
		}
		// With neither flag, current is left as it is, e.g. a frame from pushVarData.
		if (ownStorage || withContent) {
			current = newVarData();
			if (withContent) {
				current.restore(f);
			}
		}
	}

	private VarData data() {
		if (current == null) {
			current = newVarData();
		}
		return current;
	}

	/**
	 * Frame with default values. Array slots hold empty arrays, never null, because deepCopy and
	 * VarData.store copy every slot.
	 */
	private VarData newVarData() {
		VarData data = new VarData(counts);
		// One empty array is shared by all slots of a group; a zero-length array has no elements
		// that could be changed.
		Arrays.fill(data.intarrays, new int[0]);
		Arrays.fill(data.strarrays, new String[0]);
		Arrays.fill(data.objarrays, new FClass[0]);
		return data;
	}
}
