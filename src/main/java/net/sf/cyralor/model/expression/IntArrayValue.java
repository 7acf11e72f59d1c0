/*
 * Constant int array value in expressions: eval returns the object itself, and only getIntArray
 * yields data while every other accessor throws a type error. store writes the length and then
 * each element, and restore reads them back into a new array of that length.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

public class IntArrayValue implements RValue{

  private static String tag = null;


  /**
   * Kept as given: the constructor does not copy it and getIntArray returns this same array, so
   * changes made through either side are seen by both.
   */
  int[] array;
  
  public IntArrayValue(int[] intarray) {
    array = intarray;
  }

  public String getName() {
    return "IntArray";
  }

  public int getType() {
    return RValue.TYPE_INT_ARRAY;
  }

  public boolean isStatic() {
    return true;
  }

  public RValue eval() throws CodeException {
    return this;
  }

  public int getInt() throws CodeException {
    throw new CodeException(null, 
        "Typfehler: getInt() für IntArrayValue");
  }

  public int[] getIntArray() throws CodeException {
    return array;
  }

  public FClass getObj() throws CodeException {
    throw new CodeException(null, 
        "Typfehler: getObj() für IntArrayValue");
  }

  public FClass[] getObjArray() throws CodeException {
    throw new CodeException(null, 
        "Typfehler: getObjArray() für IntArrayValue");
  }

  public String getString() throws CodeException {
    throw new CodeException(null, 
        "Typfehler: getString() für IntArrayValue");
  }

  public String[] getStringArray() throws CodeException {
    throw new CodeException(null, 
        "Typfehler: getStringArray() für IntArrayValue");
  }


  public void store(PrintWriter f) {
    if (tag == null) {
      tag = FloydData.lookupTag(getClass().getName());
    }

    f.print(tag);

    // E.g. {4, 7} is written as tag, 2", 4", 7", and an empty array writes only the tag and 0".
    f.print(array.length + "\"");
    for (int i = 0; i < array.length; ++i) {
      f.print(array[i] + "\"");
    }
  }

  public static IntArrayValue restore(BufferedReader f)
      throws Exception {

    int len = FloydData.readNumber(f);
    int[] array = new int[len];
    for (int i = 0; i < len; ++i) {
      array[i] = FloydData.readNumber(f);
    }
    
    IntArrayValue arr = new IntArrayValue(array);
    return arr;
  }

}
