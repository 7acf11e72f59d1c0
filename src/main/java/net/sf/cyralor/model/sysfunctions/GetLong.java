/*
 * getlong() returns an object's long text as a string value. It takes the object from obj or, when
 * that is null, from local variable 0 of func, and restores obj afterwards. Serialization is the
 * class tag plus the inherited reference.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;

/**
 * implements getlong(<obj>)
 */
public class GetLong extends AbstractInternalObjectFunc implements Statement
{

	private static String tag = null;

	// ************************ ATTRIBUTEN ********************************


	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public GetLong()
	{
		super();
	}

	public RValue eval() throws CodeException
	{
		// Saving obj lets the finally block undo the fallback, so a reference set with setObject
		// is never overwritten by the local-variable lookup.
		FClass origObj = obj;
		try
		{
			if (obj == null)
			{
				obj = func.getLocalVarMap().getObject(0);
			}
			return new StringValue(obj.getLong());
		}
		catch (Exception e)
		{
			// A null func, an empty variable slot or a failing getLong all end here as the same
			// CodeException.
			throw new CodeException(this, "no obj-ref in getLong() available");
		}
		finally
		{
			obj = origObj;
		}
	}

	// ********************************************************************

	public String getName()
	{
		return "getLong()";
	}

	public int getType()
	{
		return RValue.TYPE_STRING;
	}

	// ********************************************************************

	public void store(PrintWriter f)
	{
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		super.store(f);
	}

	public static GetLong restore(BufferedReader f) throws Exception
	{
		// The tag has already been consumed, so only the base reference remains to be read.
		GetLong gel = new GetLong();
		gel.restoreBase(f);
		return gel;
	}

}
