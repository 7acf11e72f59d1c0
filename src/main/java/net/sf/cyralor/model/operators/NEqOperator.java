/*
 * Evaluates to 1 when the two operands differ and 0 otherwise, choosing the comparison from the
 * first operand's runtime type. store writes the cached class tag before the operands, and restore
 * rebuilds an instance through restoreBase.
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
 * Ungleich-Operator
 */

public class NEqOperator extends BinaryOperator
{
  private static String tag = null;

  public int getType()
  { return Variable.typeInt;
  }

  public String getName()
  { return "'!='-Operator";
  }

  public RValue eval() throws CodeException
  {
    RValue op1 = operand1.eval();

    // The first operand's runtime type decides the comparison, and the second operand is read with
    // the matching getter.
    switch(op1.getType())
    {
    case Variable.typeInt:
      if (op1.getInt() != operand2.eval().getInt())
        return new IntValue(1);
      else
        return new IntValue(0);
     // Strings compare by content through equals, so two distinct values both holding "ab" give 0.
     case Variable.typeString:
       if (!op1.eval().getString().equals(operand2.eval().getString()))
         return new IntValue(1);
       else
        return new IntValue(0);
     // Objects compare by reference, so only the identical instance counts as equal.
     case Variable.typeObject:
       if (op1.getObj() != operand2.eval().getObj())
         return new IntValue(1);
       else
         return new IntValue(0);
     default:
       throw new CodeException(this, "Unbekannter Typ");
    }
  }

  public void store(PrintWriter f)
  {  if (tag == null) tag = FloydData.lookupTag(getClass().getName());
    f.print(tag);
    super.store(f);
  }

  public static NEqOperator restore(BufferedReader f) throws Exception
  {
    NEqOperator op = new NEqOperator();
    op.restoreBase(f);
    return op;
   }

}
