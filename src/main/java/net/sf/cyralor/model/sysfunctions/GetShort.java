/*
 * getshort() returns an object's short name for a case and an article. Both are int arguments,
 * taken from the compile stack in create. The object comes from obj or from local variable 0 of
 * func. The two argument expressions are stored after the tag and before the inherited reference,
 * and restore reads them in that same order.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.Stack;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;

/**
 * implements getshort(<obj>)
 */
public class GetShort extends AbstractInternalObjectFunc implements Statement
{

	private static String tag = null;

    // ************************ ATTRIBUTEN ********************************

    RValue casus; // Argument of getshort
    RValue artikel; // Argument of getshort



    /**
     * Arguments lie on the stack in call order, so the top is the second one, the article, and
     * must be popped before the first, the case. Each must be typed int, or a CodeException names
     * the bad one.
     */
    public void create(Stack<RValue> stack) throws Exception
    {
        artikel = stack.pop();
        casus = stack.pop();
        if(casus.getType() != RValue.TYPE_INT)
        {
            throw new CodeException(this,"erster Parameter von getShort() muss eine Zahl sein (Casus, C_...)");
        }
        if(artikel.getType() != RValue.TYPE_INT)
        {
            throw new CodeException(this,"zweiter Parameter von getShort() muss eine Zahl sein (Artikel)");
        }
    }


	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public GetShort()
	{
		super();
	}

	public RValue eval() throws CodeException
	{
		FClass origObj = obj;
		try
		{
			if (obj == null)
			{
				obj = func.getLocalVarMap().getObject(0);
			}
			// casus and artikel are evaluated on every call, so they may depend on runtime values.
			// A failure there is also reported as a missing object reference.
			return new StringValue(obj.getShort(casus.eval().getInt(), artikel.eval().getInt()));
		}
		catch (Exception e)
		{
			throw new CodeException(this, "no obj-ref in getShort() available");
		}
		finally
		{
			obj = origObj;
		}
	}

	// ********************************************************************

	public String getName()
	{
		return "getShort()";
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
        // The order casus, artikel, base reference must match the order in restore.
        casus.store(f);
        artikel.store(f);
	    super.store(f);
	}

	public static GetShort restore(BufferedReader f) throws Exception
	{
		GetShort getsh = new GetShort();
		// The argument elements are read in stored order before restoreBase, which expects the
		// stream to be positioned at the reference.
		getsh.casus = (RValue) FloydData.createCodeElem(f);
		getsh.artikel = (RValue) FloydData.createCodeElem(f);
		getsh.restoreBase(f);
		return getsh;
	}

}
