/*
 * Base class for every operator in this package. It rejects direct value queries, so callers must
 * call eval on an operator and read the value from the RValue it returns. All six getters throw a
 * CodeException that carries this node and the same message.
 */
package net.sf.cyralor.model.operators;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FClass;

/**
 * abstrakte superklasse aller operatoren.
 * die wertabfragen führen zu einem codefehler.
 */

public abstract class AbstractOperator extends CodeBase {

    /**
     * Binary operators built on this class do not override these getters, so reading an int
     * straight from such an operator fails at runtime.
     */
    public int getInt() throws CodeException {
        throw new CodeException(this, "Keine Wertabfragen auf Operatoren");
    }

    public String getString()  throws CodeException {
        throw new CodeException(this, "Keine Wertabfragen auf Operatoren");
    }

    public FClass getObj()  throws CodeException {
        throw new CodeException(this, "Keine Wertabfragen auf Operatoren");
    }

    public int[] getIntArray()  throws CodeException {
        throw new CodeException(this, "Keine Wertabfragen auf Operatoren");
    }

    public String[] getStringArray()  throws CodeException {
        throw new CodeException(this, "Keine Wertabfragen auf Operatoren");
    }

    public FClass[] getObjArray()  throws CodeException {
        throw new CodeException(this, "Keine Wertabfragen auf Operatoren");
    }
}
