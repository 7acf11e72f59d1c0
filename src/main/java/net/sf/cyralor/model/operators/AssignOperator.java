/*
 * Implements plain "=". eval copies the right side's value into the left operand for int, string,
 * object and the three array types, then returns the left operand so the assignment can be used as
 * a value. The branch is chosen by getType, which takes the left operand's type, or the right's
 * when the left has the undefined type. store writes a class tag followed by both operands.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.LValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * System operator '='. Ueberträgt zur  Laufzeit den rechten Operanden in
 * den linken Operanden. Ersetzt zum Beispiel Variable x durch die konstante,
 * die sich aus der rechten Seite ergibt.
 */ 

public class AssignOperator extends AbstractAssignOperator 
                            implements Statement {
    // logging facility
    private static final Logger logger =
        Logger.getLogger("cyralor.model.operators.AssignOperator");

    /**
     * Class tag shared by all instances, looked up on the first store and then reused.
     */
    private static String tag=null;

    public String getName()  {
        return "'='-Operator";
    }

    public RValue eval () throws CodeException {
        // The left side must evaluate to an LValue. Otherwise the cast throws a ClassCastException
        // before the right side is evaluated.
        LValue lval = (LValue) operand1.eval();
        // Unlike the compound operators, the case comes from the parse-time type, not from the
        // evaluated left value.
        switch (getType()) {
          case RValue.TYPE_INT: // int
            int val = operand2.eval().getInt();
            lval.setInt(val);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " = " + val);
            break;
          case RValue.TYPE_STRING: // string
            String str = operand2.eval().getString();
            lval.setString(str);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " = " + str);
            break;
          case RValue.TYPE_OBJECT: // objekt
            // A null object is accepted and shows up as NULL in the log.
            FClass obj = operand2.eval().getObj();
            lval.setObj(obj);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " = " +
                           (obj==null?"NULL":obj.getName()));
            break;
          case RValue.TYPE_INT_ARRAY: // int-array
            int values[] = operand2.eval().getIntArray();
            lval.setIntArray(values);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " = " +
                               values);
            break;
          case RValue.TYPE_STRING_ARRAY: // string-array
            String strs[] = operand2.eval().getStringArray();
            lval.setStringArray(strs);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " = " +
                               strs);
            break;
          case RValue.TYPE_OBJECT_ARRAY: // objekt-array
            FClass objs[] = operand2.eval().getObjArray();
            lval.setObjArray(objs);
            if (logger.isLoggable(Level.FINEST)) {
                // The list of object names is built only when FINEST logging is on, so normal runs
                // skip the loop; null entries appear as NULL.
                StringBuffer objects = new StringBuffer();
                for (FClass c : objs)
                    objects.append(" " + (c==null?"NULL":c.getName()));
                logger.finest ("Zuweisung " + lval.getName() + " =" +
                               objects.toString());
            }
            break;
          // Any type without a case here ends in a CodeException, and the left operand is left
          // unchanged.
          default:
            throw new CodeException (this,
                 "Falscher Typ für Zuweisung");
        }
        return (RValue) lval;
    }

    public void store (PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        super.store(f);
    }

    public static AssignOperator restore (BufferedReader f) 
                                       throws Exception {
        AssignOperator op = new AssignOperator();
        op.restoreBase(f);
        return op;
    }
}
