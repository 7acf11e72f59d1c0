/*
 * Wraps a fixed array of FClass objects as a constant expression value. eval returns the same
 * instance, getObjArray hands back the array, and every other typed getter throws a CodeException
 * with no code element. store and restore form a text round trip: objects are written by id and
 * read back by looking the id up in FloydData.classlist, so that list must already be filled when
 * restore runs.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

public class ObjectArrayValue implements RValue {

    /**
     * Serial tag for this class, fetched from FloydData.lookupTag on the first store and reused by
     * every later instance.
     */
    private static String tag;

    /**
     * Kept by reference: the constructor stores the caller's array and getObjArray returns it, so
     * changes on either side show through.
     */
    FClass array[];

    // ------------------------------------------------------------
    public ObjectArrayValue(FClass[] objarray) {
        array = objarray;
    }

    // ------------------------------------------------------------
    public String getName() {
        return "ObjectArray";
    }

    // ------------------------------------------------------------
    public int getType() {
        return RValue.TYPE_OBJECT_ARRAY;
    }

    // -----------------------------------------------------------
    public boolean isStatic() {
        return true;
    }

    // -----------------------------------------------------------
    public RValue eval() throws CodeException {
        return this;
    }

    // -----------------------------------------------------------
    public int getInt() throws CodeException {
        throw new CodeException(null, "Typfehler: getInt() für ObjectArrayValue");
    }

    // -----------------------------------------------------------
    public int[] getIntArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getIntArray() für ObjectArrayValue");
    }

    // -----------------------------------------------------------
    public FClass getObj() throws CodeException {
        throw new CodeException(null, "Typfehler: getObj() für ObjectArrayValue");
    }

    // -----------------------------------------------------------
    public FClass[] getObjArray() throws CodeException {
        return array;
    }

    // -----------------------------------------------------------
    public String getString() throws CodeException {
        throw new CodeException(null, "Typfehler: getString() für ObjectArrayValue");
    }

    // -----------------------------------------------------------
    public String[] getStringArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getStringArray() für ObjectArrayValue");
    }

    // -----------------------------------------------------------
    public void store(PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(this.getClass().getName());
        f.print(tag);
        // Writes the element count, then each id, every field ended by a double quote; two objects
        // with ids 3 and 7 give the tag followed by 2"3"7".
        f.print(array.length+"\"");
        for (int i=0; i<array.length; i++) {
            f.print(array[i].getId()+"\"");
        }
    }

    // -----------------------------------------------------------
    public static ObjectArrayValue restore(BufferedReader f) throws Exception {
        // Reading starts at the count, so the caller must consume the tag written by store before
        // this method is reached.
        int len = FloydData.readNumber(f);
        FClass[] array = new FClass[len];

        for (int i=0; i<len; i++) {
            array[i] = FloydData.classlist.get(FloydData.readNumber(f));
        }
        return new ObjectArrayValue(array);
    }
}// ObjectArrayValue
