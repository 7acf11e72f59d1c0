/*
 * Common interface of expression values. getType reports one of the codes below, eval yields the
 * value to read, and the getter matching that code returns its content. In ObjectValue,
 * StringValue and the array values, getters for other types throw CodeException.
 */
package net.sf.cyralor.model.expression;

import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;

public interface RValue {

    /** Type codes shared by getType, LValue, Variable and the VarData slot groups. */
    int TYPE_CONST = -10;
    int TYPE_NONE = -1;
    int TYPE_INT = 0;
    int TYPE_STRING = 1;
    int TYPE_OBJECT = 2;
    int TYPE_INT_ARRAY = 3;
    int TYPE_STRING_ARRAY = 4;
    int TYPE_OBJECT_ARRAY = 5;

    abstract int getType();

    String getName();

    abstract boolean isStatic();

    RValue eval() throws CodeException;

    int getInt() throws CodeException;

    String getString() throws CodeException;

    FClass getObj() throws CodeException;

    int[] getIntArray() throws CodeException;

    String[] getStringArray() throws CodeException;

    FClass[] getObjArray() throws CodeException;

    void store(PrintWriter f);
}
