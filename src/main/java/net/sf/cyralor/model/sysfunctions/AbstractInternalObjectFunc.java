/*
 * Base for system functions that act on one object: a subclass's eval uses obj when it is set and
 * otherwise reaches the object through func. store and restoreBase write and read whichever
 * reference is present, so each subclass appends this part after its own data.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.expression.RValue;

/**
 * holds references to object and function where it is currently executed
 * and implements storage- and restore-methods
 */
public abstract class AbstractInternalObjectFunc extends SystemFunction implements InternalObjectFunc, RValue
{
	FClass obj = null;
	Function func = null;

	protected AbstractInternalObjectFunc()
	{
		this.obj = null;
		this.func = null;
	}

	public void setObject(FClass obj)
	{
		this.obj = obj;
	}

	public void setFunction(Function func)
	{
		this.func = func;
	}

	public abstract RValue eval() throws CodeException;

	public void store(PrintWriter f)
	{
		if (obj != null)
		{
			// obj takes precedence over func; a reference is written as C or F, then its id, then
			// a closing quote, and # is written when neither is set.
			f.print("C" + obj.getId() + "\"");
		}
		else if (func != null)
		{
			f.print("F" + func.getId() + "\"");
		}
		else
		{
			f.print("#");
		}
	}

	/**
	 * Reads back exactly what store wrote: after C or F the number is used as an index into
	 * FloydData.classlist or funclist, so ids must match those positions. After # both fields stay
	 * null.
	 */
	public void restoreBase(BufferedReader f) throws Exception
	{
		int c = f.read();
		if (c == '#')
		{
			return;
		}
		int index = FloydData.readNumber(f);
		if (c == 'C')
		{
			this.obj = FloydData.classlist.get(index);
		}
		else if (c == 'F')
		{
			this.func = FloydData.funclist.get(index);

		}
	}

}
