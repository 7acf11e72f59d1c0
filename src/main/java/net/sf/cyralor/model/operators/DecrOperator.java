package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.LValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.VarRef;
import net.sf.cyralor.model.expression.Variable;

/**
 * Dekrement Operator. Wird als unärer Operator abgewickelt.
 * Der Operand muss eine Variable, das heisst, ein LValue vom
 * Typ int sein.
 */

public class DecrOperator extends UnaryOperator 
                               implements Statement {
    private static String tag=null;

    boolean isPost = true;

    public DecrOperator (boolean isPost) {
        this.isPost = isPost;
    }

      /**
     * Enthält Typcheck zur parse time.
     * Erstellung unterscheidet sich bei diesem Operator von den anderen.
     * Wir nehmen den letzten auf dem stack und checken diesen.
     */
    public void create (Stack<RValue> stack) throws Exception {
        // Only the single operand is popped; no operator token is taken from the stack here.
        operand = stack.pop();
        // A plain int variable is accepted at once.
        if (operand instanceof LValue &&
            operand.getType() == Variable.typeInt)
            return;

        // dot operators: int oder Sondertyp (-10) erlaubt
        if (operand instanceof DotOperator) {
            int type = operand.getType();
            // A dot access must be assignable and of type int or the special type -10.
            if (((DotOperator) operand).isLValue() &&
                (type == Variable.typeInt || type == Variable.typeUndef))
                return;
        }
        throw new CodeException(this,
                                "Dieser Operator (" + getName() + 
            ") ist nur auf Variablen vom Typ int anwendbar");
    }

   /**
     * Variablen Zugriffe (insbes. durch diesen Operator)
     * sind niemals statisch.
     */
    public boolean isStatic() {
        return false;
    }

    public String getName () { return "'--'-Operator"; }
    public int getType () { return Variable.typeInt; }

    public RValue eval () throws CodeException {
        // VarRef wird zum Setzen des neuen Wertes gebraucht
        VarRef var = (VarRef) operand.eval();
        int result = var.getInt();
        // Decrementing the minimum int wraps to the maximum.
        var.setInt(result-1);
        if (isPost) 
            return new IntValue(result); // post-dekrement: alter Wert
        else
            return new IntValue(result-1); // prae-dekrement: neuer Wert
    }

    public void store (PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        // A single character 1 or 0 records post or pre form ahead of the operand.
        f.print(isPost?"1":"0");
        super.store(f);
    }

    public static DecrOperator restore (BufferedReader f) 
                                       throws Exception {
        // Reads that one flag character; anything other than 1 restores the pre-decrement form.
        int c = f.read();
        DecrOperator op = new DecrOperator(c=='1');
        op.restoreBase(f);
        return op;
    }
}
