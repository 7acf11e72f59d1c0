/*
 * Logical negation on an integer operand: any non-zero value becomes 0 and zero becomes 1. Storage
 * works like the other unary operators, with the cached class tag followed by the operand.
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
 * Unärer !-Operator
 */

public class NotOperator extends UnaryOperator
{
  private static String tag = null;

  public String getName()
  { return "'!'-Operator";
  }

  public int getType()
  { return Variable.typeInt;
  }


  public RValue eval() throws CodeException
  {
    // Only zero counts as false, so 5 and -1 both yield 0.
    if (operand.eval().getInt() != 0)
      return new IntValue(0);
    else
      return new IntValue(1);
  }


  public void store(PrintWriter f)
  {  if (tag == null) tag = FloydData.lookupTag(getClass().getName());

    f.print(tag);
    super.store(f);
  }

  /**
   * restoreBase reads the single operand element back from the reader.
   */
  public static NotOperator restore(BufferedReader f) throws Exception
  {
    NotOperator op = new NotOperator();
    op.restoreBase(f);
    return op;
   }

}
