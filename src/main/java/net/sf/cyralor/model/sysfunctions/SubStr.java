/*
 * Implements the substr() built-in, which cuts a piece of a string given a start position and a
 * length. create pops three arguments, type-checks them, and replaces the call with its result
 * when all three are static. eval reads all three values and calls String.substring. store writes
 * str, pos and len in that order, and restore reads them in the same order.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;

public class SubStr extends SystemFunction implements RValue
{
  RValue str;
  RValue pos;
  RValue len;

  private static String tag = null;

  public void create(Stack<RValue> stack) throws Exception
  {
    // Arguments are popped last-first, so len is on top and str is deepest.
    len = stack.pop();
    pos = stack.pop();
    str = stack.pop();

    if (str.getType() != RValue.TYPE_STRING && str.getType() != RValue.TYPE_CONST)
      throw new CodeException(this, "Erstes Argument von substr muss vom Typ string sein");

    if (pos.getType() != RValue.TYPE_INT || len.getType() != RValue.TYPE_INT)
      throw new CodeException(this, "Zweites und drittes Argument von substr müssen vom Typ int sein");

    if (isStatic())
    {
      RValue result = eval();
      stack.pop();
      stack.push(result);
    }
  }

  public RValue eval() throws CodeException
  {
    String strval = str.eval().getString();
    int posval = pos.eval().getInt();
    int lenval = len.eval().getInt();

    // The end index is pos plus len. For "abcdef", 2 and 3 this yields "cde". A range outside the
    // string makes substring throw an IndexOutOfBoundsException, which is not caught here.
    return new StringValue(strval.substring(posval, posval + lenval));
  }

  public String getName()
  {
    return "substr()";
  }

  public int getType()
  {
    return RValue.TYPE_STRING;
  }

  public boolean isStatic()
  {
    // Constant folding in create is possible only when all three arguments are static.
    return str.isStatic() && pos.isStatic() && len.isStatic() ? true : false;
  }

  public void store(PrintWriter f)
  {
    if (tag == null)
      tag = FloydData.lookupTag(getClass().getName());

    f.print(tag);

    str.store(f);
    pos.store(f);
    len.store(f);
  }

  public static SubStr restore(BufferedReader f) throws Exception
  {
    SubStr sub = new SubStr();

    sub.str = (RValue) FloydData.createCodeElem(f);
    sub.pos = (RValue) FloydData.createCodeElem(f);
    sub.len = (RValue) FloydData.createCodeElem(f);

    return sub;
  }
}
