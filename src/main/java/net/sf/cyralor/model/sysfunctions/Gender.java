/*
 * gender() returns the object's gender as an int. The object comes from obj or, if that is unset,
 * from local variable 0 of the enclosing function. Its stored form is the class tag followed by
 * the inherited object or function reference.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

public class Gender extends AbstractInternalObjectFunc implements InternalObjectFunc
{

	private static String tag = null;

	// ********************************************************************

	public RValue eval() throws CodeException
	{
		// obj is put back in finally, so the fallback taken from local variable 0 is never kept
		// and is looked up again on each evaluation.
		FClass origObj = obj;
		try
		{
			if (obj == null)
			{
				obj = func.getLocalVarMap().getObject(0);
			}
			return new IntValue(obj.getGender());
		}
		catch (Exception e)
		{
			// Any failure, including both obj and func being null, is reported as this
			// CodeException.
			throw new CodeException(this, "no obj-ref in Gender() available");
		}
		finally
		{
			obj = origObj;
		}
	}

	// ********************************************************************

	public String getName()
	{
		return "gender()";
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
		super.store(f);
	}

	public static Gender restore(BufferedReader f) throws Exception
	{
		Gender gen = new Gender();
		gen.restoreBase(f);
		return gen;
	}

}
