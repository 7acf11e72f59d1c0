/*
 * Implements "%=" for int variables. eval takes the remainder of the left operand's value divided
 * by the right side, stores it back and returns the left operand. store writes the class tag and
 * then both operands.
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
 * System Operator '%='.
 * Erweitert die Zuweisung um eine MOD-Operation.
 */
public class AssignModOperator extends AbstractAssignOperator 
                               implements Statement {
    // logging facility
    private static final Logger logger =
        Logger.getLogger("cyralor.model.operators.AssignModOperator");

    /**
     * Class tag shared by all instances, fetched once on the first store.
     */
    private static String tag=null;

    public String getName()  {
        return "'%='-Operator";
    }

    public RValue eval () throws CodeException {
        RValue lval = operand1.eval();
        switch (lval.getType()) {
          case Variable.typeInt: // int
            int val = operand2.eval().getInt();
            // A zero divisor throws before the variable is changed.
            if (val == 0)
                throw new CodeException (this,
                                         "Division durch Null nicht erlaubt!");
            ((LValue) lval).setInt(lval.getInt()%val);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " %= " + val);
            return lval;

          default:
            throw new CodeException (this,
                 "Falscher Typ für '%='-Zuweisung. Erlaubt ist Typ int.");
        }
    }

    public void store (PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        super.store(f);
    }

    /**
     * restore reads no tag itself. It creates the operator and then reads the two operands in
     * order through restoreBase.
     */
    public static AssignModOperator restore (BufferedReader f) 
                                       throws Exception {
        AssignModOperator op = new AssignModOperator();
        op.restoreBase(f);
        return op;
    }
}
