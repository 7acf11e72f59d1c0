/*
 * Constant int value in expressions. eval returns the object itself, getInt and getName give the
 * number, and every other typed accessor throws a type error. It is stored as its tag directly
 * followed by the decimal value and a closing double quote.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

public class IntValue implements RValue {

  /**
   * Serialization tag, looked up from FloydData on the first store and shared by all IntValue
   * instances.
   */
  static String tag;

  int value;

  public IntValue(int value) {
    this.value = value;
  }

  /**
   * Parses decimal text with Integer.parseInt, which throws NumberFormatException for text that is
   * no valid int, e.g. "12a" or a number beyond the int range.
   */
  public IntValue(String value) {
    this.value = Integer.parseInt(value);
  }

  public int getType() {
    return RValue.TYPE_INT;
  }

  public String getName() {
    return "" + value;
  }

  public boolean isStatic() {
    return true;
  }

  public RValue eval() throws CodeException {
    return this;
  }

  public int getInt() {
    return value;
  }

  public String getString() throws CodeException {
    throw new CodeException(null,
        "Typfehler: getString() für IntValue");
  }

  public FClass getObj() throws CodeException {
    throw new CodeException(null,
        "Typfehler: getObj() für IntValue");
  }

  public int[] getIntArray() throws CodeException {
    throw new CodeException(null,
        "Typfehler: getIntArray() für IntValue");
  }

  public String[] getStringArray() throws CodeException {
    throw new CodeException(null,
        "Typfehler: getStringArray() für IntValue");
  }

  public FClass[] getObjArray() throws CodeException {
    throw new CodeException(null,
        "Typfehler: getObjArray() für IntValue");
  }


  public void store(PrintWriter f) {
    if (tag == null) {
      tag = FloydData.lookupTag(getClass().getName());
    }
    // E.g. the value 42 is written as the tag followed by 42".
    f.print(tag + value + '"');
  }

  public static IntValue restore(BufferedReader f)
      throws Exception {

    return new IntValue(FloydData.readNumber(f));
  }

}
