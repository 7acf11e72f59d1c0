package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

/***
 *  Diese Klasse realisiert den Zugriff auf eine Array-Variable in
 *  einem Objektkontext (!) mit Index-Element. Der Index kann zusätzlich
 *  als Ausdruck (indexexpr) angegeben sein.
 */
public class DynIndexedVarRef extends IndexedVarRef {
	private static String tag = null;  
	
	Function func;
	
	public DynIndexedVarRef (Function func, Variable var) {
        super(var);
        // pos starts at -1 and indexexpr at null; restore or the caller is expected to set them
        // before any element access.
        init();
        this.func = func;
	}

    public DynIndexedVarRef(Function func, String varname)
    {
    	super(varname);
    	init();
    	this.func = func;
    }
    
    private void init() {
    	pos = -1;
    	indexexpr = null;
    }
    
	
    /***
     * Zugriff auf ein Element des INT-Arrays im Objektkontext.
     * @throws CodeException Variable ist kein INT-Array
     */
    public int getInt() throws CodeException     {
        if (var.getType() != RValue.TYPE_INT_ARRAY) {
            throw new CodeException (this, "getInt()-Index-Zugriff auf Variable " + var.name);
        }
        else {
    		// Slot 0 of the function's local map holds the object whose fields are accessed here.
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		return rtobj.getLocalVarMap().getIntArrayValue(var.index, pos);
        } // else
    }
    
    /***
     * @return Zeichenkette an der Position des String-Arrays
     * @throws CodeException Variable ist kein String-Array
     */
    public String getString() throws CodeException {
        if (var.getType() != RValue.TYPE_STRING_ARRAY) {
            throw new CodeException (this, "getString()-Index-Zugriff auf Variable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		return rtobj.getLocalVarMap().getStringArrayValue(var.index, pos);
        } // else
    }

    /***
     * @return Objekt an dieser Stelle der VarMap
     * @throws CodeException Variable ist kein Objekt-Array
     */
    public FClass getObj() throws CodeException {
        if (var.getType() != RValue.TYPE_OBJECT_ARRAY) {
            throw new CodeException (this, "getObj()-Index-Zugriff auf Variable " + var.name);
        }
        else {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		return rtobj.getLocalVarMap().getObjectArrayValue(var.index, pos);
        } // else
    }

    /***
     * Sets the int[] array to value at position pos
     * @param value zuzuweisender Wert für das Element
     * @throws CodeException Variable ist kein INT-Array
     */
    public void setInt(int value) throws CodeException     {
        if (var.getType() != RValue.TYPE_INT_ARRAY)     {
            throw new CodeException (this, "setInt()-Index-Zuweisung an Variable " + var.name);
        }
        else     {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setIntArrayValue(var.index, pos, value);
        } // else
    }
    
    /***
     * Sets the String [] array to value at position pos
     * @param str zuzuweisender Wert für das Element
     * @throws CodeException Variable ist kein String-Array
     */
    public void setString(String str) throws CodeException     {
        if (var.getType() != RValue.TYPE_STRING_ARRAY)     {
            throw new CodeException (this, "setString()-Index-Zuweisung an Variable " + var.name);
        }
        else     {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setStringArrayValue(var.index, pos, str);
        } // else
    }
    
    /***
     * Sets the FClass [] array to value at position pos
     * @param obj zuzuweisender Wert für das Element
     * @throws CodeException Variable ist kein Objekt-Array
     */
    public void setObj(FClass obj) throws CodeException     {
        if (var.getType() != RValue.TYPE_OBJECT_ARRAY)     {
            throw new CodeException (this, "setObj()-Zuweisung an Variable " + var.name);
        }
        else     {
    		FClass rtobj = func.getLocalVarMap().getObject(0);
    		rtobj.getLocalVarMap().setObjectArrayValue(var.index, pos, obj);
        } // else
    }
    
    public void store( PrintWriter f )     {
    	final char SEP = '"';
        if( tag == null ){
            tag = FloydData.lookupTag( getClass().getName() );
        }
        f.print( tag );
        // Each number is followed by a double-quote separator; restore_3 reads var id, func id and
        // pos in this order.
        f.print( var.getId() + "" + SEP);
        f.print( func.getId() + "" + SEP);
        f.print( pos + "" + SEP);
    	// The marker "I" means a stored index expression follows, and "X" means there is none.
    	if (indexexpr != null) {
            f.print( 'I' );
            indexexpr.store( f );                  
    	} else {
        	f.print( 'X' );
    	}
    	// This trailer is read back by VarRef.fillVarRef; var was already dereferenced above, so
    	// the "N" branch is reached only if that had not failed.
    	if (var != null) {
    		f.print("V" + var.getId() + SEP);
    	} else {
    		f.print("N" + varname + SEP);
    	}
    }

    /***
     * @param f BufferedReader zum Lesen der Datei
     * @return die gelesene Referenz
     */
    public static DynIndexedVarRef restore_3( BufferedReader f ) throws Exception {
       int id = FloydData.readNumber(f);
       Variable var = FloydData.varlist.get(id);
       id = FloydData.readNumber(f);
       Function func = FloydData.funclist.get(id);
       DynIndexedVarRef dyivref = new DynIndexedVarRef(func, var);
       dyivref.pos = FloydData.readNumber( f );
       // Exactly one marker character is consumed, so "X" is skipped without any further read.
       if (f.read() == 'I') { // Index-Ausdruck folgt
           dyivref.indexexpr = (RValue)FloydData.createCodeElem( f );
       }
       // VarRef (als gemeinsame Basis-Elemente)
       VarRef.fillVarRef( f, dyivref );
       return dyivref;
    }

    public static IndexedVarRef restore_2( BufferedReader reader ) throws Exception {
       return restore_3( reader );
    }
}
