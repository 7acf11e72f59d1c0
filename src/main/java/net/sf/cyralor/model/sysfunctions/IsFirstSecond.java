/*
 * isfirst() and issecond() share one class: type 1 checks whether the current object is in the
 * game's first list, type 2 whether it is in the second. The current object comes from obj or from
 * local variable 0 of func, and the result is 1 or 0. The stored form is the tag, the type ended
 * by a quote, then the inherited reference.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.ClassList;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

/**
 * implements isfirst(), issecond() for current object
 */
public class IsFirstSecond extends AbstractInternalObjectFunc
{

	private static String tag = null;

	/**
	 * Indexed by type - 1, so type 1 gives isfirst() and type 2 gives issecond().
	 */
	private static String[] funcname =
	{ "isfirst()", "issecond()" };

	// ************************ ATTRIBUTEN ********************************

	int type; // FIRST (1) oder SECOND (2)
	Game game;

	// ************************ KONSTRUKTOR *******************************

	/**
	 * Konstruktor
	 */
	public IsFirstSecond(int type, Game game)
	{
		this.type = type;
		this.game = game;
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

			ClassList list;
			// type picks the list to test: 1 means getFirst and 2 means getSecond. Any other value
			// throws, and the catch below turns that into a CodeException.
			switch (type)
			{
			case 1:
				list = game.getFirst();
				break;
			case 2:
				list = game.getSecond();
				break;
			default:
				throw new CodeException(this, "wrong type for IsFirstSecond");
			}
			// Membership is decided by the list's contains, giving 1 when the object is present
			// and 0 otherwise.
			return new IntValue(list.contains(obj) ? 1 : 0);
		}
		catch (Exception e)
		{
			throw new CodeException(this, "no obj-ref in " + funcname[type - 1] + " available");
		}
		finally
		{
			obj = origObj;
		}
	}

	// ********************************************************************

	public String getName()
	{
		return funcname[type - 1];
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
		// The type number comes first so that restore can pass it to the constructor before
		// reading the base reference.
		f.print(type + "\"");
	    super.store(f);
	}

	public static IsFirstSecond restore(BufferedReader f) throws Exception
	{
		int type = FloydData.readNumber(f);
		IsFirstSecond ifs = new IsFirstSecond(type, FloydData.game);
		ifs.restoreBase(f);
		return ifs;
	}

}
