/*
 * location() returns the object one level up, the one reported by getLocation. The object comes
 * from obj or from local variable 0 of func, and obj is restored afterwards. The result is an
 * object value, and the stored form is the tag followed by the inherited reference.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.ObjectValue;
import net.sf.cyralor.model.expression.RValue;

/**	Location function, navigates "up" one level in the Hierarchie
 */
public class LocationFunc extends AbstractInternalObjectFunc
{
	private static final Logger logger = Logger.getLogger("cyralor.model.sysfunctions.LocationFunc");
	
	private static String tag = null;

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
			// The location may be null. It is still wrapped in an ObjectValue and logged as NULL,
			// not treated as an error.
			FClass loc = obj.getLocation();
			
			// Guarded by isLoggable so the names are only looked up and joined at FINEST.
			if(logger.isLoggable(Level.FINEST)) logger.finest("Location("+obj.getName()+")=" + (loc!=null?loc.getName():"NULL"));

			return new ObjectValue(loc);
		}
		catch (Exception e)
		{
			throw new CodeException(this, "no obj-ref in LocationFunc() available");
		}
		finally
		{
			obj = origObj;
		}
	}

	// ********************************************************************

	public String getName()
	{
		return "location()";
	}

	public int getType()
	{
		return RValue.TYPE_OBJECT;
	}

	// ********************************************************************

	public void store(PrintWriter f)
	{
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
	    // Nothing of its own follows the tag; only the base reference is appended.
	    super.store(f);
	}

	public static LocationFunc restore(BufferedReader f) throws Exception
	{
		LocationFunc loc = new LocationFunc();
		loc.restoreBase(f);
		return loc;
	}

}
