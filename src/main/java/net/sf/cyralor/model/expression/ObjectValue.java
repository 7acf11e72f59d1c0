/*
 * Wraps a single FClass object as a constant expression value. eval returns the instance, getObj
 * yields the object, getName forwards to the object's own name, and the other typed getters throw
 * a CodeException. store writes the object's id after the class tag, and restore turns that id
 * back into an object through FloydData.classlist.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

public class ObjectValue implements RValue {

    /**
     * Serial tag shared by all ObjectValue instances, looked up once on the first store.
     */
    private static String tag;

    FClass value;

    // -----------------------------------------------------
    public ObjectValue(FClass value) {
        this.value = value;
    }
    // -----------------------------------------------------
    public int getType() {
        return RValue.TYPE_OBJECT;
    }
    // -----------------------------------------------------
    public String getName() {
        return value.getName();
    }
    // -----------------------------------------------------
    public boolean isStatic() {
        return true;
    }
    // -----------------------------------------------------
    public RValue eval() throws CodeException {
        return this;
    }
    // -----------------------------------------------------
    public int getInt() throws CodeException {
        throw new CodeException(null, "Typfehler: getInt() für ObjectValue");
    }
    // -----------------------------------------------------
    public String getString() throws CodeException {
        throw new CodeException(null, "Typfehler: getString() für ObjectValue");
    }
    // -----------------------------------------------------
    public FClass getObj() throws CodeException {
        return value;
    }
    // -----------------------------------------------------
    public int[] getIntArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getIntArray() für ObjectValue");
    }
    // -----------------------------------------------------
    public String[] getStringArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getStringArray() für ObjectValue");
    }
    // -----------------------------------------------------
    public FClass[] getObjArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getObjArray() für ObjectValue");
    }
    // -----------------------------------------------------
    public void store(PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(this.getClass().getName());
        // Tag, id and a closing double quote form one field; an object with id 12 is written as
        // the tag followed by 12".
        f.print(tag + value.getId() + "\"");
    }
    // -----------------------------------------------------
    public static ObjectValue restore(BufferedReader f) throws Exception {
        // Expects the stream to be positioned after the tag; the id indexes FloydData.classlist,
        // which must hold the objects before restore is called.
        int id = FloydData.readNumber(f);
        return new ObjectValue(FloydData.classlist.get(id));
    }
}
