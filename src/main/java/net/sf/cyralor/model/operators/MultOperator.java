/*
 * Multiplies the integer values of both operands and yields an IntValue. store writes this class's
 * tag ahead of the operand data; the tag is looked up once and then cached. restore rebuilds an
 * instance through restoreBase.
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
 * Java Multiplikationsoperator
 */

public class MultOperator extends BinaryOperator
{
  private static String tag = null;
  public int getType()
  { return Variable.typeInt;
  }

  public String getName()
  { return "'*'-Operator";
  }

  /**
   * Java int multiplication wraps on overflow, so 65536 * 65536 yields 0.
   */
  public RValue eval() throws CodeException
  { return new IntValue(operand1.eval().getInt() * operand2.eval().getInt());
  }

  public void store(PrintWriter f)
  {  if (tag == null) tag = FloydData.lookupTag(getClass().getName());
    f.print(tag);
    super.store(f);
  }

  public static MultOperator restore(BufferedReader f) throws Exception
  {
    MultOperator op = new MultOperator();
    op.restoreBase(f);
    return op;
   }

}
