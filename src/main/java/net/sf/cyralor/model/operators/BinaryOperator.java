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

/**
 * Abstrakte superklasse für binäre operatoren.
 * <p>
 * Abgeleitete Klassen definieren den Typ, den Name des Operators und wie
 * der Operator ausgewertet wird.<br>
 * Der restliche Kram (Operanden push und Konstantenauswertung) wird hier
 * behandelt.
 */

public abstract class BinaryOperator extends AbstractOperator 
                                     implements RValue, Operator {
    // logging facility
    private static final Logger logger =
        Logger.getLogger("cyralor.model.operators.BinaryOperator");

    RValue operand1;
    RValue operand2;
    private Stack<RValue> stack;
    private RValue binop;

    /**
     * Operands are pushed in source order, so they come off in reverse: right operand, left
     * operand, then the operator token.
     */
    public void create (Stack<RValue> stack) throws Exception {
        this.stack = stack;
        operand2 = stack.pop();
        operand1 = stack.pop();
        binop    = stack.pop();
        // The pushed result is either this node or, for constant operands, the folded value.
        stack.push(create (operand1, operand2));
    }

    public RValue create (RValue operand1, RValue operand2)
        throws CodeException {
        this.operand1 = operand1;
        this.operand2 = operand2;
        typeCheck();
        // Constant operands are evaluated now and the node is replaced by its result.
        if (isStatic()) return condenseOperation ();
        return this;
    }

    /**
     * Test auf static eval und ersatzweises ausrechnen des Wertes.
     * Falls die Operanden auf beiden Seiten static (also konstant)
     * sind, wird der aktuelle Operator durch einen Ergebniswert
     * ersetzt.
     */
    protected RValue condenseOperation () throws CodeException {
        try {
            RValue staticResult = eval ();
            if (logger.isLoggable(Level.FINER))
                logger.finer ("StaticEval: " + staticResult.getName() +
                              " = " + operand1.getName() +
                              " " + getName() +
                              " " + operand2.getName());
            return staticResult;

        } catch (CodeException e) {
            // The operator token is pushed back before rethrowing so the stack keeps its earlier
            // size for error handling.
            stack.push(binop);
            throw e;
        }
    }

    /**
     * Typecheck der Operanden.
     * Abgeleitete Klassen haben zumeist Restriktionen im Bezug
     * auf Typ und Zahl der erlaubten Operanden.
     */
    protected  void typeCheck () throws CodeException {
        int type1 = operand1.getType();
        int type2 = operand2.getType();
        // Equal types pass, and so does any pair involving the special type -10; the message names
        // int as the required type.
        if (type1 != type2 &&
            type1 != Variable.typeUndef && type2 != Variable.typeUndef) {
            String error = operand1.getName() +
                                 " und " + operand2.getName() +
                                 " haben unterschiedliche Typen. " +
                "Benötigter Typ: " + Variable.typeName(Variable.typeInt);
            // The token is restored here too, since this throws before create pushes a result.
            stack.push(binop);
            throw new CodeException (this, error);
        }
    }

    public boolean isStatic () { 
        if (operand1.isStatic() && operand2.isStatic())
            return true;

        return false; 
    }

    public abstract RValue eval() throws CodeException;

    public void store (PrintWriter f) {
        // Left then right; restoreBase reads them in the same order.
        operand1.store(f);
        operand2.store(f);
    }

    public void restoreBase(BufferedReader f) throws Exception {
        operand1 = (RValue) FloydData.createCodeElem (f);
        operand2 = (RValue) FloydData.createCodeElem (f);
    }
}
