/*
 * in() tells whether the current object lies in a given container and returns 1 or 0. The
 * container expression is taken from the compile stack in create and evaluated on every call. The
 * current object comes from obj or from local variable 0 of func. The container expression is
 * stored between the tag and the inherited reference.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * implements in(<contained>)
 */
public class InFunction extends AbstractInternalObjectFunc implements Statement
{

	private static String tag = null;


	RValue cont;


	public void create(Stack<RValue> stack) throws Exception
	{
		// Only one argument is popped, and it must be typed as an object at compile time; anything
		// else is rejected before run time.
		cont = stack.pop();
		if (cont.getType() != RValue.TYPE_OBJECT)
		{
			throw new CodeException(this, "in() muss ein Objekt \u00fcbergeben werden");
		}
	}
	


	// ********************************************************************

	public RValue eval() throws CodeException
	{
		FClass origObj = obj;
		try
		{
			if (obj == null)
			{
				obj = func.getLocalVarMap().getObject(0);
			}
			// The container is evaluated each time, and obj.in decides the 1 or 0. An exception
			// from either step lands in the catch below with the same message.
			FClass container = cont.eval().getObj();
			return new IntValue(obj.in(container) ? 1 : 0);
		}
		catch (Exception e)
		{
			throw new CodeException(this, "no obj-ref in in() available");
		}
		finally
		{
			obj = origObj;
		}
	}

	// ********************************************************************

	public String getName()
	{
		return "in()";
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
		// The container element is written before the base reference, matching the read order in
		// restore.
		cont.store(f);
	    super.store(f);
	}

	public static InFunction restore(BufferedReader f) throws Exception
	{
		InFunction in = new InFunction();
		in.cont  = (RValue) FloydData.createCodeElem(f);
		in.restoreBase(f);
		return in;
	}

}
