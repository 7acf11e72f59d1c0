/*
 * Integer division of two int expressions. eval returns a new IntValue holding the quotient,
 * truncated toward zero (-7 / 2 gives -3), and rejects a zero divisor.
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
 * Kann Ganzzahl-Divisionen von Variablen
 * ausführen. Stellt nur die funktionsweise des Operators
 * bereit. Der Rest der Logik befindet sich in der Superklasse.
 */
public class DivOperator extends BinaryOperator {
    private static String tag=null;

    /**
     * The result type is always int, whatever types the operands report.
     */
    public int getType () { return Variable.typeInt; }

    public String getName()  { return "'/'-Operator"; }

    public RValue eval () throws CodeException {
        // The right operand is evaluated first, then the left, so any side effects in the operands
        // run in that order.
        int val = operand2.eval().getInt();
        // When both operands are static, BinaryOperator folds the division at parse time through
        // eval, so a constant zero divisor is reported then.
        if (val == 0)
            throw new CodeException (this,
                                     "Division durch Null nicht erlaubt!");
        return new IntValue(operand1.eval().getInt()/val);
    }

    public void store (PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        super.store(f);
    }

    public static DivOperator restore (BufferedReader f) 
                                       throws Exception {
        DivOperator op = new DivOperator();
        op.restoreBase(f);
        return op;
    }
}
