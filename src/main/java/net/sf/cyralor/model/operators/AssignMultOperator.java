/*
 * Implements "*=" for int variables. eval multiplies the left operand's value by the right side,
 * writes the product back through LValue and returns the left operand. Any other runtime type of
 * the left side raises a CodeException.
 */
package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.LValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

/**
 * System Operator '*='.
 * Erweitert die Zuweisung um eine Multiplikation.
 */
public class AssignMultOperator extends AbstractAssignOperator 
                                implements Statement {
    // logging facility
    private static final Logger logger =
        Logger.getLogger("cyralor.model.operators.AssignMultOperator");

    private static String tag=null;

    public String getName()  {
        return "'*='-Operator";
    }

    public RValue eval () throws CodeException {
        RValue lval = operand1.eval();
        // The case follows the runtime type of the evaluated left value, so a left side whose type
        // was undefined at parse time is checked here.
        switch (lval.getType()) {
          case Variable.typeInt: // int
            int val = operand2.eval().getInt();
            ((LValue) lval).setInt(lval.getInt()*val);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " *= " + val);
            return lval;

          default:
            throw new CodeException (this,
                 "Falscher Typ für '*='-Zuweisung. Erlaubt ist Typ int.");
        }
    }

    /**
     * Writes the tag first, then the operands through super.store, in the same order restoreBase
     * reads them back.
     */
    public void store (PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        super.store(f);
    }

    public static AssignMultOperator restore (BufferedReader f) 
                                       throws Exception {
        AssignMultOperator op = new AssignMultOperator();
        op.restoreBase(f);
        return op;
    }
}
