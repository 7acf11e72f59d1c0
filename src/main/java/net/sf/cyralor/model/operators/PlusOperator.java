/*
 * Adds two integers, or concatenates when the operand types differ, deciding the result type from
 * the operands' static types. typeCheck rejects operands that are neither int nor string, except a
 * string paired with an object. getType picks the branch that eval takes, and the string branch
 * renders each value by its runtime type.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;
import net.sf.cyralor.model.expression.Variable;

/**
 * Java + Operator
 */

public class PlusOperator extends BinaryOperator
{
  private static final Logger logger = Logger.getLogger("cyralor.model.operators.PlusOperator");
  private static String tag = null;

  public int getType()
  { 
    // Without a first operand no type can be derived yet, so the result is undefined.
    if (operand1 == null) return Variable.typeUndef; 

    int t1 = operand1.getType();
    int t2 = operand2.getType();

    // Equal types pass through, an undefined side adopts the other's type, and any other mix
    // becomes a string. For example, int with string gives typeString, and int with undef gives
    // typeInt.
    if (t1 == t2) return t1;

    if (t1 == Variable.typeUndef) return t2;
    if (t2 == Variable.typeUndef) return t1;

    return Variable.typeString;   // unterschiedliche Typen 
  }


  /**
   * Checks are skipped while either side is undefined; otherwise the names of operands outside int
   * and string are joined into one message.
   */
  protected void typeCheck() throws CodeException
  {
    int t1 = operand1.getType();
    if (t1 == Variable.typeUndef) return;
    int t2 = operand2.getType();
    if (t2 == Variable.typeUndef) return;

    String errorMessage = null;

    if ((t1 != Variable.typeInt) && (t1 != Variable.typeString))
      errorMessage = operand1.getName();

    if ((t2 != Variable.typeInt) && (t2 != Variable.typeString))
    {
       if (errorMessage == null)
         errorMessage = operand2.getName();
       else
         errorMessage += ", " + operand2.getName();
    }

    // A string paired with an object is allowed, and this clears any error recorded for the object
    // side.
    if (((t1 == Variable.typeString) && (t2 == Variable.typeObject)) ||
        ((t2 == Variable.typeString) && (t1 == Variable.typeObject)))
      errorMessage = null;    

    if (errorMessage != null)
    {
       errorMessage += " vom falschen Typ. Benötigter Typ: " + Variable.typeName(Variable.typeInt)
       + " oder " + Variable.typeName(Variable.typeString);
      throw new CodeException(this, errorMessage);
    }
  }

  public String getName()
  { return "'+'-Operator";
  }

  public RValue eval() throws CodeException
  {
    RValue op1, op2;
    String strOp1, strOp2;

    // The static result type picks the branch: for operands 3 and "a" it is typeString, which
    // renders "3" and "a" and returns "3a".
    switch(getType())
    {
    case Variable.typeInt:
      return new IntValue(operand1.eval().getInt() +
                          operand2.eval().getInt());
    case Variable.typeString:
      op1 = operand1.eval();
      op2 = operand2.eval();

      switch(op1.getType())
      {
      case Variable.typeInt:
        strOp1 = Integer.toString(op1.getInt());
        break;
      case Variable.typeString:
        strOp1 = op1.getString();
        break;
      case  Variable.typeObject:
       strOp1 = op1.getString();
       break;
      // Values of any other runtime type are rendered as the literal "@@".
      default:
        strOp1 = "@@";
        break;
      }

      switch(op2.getType())
      {
      case Variable.typeInt:
        strOp2 = Integer.toString(op2.getInt());
        break;
      case Variable.typeString:
        strOp2 = op2.getString();
        break;
      case  Variable.typeObject:
       strOp2 = op2.getString();
       break;
      default:
        strOp2 = "@@";
        break;
      }

      if (logger.isLoggable(Level.FINEST))
        logger.finest(strOp1 + " + " + strOp2);
      return new StringValue(strOp1 + strOp2);
     // An object result type is rejected at evaluation time.
     case Variable.typeObject:
       throw new CodeException(this, "Unerlaubter Typ");
    default:
    throw new CodeException(this, "Unbekannter Typ");
    }

  }

  public void store(PrintWriter f)
  {  if (tag == null) tag = FloydData.lookupTag(getClass().getName());
    f.print(tag);
    super.store(f);
  }

  public static PlusOperator restore(BufferedReader f) throws Exception
  {
    PlusOperator op = new PlusOperator();
    op.restoreBase(f);
    return op;
   }

}
