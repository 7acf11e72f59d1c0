/*
 * Negates the integer value of its single operand. Type checking and build-time folding come from
 * UnaryOperator, and store writes the cached class tag before the operand.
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
 *   Unarer '-' Operator
 */

public class NegOperator extends UnaryOperator
{
  private static String tag = null;

  public String getName()
  { return "'-'-Operator(unary)";
  }

  public int getType()
  { return Variable.typeInt;
  }

  /**
   * Negation wraps like Java int arithmetic, so -Integer.MIN_VALUE stays Integer.MIN_VALUE.
   */
  public RValue eval() throws CodeException
  { return new IntValue(-operand.eval().getInt());
  }

  /**
   * The tag lookup runs once per class, and later calls reuse the cached string.
   */
  public void store(PrintWriter f)
  {  if (tag == null) tag = FloydData.lookupTag(getClass().getName());
    f.print(tag);
    super.store(f);
  }

  public static NegOperator restore(BufferedReader f) throws Exception
  {
    NegOperator op = new NegOperator();
    op.restoreBase(f);
    return op;
   }

}
