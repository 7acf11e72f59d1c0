/*
 * Base for one-operand operators: create takes the operand from a build stack and requires it to
 * be int or undefined. When the operand is static, create folds the operator into a constant.
 * Subclasses supply getType, getName and eval, and their store writes a tag before this class
 * writes the operand, which restoreBase reads back.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

public abstract class UnaryOperator extends AbstractOperator
         implements RValue, Operator
{
  private static final Logger logger = Logger.getLogger("cyralor.model.operators.BinaryOperator"); 
  /**
   * The single operand, set by create or restoreBase; the other methods assume it is set.
   */
  RValue operand;

  /**
   * Übernimmt den Operanden vom Stack und prüft dessen Typ
   */
  public void create(Stack<RValue> stack) throws Exception
  {
    operand = stack.pop();

    // Undefined types pass, so operands whose type is not yet known are accepted.
    if ((operand.getType() != Variable.typeInt) && (operand.getType() != Variable.typeUndef))
    {
      String error = "Dieser Operator (" + getName() + ") ist nicht auf " +
             operand.getName() + " anwendbar wegen falschem Typ. Benötigter Typ: " +
             Variable.typeName(Variable.typeInt);

      throw new CodeException(this, error);
    }

    // For a static operand, eval runs now, the stack's top entry is popped and the computed value
    // is pushed. Any failure becomes a CodeException carrying the original message.
    if (isStatic())
    {
      try
      {
        RValue v = eval();
        stack.pop();  
        stack.push(v);

        if (logger.isLoggable(Level.FINER))
          logger.finer("StaticEval: " + v.getName()
                          + " = " + operand.getName()
                          + " " + getName());
      }
      catch (Exception ex)
      {  throw new CodeException(this, ex.getMessage());
      }
    }

  }

  public abstract int getType();

  public abstract String getName();

  public boolean isStatic()
  { return operand.isStatic();
  }

  /**
   * Subclasses override this, and reaching it raises a CodeException.
   */
  public RValue eval() throws CodeException
  { // nicht aufzurufen!
    throw new CodeException(this, "eval() auf abstract UnaryOperator");
  }

  public void store(PrintWriter f)
  {
    operand.store(f);
  }

  public void restoreBase(BufferedReader f) throws Exception
  {
    operand = (RValue)FloydData.createCodeElem(f);
  }
}
