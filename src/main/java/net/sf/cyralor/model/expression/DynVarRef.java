/*
 * Reads and writes a variable that belongs to an object instead of to the running function. Each
 * getter and setter checks the declared type of var and throws a CodeException when it does not
 * fit. It then fetches object slot 0 from the local variable map of func and accesses slot
 * var.index of that object's own variable map. getMap() hands out the same object map. store()
 * writes a class tag plus the variable and function ids, and restore_2() reads them back in that
 * order to rebuild the reference.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

/***
 * Diese Klasse realisiert einen Zugriff auf eine Variable in einem 
 * Objektkontext.
 *
 */
public class DynVarRef extends VarRef {
    private static final Logger logger = Logger.getLogger("cyralor.model.expression.DynVarRef");

	/**
	 * Class tag, looked up on the first store() call and shared by every DynVarRef.
	 */
	private static String tag = null;
	
	/**
	 * Function whose local variable map holds, at object slot 0, the object whose variable is
	 * accessed; it is read on every access, so a change of that slot changes the target object.
	 */
	Function func;
	
	public DynVarRef (Function func, Variable var) {
		super(var);
		this.func = func;
	}

	/**
	 * Overrides the inherited map lookup so that code writing through getMap(), as
	 * ArrayInit.eval() does, reaches the object's map rather than the function's.
	 */
	public VariableMap getMap(){
		return func.getLocalVarMap().getObject(0).getLocalVarMap();
	}
	/***
	 * liest das Element der Objektvariable in der Objekt-Variablenmap
	 */
    public int getInt() throws CodeException {
        // The declared type must be TYPE_INT exactly; any other type, arrays included, ends in a
        // CodeException before the object is looked up.
        if (var.getType() != RValue.TYPE_INT) {
            throw new CodeException (this, "getInt()-Zugriff auf Klassenvariable " 
            		+ var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		return rtobj.getLocalVarMap().getInt(this.var.index);
        }
    }
    
    /***
     * liest das Element der Variable in der Variablenmap, wenn
     * denn vorhanden.
     * @return wenn kein Objekt vorhanden ist, "null"
     */
    public String getString() throws CodeException {
        // Both string and object variables pass this check, so getString() is the one reader that
        // accepts two types.
        if ((var.getType() != RValue.TYPE_STRING)
            && (var.getType() != RValue.TYPE_OBJECT)) {
    		throw new CodeException (this, "getString()-Zugriff auf Klassenvariable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		// Of all accessors only this one checks for an empty object slot; with none it returns
    		// the four-letter text "null" instead of throwing.
    		if (rtobj != null) {
    			logger.finest("DynVarRef: base =" + rtobj.getName());
    			// An object variable is rendered by the inherited VarRef.getString(), not read
    			// from the object map; a string variable comes from slot var.index of the object's
    			// map.
    			return var.getType() == RValue.TYPE_OBJECT ? super.getString() : rtobj.getLocalVarMap().getString(var.index);
    		}
    		else {
    			logger.finest("DynVarRef: no base found for " + var.getName());
    			return "null";
    		}
        } // else
    }

    /***
     * @return das Objekt/null
     */
    public FClass getObj() throws CodeException {
        if (var.getType() != RValue.TYPE_OBJECT) {
            throw new CodeException (this, "getObj()-Zugriff auf Klassenvariable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		return rtobj.getLocalVarMap().getObject(var.index);
        } // else
    }
    
    /***
     * liefert das Array der Objektvariable
     */
    public int[] getIntArray() throws CodeException {
        // As with the scalar accessors, the array check is exact: an int variable does not count
        // as an int array.
        if (var.getType() != RValue.TYPE_INT_ARRAY) {
            throw new CodeException (this, "getIntArray()-Zugriff auf Klassenvariable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		return rtobj.getLocalVarMap().getIntArray(var.index);
        } // else
    }
    
    /***
     * liefert das Array der Objektvariable
     */
    public String[] getStringArray() throws CodeException {
        if (var.getType() != RValue.TYPE_STRING_ARRAY) {
            throw new CodeException (this, "getString()-Zugriff auf Klassenvariable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		return rtobj.getLocalVarMap().getStringArray(var.index);
        } // else
    }

    /***
     * liefert das Array der Objektvariable
     */
    public FClass[] getObjArray() throws CodeException {
        if (var.getType() != RValue.TYPE_OBJECT_ARRAY) {
            throw new CodeException (this, "getObj()-Zugriff auf Klassenvariable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		return rtobj.getLocalVarMap().getObjectArray(var.index);
        } // else
    }
    
    // setter
    /***
     * {@inheritDoc}
     */
    public void setInt(int value) throws CodeException {
        // Setters follow the same pattern as the getters: exact type check first, then the write
        // goes to the object's map, never to the function's own map.
        if (var.getType() != RValue.TYPE_INT){
            throw new CodeException (this, "setInt()-Zuweisung an Klassenvariable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setInt(var.index, value);
        } // else
    }

    /***
     * {@inheritDoc}
     */
    public void setString(String str) throws CodeException {
        if (var.getType() != RValue.TYPE_STRING) {
            throw new CodeException (this, "setString()-Zuweisung an Klassenvariable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setString(var.index, str);
        } // else
    }
    
    /***
     * {@inheritDoc}
     */
    public void setObj(FClass obj) throws CodeException     {
        if (var.getType() != RValue.TYPE_OBJECT)     {
            throw new CodeException (this, "setObj()-Zuweisung an Klassenvariable " + var.name);
        }
        else     {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setObject(var.index, obj);
        } // else
    }

    /***
     * Setzt das Integer-Array in der Variablenmap.
     */
    public void setIntArray(int[] values) throws CodeException     {
        if (var.getType() != RValue.TYPE_INT_ARRAY)     {
            throw new CodeException (this, "setIntArray()-Zuweisung an Klassenvariable " + var.name);
        }
        else     {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setIntArray(var.index, values);
        } // else
    }

    /***
     * {@inheritDoc}
     */
    public void setStringArray(String[] strs) throws CodeException     {
        if (var.getType() != RValue.TYPE_STRING_ARRAY)     {
            throw new CodeException (this, "setStringArray()-Zuweisung an Klassenvariable " + var.name);
        }
        else     {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setStringArray(var.index, strs);
        } // else
    }
	
    /***
     * {@inheritDoc}
     */
    public void setObjArray(FClass[] objs) throws CodeException     {
        if (var.getType() != RValue.TYPE_OBJECT_ARRAY)     {
            throw new CodeException (this, "setObjArray()-Zuweisung an Klassenvariable " + var.name);
        }
        else     {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setObjectArray(var.index, objs);
        } // else
    }
    
    /***
     * @param f output-file zum Speichern der Variablen- und Funktions-Id
     */
    public void store( PrintWriter f )     {
    	// Each id is followed by a double quote, which separates the numbers in the stored text.
    	final char SEP = '"';
        if( tag == null ){
            tag = FloydData.lookupTag( getClass().getName() );
        }
        f.print( tag );
        f.print( var.getId() + "" + SEP);
        f.print( func.getId() + "" + SEP);
    }

    /***
     * @param f BufferedReader zum Lesen der Datei (VarRef-Daten)
     */
    public static DynVarRef restore_2( BufferedReader f ) throws Exception {
       // The ids are read in the order store() wrote them, variable first and function second, and
       // they index FloydData.varlist and funclist, so both lists must be filled before this
       // element is restored.
       int id = FloydData.readNumber(f);
       Variable var = FloydData.varlist.get(id);
       id = FloydData.readNumber(f);
       Function func = FloydData.funclist.get(id);
       DynVarRef vref = new DynVarRef(func, var);
       
       return vref;
    }
    
    /**
     * Alternative entry point with the same result as restore_2().
     */
    public static VarRef restore( BufferedReader reader ) throws Exception
    {
        return restore_2( reader ); 
    }
}
