/*
 * Implements "/=" for int variables only. eval divides the left operand's value by the right side,
 * stores the quotient back and returns the left operand. A zero right side is rejected before
 * anything is written. The type check skips the comparison when either side has the undefined
 * type; otherwise both sides must have the same type.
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
 * System Operator '/='.
 * Erweitert die Zuweisung um eine Division.
 */
public class AssignDivOperator extends AbstractAssignOperator 
                               implements Statement {
    // logging facility
    private static final Logger logger =
        Logger.getLogger("cyralor.model.operators.AssignDivOperator");

    /**
     * Class tag shared by all instances. It is looked up on the first store and cached for later
     * calls.
     */
    private static String tag=null;

    public String getName()  {
        return "'/='-Operator";
    }

    protected void typeCheck()  throws CodeException {
        int typeOp1 = operand1.getType();
        if (typeOp1 == Variable.typeUndef) return;
        int typeOp2 = operand2.getType();
        if (typeOp2 == Variable.typeUndef) return;
        if (typeOp1 != (typeOp2))
            throw new CodeException (this,
                "Rechte Seite der Zuweisung hat falschen Typ(" +
                Variable.typeName(typeOp2) + 
                "). Benötigter Typ: " + Variable.typeName(typeOp1));

    }

    /**
     * Never static, so BinaryOperator.create never folds this assignment at parse time; it only
     * runs at eval time.
     */
    public boolean isStatic () { return false; }

    public RValue eval () throws CodeException {
        RValue lval = operand1.eval();
        switch (lval.getType()) {
          case Variable.typeInt: // int
            int val = operand2.eval().getInt();
            // The zero check comes before setInt, so the variable keeps its old value when the
            // exception is thrown.
            if (val == 0)
                throw new CodeException (this,
                                         "Division durch Null nicht erlaubt!");
            ((LValue) lval).setInt(lval.getInt()/val);
            if (logger.isLoggable(Level.FINEST))
                logger.finest ("Zuweisung " + lval.getName() + " /= " + val);
            return lval;

          default:
            throw new CodeException (this,
                 "Falscher Typ f\u00ef\u00bf\u00bdr '/='-Zuweisung. Erlaubt ist Typ int.");
        }
    }

    public void store (PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        super.store(f);
    }

    public static AssignDivOperator restore (BufferedReader f) 
                                       throws Exception {
        AssignDivOperator op = new AssignDivOperator();
        op.restoreBase(f);
        return op;
    }
}
