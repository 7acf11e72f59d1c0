/*
 * Wraps a single string as a constant expression value. eval returns the instance, getString and
 * getName both return the string, and the other typed getters throw a CodeException. store writes
 * the class tag directly followed by the text and a double quote. restore reads the text back with
 * FloydData.readString and logs it at FINEST.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

public class StringValue implements RValue {

    private static final Logger logger = Logger.getLogger("cyralor.model.expression.StringValue"); 

    /**
     * Serial tag for StringValue, fetched on the first store and kept for all instances.
     */
    private static String tag;

    String value;

    // -----------------------------------------------
    public StringValue(String value) {
        this.value = value;
    }

    // -----------------------------------------------
    public int getType() {
        return RValue.TYPE_STRING;
    }
    // -----------------------------------------------
    public String getName() {
        return value;
    }
    // -----------------------------------------------
    public boolean isStatic() {
        return true;
    }
    // -----------------------------------------------
    public RValue eval() throws CodeException {
        return this;
    }
    // -----------------------------------------------
    public int getInt() throws CodeException {
        throw new CodeException(null, "Typfehler: getInt() für StringValue");
    }
    // -----------------------------------------------
    public String getString() {
        // Declared without throws, since a string value answers this getter by returning its text.
        return value;
    }
    // -----------------------------------------------
    public FClass getObj() throws CodeException {
        throw new CodeException(null, "Typfehler: getObj() für InValue");
    }
    // -----------------------------------------------
    public int[] getIntArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getIntArray() für StringValue");
    }
    // -----------------------------------------------
    public String[] getStringArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getStringArray() für StringValue");
    }
    // -----------------------------------------------
    public FClass[] getObjArray() throws CodeException {
        throw new CodeException(null, "Typfehler: getObjArray() für StringValue");
    }
    // -----------------------------------------------
    public void store(PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(this.getClass().getName());
        // The text is written as is between the tag and the closing quote, so Hallo becomes the
        // tag followed by Hallo".
        f.print(tag + value + "\"");
    }
    // -----------------------------------------------
    public static StringValue restore(BufferedReader f) throws Exception {
        String str = FloydData.readString(f);
        // Guarded so the message string is built only when FINEST logging is enabled.
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("restore <"+str+">");
        }
        return new StringValue(str);
    }
}
