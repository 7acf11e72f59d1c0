/*
 * Implements the compound assignment "+=" for int and string variables. eval reads the left
 * operand's current value and evaluates the right side. It then writes the combined value back
 * through LValue and returns the left operand, so the assignment can also serve as a value. store
 * writes a class tag and then both operands, and restore rebuilds only the operands.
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
 * System Operator '+='.
 * Erweitert die Zuweisung um eine Addition.
 */
public class AssignAddOperator extends AbstractAssignOperator 
                               implements Statement {
    // logging facility
    private static final Logger logger =
        Logger.getLogger("cyralor.model.operators.AssignAddOperator");

    /**
     * Shared by all instances of this class. It is looked up once, on the first store, and then
     * reused.
     */
    private static String tag=null;

    public String getName()  {
        return "'+='-Operator";
    }

    public RValue eval () throws CodeException {
        RValue lval = operand1.eval();
        // The case is chosen from the runtime type of the evaluated left operand, not from
        // getType. A left side that had the undefined type at parse time is therefore resolved
        // here, and any type other than int or string fails.
        switch (lval.getType()) {
          case Variable.typeInt: // int
            int val = operand2.eval().getInt();
            ((LValue) lval).setInt(lval.getInt()+val);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " += " + val);
            break;

          case Variable.typeString: // string
            String str = operand2.eval().getString();
            ((LValue) lval).setString(lval.getString() + str);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " += " + str);
            break;

          default:
            throw new CodeException (this,
            "Falscher Typ für '+='-Zuweisung. Erlaubt sind int und string.");
        }
        return lval;
    }

    public void store (PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        super.store(f);
    }

    public static AssignAddOperator restore (BufferedReader f) 
                                       throws Exception {
        AssignAddOperator op = new AssignAddOperator();
        op.restoreBase(f);
        return op;
    }
}
