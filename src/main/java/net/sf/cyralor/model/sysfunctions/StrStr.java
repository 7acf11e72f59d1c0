/*
 * Implements the strstr() built-in, which gives the index of the first occurrence of one string
 * inside another as an int. create pops both arguments, checks that each is a string or constant,
 * and folds the call when both are static. eval uses String.indexOf. store and restore handle the
 * two arguments in the same fixed order.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

public class StrStr extends SystemFunction implements RValue
{
  RValue str;
  RValue substr;

  private static String tag = null;

  public void create(Stack<RValue> stack) throws Exception
  {
    // The top of the stack becomes str and the element below becomes substr.
    str = stack.pop();
    substr = stack.pop();

    if (
      (str.getType() != RValue.TYPE_STRING && str.getType() != RValue.TYPE_CONST) || (substr.getType() != RValue.TYPE_STRING && substr.getType() != RValue.TYPE_CONST))
      throw new CodeException(this, "Beide Argumente von strstr müssen vom Typ string sein");

    if (isStatic())
    {
      RValue result = eval();
      stack.pop();
      stack.push(result);
    }
  }

  public RValue eval() throws CodeException
  {
    String str = this.str.eval().getString();
    String substr = this.substr.eval().getString();

    // For "hello" and "l" this returns 2. It returns -1 when substr is absent and 0 when substr is
    // empty.
    return new IntValue(str.indexOf(substr));
  }

  public String getName()
  {
    return "strstr()";
  }

  public int getType()
  {
    return RValue.TYPE_INT;
  }

  public boolean isStatic()
  {
    return str.isStatic() && substr.isStatic() ? true : false;
  }

  public void store(PrintWriter f)
  {
    if (tag == null)
      tag = FloydData.lookupTag(getClass().getName());

    f.print(tag);

    str.store(f);
    substr.store(f);
  }

  public static StrStr restore(BufferedReader f) throws Exception
  {
    StrStr sstr = new StrStr();

    sstr.str = (RValue) FloydData.createCodeElem(f);
    sstr.substr = (RValue) FloydData.createCodeElem(f);

    return sstr;
  }
}
