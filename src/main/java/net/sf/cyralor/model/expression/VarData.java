/*
 * Holds variable values split into six groups, one per RValue type code from TYPE_INT to
 * TYPE_OBJECT_ARRAY; each group is a fixed-length array sized at construction. Callers address a
 * value by group and slot index, and for array groups also by position; the string getters turn
 * null into the empty string. deepCopy duplicates the slots, and store and restore write and read
 * them as quote-separated text lines, with objects kept as ids into FloydData.classlist.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

public class VarData {

    /**
     * Group sizes never change after construction; only slot contents and, for array groups, the
     * inner arrays get replaced.
     */
    int[] intvalues;
    String[] strvalues;
    FClass[] objvalues;
    int[][] intarrays;
    String[][] strarrays;
    FClass[][] objarrays;

    // -----------------------------------------------------------
    VarData(int[] varCount) {
        intvalues    = new int[varCount[0]];
        strvalues    = new String[varCount[1]];
        objvalues    = new FClass[varCount[2]];
        intarrays    = new int[varCount[3]][];
        strarrays    = new String[varCount[4]][];
        objarrays    = new FClass[varCount[5]][];
    }

    // ------------------------------------------------------------
    VarData deepCopy( ) {
        // Sizes are taken from this instance, so the copy has the same slot layout.
        int[] dimensions = new int[6];
        dimensions[0] = intvalues.length;
        dimensions[1] = strvalues.length;
        dimensions[2] = objvalues.length;
        dimensions[3] = intarrays.length;
        dimensions[4] = strarrays.length;
        dimensions[5] = objarrays.length;
        VarData copy = new VarData(dimensions);
        // Scalars, strings and object references are copied as they are, so both copies point to
        // the same FClass objects.
        for (int i=0; i<intvalues.length; i++) {
            copy.intvalues[i] = intvalues[i];
        }
        for (int i=0; i<strvalues.length; i++) {
            copy.strvalues[i] = strvalues[i];
        }
        for (int i=0; i<objvalues.length; i++) {
            copy.objvalues[i] = objvalues[i];
        }
        // Inner arrays are cloned so that element writes in one copy do not reach the other; every
        // array slot must be non-null here, as clone is called on each.
        for (int i=0; i<intarrays.length; i++) {
            copy.intarrays[i] = intarrays[i].clone();
        }
        for (int i=0; i<intarrays.length; i++) {
            copy.intarrays[i] = intarrays[i].clone();
        }
        for (int i=0; i<strarrays.length; i++) {
            copy.strarrays[i] = strarrays[i].clone();
        }
        for (int i=0; i<objarrays.length; i++) {
            copy.objarrays[i] = objarrays[i].clone();
        }
        return copy;
    }

// ------------------------------------------------------------
public int getValueCount(int typeid) {
    // Gives the slot count for a group; any other code, such as TYPE_NONE or TYPE_CONST, returns
    // -1.
    switch (typeid) {
    case RValue.TYPE_INT:
        return intvalues.length;
    case RValue.TYPE_STRING:
        return strvalues.length;
    case RValue.TYPE_OBJECT:
        return objvalues.length;
    case RValue.TYPE_INT_ARRAY:
        return intarrays.length;
    case RValue.TYPE_STRING_ARRAY:
        return strarrays.length;
    case RValue.TYPE_OBJECT_ARRAY:
        return objarrays.length;
    }
    return -1;
}

// ------------------------------------------------------------
public void setArraySize(int typeid, int index, int size) throws CodeException {
    // Replaces the slot with a new array of zeros or nulls, dropping its earlier contents; scalar
    // type codes throw a CodeException.
    switch (typeid) {
    case RValue.TYPE_INT_ARRAY:
        intarrays[index] = new int[size];
        break;
    case RValue.TYPE_STRING_ARRAY:
        strarrays[index] = new String[size];
        break;
    case RValue.TYPE_OBJECT_ARRAY:
        objarrays[index] = new FClass[size];
        break;
    default:
        throw new CodeException(null, "Wrong type in setArraySize()");
    }
}

// ------------------------------------------------------------
public int getInt(int index) {
    return intvalues[index];
}

// ------------------------------------------------------------
public String getString(int index) {
    // A string slot that was never set reads as the empty string rather than null.
    return strvalues[index] == null ? "" : strvalues[index];
}

// ------------------------------------------------------------
public FClass getObject(int index) {
    return objvalues[index];
}

// ------------------------------------------------------------
public int[] getIntArray(int index) {
    // Returns the stored array itself, so writes through it change the slot; the array setters
    // below clone their argument instead.
    return intarrays[index];
}

// ------------------------------------------------------------
public String[] getStringArray(int index) {
    return strarrays[index];
}

// ------------------------------------------------------------
public FClass[] getObjectArray(int index) {
    return objarrays[index];
}

// ------------------------------------------------------------
public int getIntArrayValue(int index, int pos) {
    return intarrays[index][pos];
}

// ------------------------------------------------------------
public String getStringArrayValue(int index, int pos) {
    // Same null-to-empty rule as getString, applied per element.
    if (strarrays[index][pos] == null)
        return "";
    else
        return strarrays[index][pos];
}

// ------------------------------------------------------------
public FClass getObjectArrayValue(int index, int pos) {
    return objarrays[index][pos];
}

// ------------------------------------------------------------
public void setInt(int index, int value) {
    intvalues[index] = value;
}

// ------------------------------------------------------------
public void setString(int index, String str) {
    strvalues[index] = str;
}

// ------------------------------------------------------------
public void setObject(int index, FClass obj) {
    objvalues[index] = obj;
}

// ------------------------------------------------------------
public void setIntArray(int index, int[] values) {
    // Stores a copy, so later changes to the caller's array do not reach the slot.
    intarrays[index] = values.clone();
}

// ------------------------------------------------------------
public void setStringArray(int index, String[] strs) {
    strarrays[index] = strs.clone();
}

// ------------------------------------------------------------
public void setObjectArray(int index, FClass[] objs) {
    objarrays[index] = objs.clone();
}

// ------------------------------------------------------------
public void setIntArrayValue(int index, int pos, int value) {
    // pos must lie inside the array currently set for that slot; positions out of range throw
    // ArrayIndexOutOfBoundsException.
    intarrays[index][pos] = value;
}

// ------------------------------------------------------------
public void setStringArrayValue(int index, int pos, String str) {
    strarrays[index][pos] = str;
}

// ------------------------------------------------------------
public void setObjectArrayValue(int index, int pos, FClass obj) {
    objarrays[index][pos] = obj;
}

// ------------------------------------------------------------
public void store(PrintWriter f) {
    int i, j;

    for (i=0; i<intvalues.length; i++) {
        f.print(intvalues[i]);
        f.print('"');
    }
    f.println();

    for (i=0; i<strvalues.length; i++) {
        // A null string is written as the empty string, the value getString gives for it.
        f.print(strvalues[i] == null ? "" : strvalues[i]);
        f.print('"');
    }
    f.println();

    for (i=0; i<objvalues.length; i++) {
        // A missing object is written as -1, which restore maps back to null.
        if (objvalues[i] == null)
            f.print(-1);
        else
            f.print(objvalues[i].getId());
        f.print('"');
    }
    f.println();

    for (i=0; i<intarrays.length; i++) {
        int[] array = intarrays[i];
        int arrsize = array.length;
        f.print(arrsize);
        f.print('"');
        for (j=0; j<arrsize; j++) {
            f.print(array[j]);
            f.print('"');
        }
        f.println();
    }

    for (i=0; i<strarrays.length; i++) {
        String[] array = strarrays[i];
        int arrsize = array.length;
        f.print(arrsize);
        f.print('"');
        for (j=0; j<arrsize; j++) {
            f.print(array[j] == null ? "" : array[j]);
            f.print('"');
        }
        f.println();
    }

    for (i=0; i<objarrays.length; i++) {
        FClass[] array = objarrays[i];
        int arrsize = array.length;
        f.print(arrsize);
        f.print('"');
        for (j=0; j<arrsize; j++) {
            if (array[j] == null)
                f.print(-1);
            else
                f.print(array[j].getId());
            f.print('"');
        }
        f.println();
    }
}

// ------------------------------------------------------------
public void restore(BufferedReader f) throws Exception {
    // Reads the layout that store wrote. It relies on this instance having been built with the
    // same varCount, because the loop bounds come from the existing group lengths.
    int i, j;
    int arrsize;

    for (i=0; i<intvalues.length; i++) {
        intvalues[i] = FloydData.readNumber(f);
    }
    // Discards the rest of the line, which store ends with println after the last field.
    f.readLine();

    for (i=0; i<strvalues.length; i++) {
        strvalues[i] = FloydData.readString(f);
    }
    f.readLine();

    for (i=0; i<objvalues.length; i++) {
        int objid = FloydData.readNumber(f);
        if (objid == -1)
            objvalues[i] = null;
        else
            objvalues[i] = FloydData.classlist.get(objid);
    }
    f.readLine();

    // Each array slot gets a new array sized by the count read first, replacing whatever the slot
    // held before.
    for (i=0; i<intarrays.length; i++) {
        arrsize = FloydData.readNumber(f);
        int [] array = new int[arrsize];
        intarrays[i] = array;
        for (j=0; j<arrsize; j++) {
            array[j] = FloydData.readNumber(f);
        }
        f.readLine();
    }

    for (i=0; i<strarrays.length; i++) {
        arrsize = FloydData.readNumber(f);
        String[] array = new String[arrsize];
        strarrays[i] = array;
        for (j=0; j<arrsize; j++) {
            array[j] = FloydData.readString(f);
        }
        f.readLine();
    }

    for (i=0; i<objarrays.length; i++) {
        arrsize = FloydData.readNumber(f);
        FClass[] array = new FClass[arrsize];
        objarrays[i] = array;
        for (j=0; j<arrsize; j++) {
            int objid = FloydData.readNumber(f);
            if (objid == -1)
                array[j] = null;
            else
                array[j] = FloydData.classlist.get(objid);
        }
        f.readLine();
    }
  }
} // class VarData
