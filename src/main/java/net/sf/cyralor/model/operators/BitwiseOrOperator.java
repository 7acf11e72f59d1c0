package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;

/**
 * ODER Operator. Kann oder-verknüpfungen von Variablen
 * ausführen. Stellt nur die funktionsweise des Operators
 * bereit. Der Rest der Logik befindet sich in der Superklasse.
 */
public class BitwiseOrOperator extends BinaryOperator {
    private static String tag=null;

    /**
     * The result is always int, whatever the operands are.
     */
    public int getType () { return Variable.typeInt; }

    public String getName()  { return "'|'-Operator"; }

    /** Real Arbeit wird geleistet: führt aktuellen operandenwert durch ODER-Verknüpfung
     * 
     */
    public RValue eval () throws CodeException {
        // Both sides are read as int, e.g. 12 | 10 gives 14.
        return new IntValue(operand1.eval().getInt() | operand2.eval().getInt());
    }

    public void store (PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        // Writes the class tag, then both operands through the superclass.
        super.store(f);
    }

    public static BitwiseOrOperator restore (BufferedReader f) 
                                       throws Exception {
        BitwiseOrOperator op = new BitwiseOrOperator();
        op.restoreBase(f);
        return op;
    }
}
