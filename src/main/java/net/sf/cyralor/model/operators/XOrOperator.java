/*
 * Logical exclusive or: each operand's integer value counts as true when non-zero, and the result
 * is 1 when exactly one is true, else 0. Storage writes the cached class tag before the operands.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

/**
 * Xor-Operator
 */

public class XOrOperator extends BinaryOperator
{
  private static String tag = null;

  public int getType()
  { return Variable.typeInt;
  }

  public String getName()
  { return "'^'-Operator";
  }

  public RValue eval() throws CodeException
  {
    boolean op1 = operand1.eval().getInt() != 0;
    boolean op2 = operand2.eval().getInt() != 0;

    // Works on truth values, not bits, so 2 and 3 give 0 since both are non-zero, while 2 and 0
    // give 1.
    if ((op1 && !op2) || (op2 && !op1))
      return new IntValue(1);
    return new IntValue(0);
  }


  public void store(PrintWriter f)
  {  if (tag == null) tag = FloydData.lookupTag(getClass().getName());
    f.print(tag);
    super.store(f);
  }

  public static XOrOperator restore(BufferedReader f) throws Exception
  {
    XOrOperator op = new XOrOperator();
    op.restoreBase(f);
    return op;
   }

}
