/*
 * Builds a script statement that sizes an array variable: eval() evaluates the size expression,
 * passes its int value together with the variable's type and index to the variable map that the
 * VarRef resolves to, and returns null. store() writes a class tag followed by the variable
 * reference and the size expression, and restore() reads those two code elements back in the same
 * order through the private no-argument constructor.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;

/***
 * Diese Klasse repräsentiert die Initialisierung eines Arrays.
 */
public class ArrayInit extends CodeBase implements Statement
{
    private static final Logger logger = Logger.getLogger("cyralor.model.expression.ArrayInit");

    /**
     * Class tag, looked up on the first store() call and shared by every ArrayInit.
     */
    private static String tag = null;
    VarRef varref;
    RValue arraysize; // Zahl oder Expression
    
    public ArrayInit (VarRef varref, RValue arraysize)
    {
    	this.varref = varref;
    	this.arraysize = arraysize;
    }
    
    /***
     * Standard-Konstruktor für Restore
     */
    private ArrayInit()
    {
    	;
    }
    
    /***
     * Anlegen des Arrays in der VariableMap. Das Ergebnis von eval()
     * von ArrayInit ist immer null.
     */
    public RValue eval() throws CodeException
    {    	
        if (logger.isLoggable(Level.FINEST))
            logger.finest("Arrayinit: "+ varref.var.getName());
		try {
	    	varref.getMap().setArraySize(varref.getType(), 
	    			varref.var.index, arraysize.eval().getInt());
		}
		catch (Exception e) {
        	// Every failure, whether from evaluating the size or from the map, becomes a
        	// CodeException bound to this statement with the original message.
        	throw new CodeException (this, e.getMessage());
        }
        return null;
    }

    
    // Storage/Restore
    /***
     * {@inheritDoc}
     */
    public void store (PrintWriter f)
    {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        f.print(tag);
        varref.store(f);
     	arraysize.store(f);
    }

    public static ArrayInit restore (BufferedReader f) throws Exception
    {
    	ArrayInit ai = new ArrayInit();
        ai.varref = (VarRef)FloydData.createCodeElem(f);
        ai.arraysize = (RValue)FloydData.createCodeElem(f);
        return ai;
    }
    
}
