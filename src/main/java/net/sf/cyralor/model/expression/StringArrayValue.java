/*
 * Wraps an array of strings as a constant expression value. eval returns the instance,
 * getStringArray returns the array, and every other typed getter throws a CodeException. store
 * writes the tag, the element count and each string. restore rebuilds the array from the count and
 * calls FloydData.readString for the strings, in the same order.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

public class StringArrayValue implements RValue {

    /**
     * Serial tag for the class, looked up on the first store and cached for all instances.
     */
    private static String tag = null;

    /**
     * Held by reference: the constructor neither copies nor checks the array, and getStringArray
     * returns it as is.
     */
    String array[];

    // ------------------------------------------------------------
    public StringArrayValue(String[] strarray) {
        array = strarray;
    }

    // ------------------------------------------------------------
    public String getName() {
        return "StringArray";
    }

    // ------------------------------------------------------------
    public int getType() {
        return RValue.TYPE_STRING_ARRAY;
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
        throw new CodeException(null, "Typfehler: getInt() für StringArrayValue");
    }

    // -----------------------------------------------------------
    public int[] getIntArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getIntArray() für StringArrayValue");
    }

    // -----------------------------------------------------------
    public FClass getObj() throws CodeException {
        throw new CodeException(null, "Typfehler: getObj() für StringArrayValue");
    }

    // -----------------------------------------------------------
    public FClass[] getObjArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getObjArray() für StringArrayValue");
    }

    // -----------------------------------------------------------
    public String getString() throws CodeException {
        throw new CodeException(null, "Typfehler: getString() für StringArrayValue");
    }

    // -----------------------------------------------------------
    public String[] getStringArray() throws CodeException {
        return array;
    }

    // -----------------------------------------------------------
    public void store(PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(this.getClass().getName());
        f.print(tag);
        // The count comes first so restore can size its array; for the strings a and b, the output
        // after the tag is 2"a"b".
        f.print(array.length+"\"");
        for (int i=0; i<array.length; i++) {
            f.print(array[i]+"\"");
        }
    }

    // -----------------------------------------------------------
    public static StringArrayValue restore(BufferedReader f) throws Exception {
        // Called once the tag has been read; len strings follow, each read with
        // FloydData.readString.
        int len = FloydData.readNumber(f);
        String[] array = new String[len];

        for (int i=0; i<len; i++) {
            array[i] = FloydData.readString(f);
        }
        return new StringArrayValue(array);
    }
}// StringArrayValue
