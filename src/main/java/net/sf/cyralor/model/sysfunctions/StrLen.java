/*
 * Implements the strlen() built-in, which yields the character count of one string argument as an
 * int. create takes the argument off the parse stack and checks its type; eval computes the
 * length; store and restore write and read the argument after the class tag.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

public class StrLen extends SystemFunction implements RValue
{
  RValue expr;

  private static String tag = null;

  public void create(Stack<RValue> stack) throws Exception
  {
    expr = stack.pop();

    if (expr.getType() != RValue.TYPE_STRING && expr.getType() != RValue.TYPE_CONST)
      throw new CodeException(this, "Argument von strlen muss vom Typ string sein");

    // When the argument is static, the length is computed now, one more stack element is popped,
    // and the IntValue is pushed in its place. For example, "abc" pushes 3.
    if (expr.isStatic())
    {
      RValue result = eval();
      stack.pop();
      stack.push(result);
    }
  }

  public RValue eval() throws CodeException
  {
    return new IntValue(expr.eval().getString().length());
  }

  public String getName()
  {
    return "strlen()";
  }

  public int getType()
  {
    return RValue.TYPE_INT;
  }

  public void store(PrintWriter f)
  {
    // The tag is looked up once for the class and cached in the static field for later calls.
    if (tag == null)
      tag = FloydData.lookupTag(getClass().getName());

    f.print(tag);

    expr.store(f);
  }

  public static StrLen restore(BufferedReader f) throws Exception
  {
    StrLen sl = new StrLen();

    sl.expr = (RValue) FloydData.createCodeElem(f);

    return sl;
  }
}
