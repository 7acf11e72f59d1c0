package net.sf.cyralor.model.operators;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.Variable;

/**
 * Abstrakte Superklasse für zuweisungen.
 * Abgeleitete Klassen müssen sich nur um die Typen kümmern
 * welche hier nicht behandelt werden.
 */
public abstract class AbstractAssignOperator extends BinaryOperator {
    /**
     * Typ von Zuweisungen ist der Typ des ersten Operanden,
     * ausser dieser ist vom Sondertyp (-10).
     */
    public int getType () {
        // A first operand of the special type -10 carries no usable type, so the result type falls
        // back to the second operand.
        int type = operand1.getType();
        if (type != Variable.typeUndef) return type;
        return operand2.getType();
    }

    // Operanden vom Sondertyp (-10) werden nicht geprueft
    protected void typeCheck()  throws CodeException {
        int typeOp1 = operand1.getType();
        // Either side being the special type -10 skips the check, so such assignments are only
        // caught at run time.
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
     * Assignments change state, so they are never folded into a constant even when both sides are
     * static.
     */
    public boolean isStatic () { return false; }

}
