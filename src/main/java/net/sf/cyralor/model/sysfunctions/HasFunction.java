/*
 * has() tests whether an object carries a named attribute and returns 1 or 0. The attribute name
 * is fixed when the function is built, and the object comes from obj or from local variable 0 of
 * func. The stored form is the tag, the attribute name ended by a quote, then the inherited
 * reference.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * implements has(<attribute>)
 */
public class HasFunction extends AbstractInternalObjectFunc implements Statement
{
	private static final Logger logger = Logger.getLogger("cyralor.model.sysfunctions.HasFunction");
	
	private static String tag = null;

	// ************************ ATTRIBUTEN ********************************
	
	String attribute; // Argument of has


	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public HasFunction(String attribute)
	{
		this.attribute = attribute;
	}

	public RValue eval() throws CodeException
	{
		// ret stays -1 only when evaluation fails before the attribute is checked, so the FINEST
		// log shows -1 for that case and 1 or 0 otherwise.
		int ret = -1;
		FClass origObj = obj;
		try
		{
			if (obj == null)
			{
				obj = func.getLocalVarMap().getObject(0);
			}
			// The lookup uses the attribute name exactly as stored; a missing attribute gives 0,
			// not an error.
			if(obj.hasAttribute(attribute))
			{
			    ret = 1;
				return new IntValue(1);
			}
			
			ret = 0;
			return new IntValue(0);
		}
		catch (Exception e)
		{
			// Failures from the variable lookup or from hasAttribute are both turned into this
			// message.
			throw new CodeException(this, "no obj-ref in has() available");
		}
		finally
		{
            // This runs even when obj could not be found, so a null obj is logged as such.
            logger.finest("has: " + (obj == null ? null : obj.getName()) +"." +attribute + "=" + ret);
			obj = origObj;
		}
	}


	// ********************************************************************

	public String getName()
	{
		return "has()-Funktion";
	}

	public int getType()
	{
		return RValue.TYPE_INT;
	}

	// ********************************************************************

	public void store(PrintWriter f)
	{
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		// The name is written raw with a trailing quote and read back by readString before the
		// base reference.
		f.print(attribute+"\"");
	    super.store(f);
	}

	public static HasFunction restore(BufferedReader f) throws Exception
	{
		String attribute = FloydData.readString(f);
		HasFunction has = new HasFunction(attribute);
		has.restoreBase(f);
		return has;
	}

}
