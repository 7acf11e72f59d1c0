/*
 * Shifts the first operand's integer value right by the second operand's value, yielding an
 * IntValue. Serialization writes the cached class tag before the operands, and restore rebuilds an
 * instance via restoreBase.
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
 * Rechts-Schiebe-Operator
 */

public class RShiftOperator extends BinaryOperator
{
  private static String tag = null;

  public int getType()
  { return Variable.typeInt;
  }

  public String getName()
  { return "'>>'-Operator";
  }

  /**
   * The shift is arithmetic, so the sign is kept and -8 >> 1 gives -4. Java uses only the low five
   * bits of the distance, so x >> 33 equals x >> 1.
   */
  public RValue eval() throws CodeException
  { return new IntValue(operand1.eval().getInt() >> operand2.eval().getInt());
  }

  public void store(PrintWriter f)
  {  if (tag == null) tag = FloydData.lookupTag(getClass().getName());
    f.print(tag);
    super.store(f);
  }

  public static RShiftOperator restore(BufferedReader f) throws Exception
  {
    RShiftOperator op = new RShiftOperator();
    op.restoreBase(f);
    return op;
   }

}
