/*
 * Implements used(), which reports as 1 or 0 whether an object is marked as used. It targets the
 * explicit object or, when none is set, the current object in local slot 0, and always restores
 * the object field afterwards. Serialization carries only the class tag and the shared base data.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;

public class UsedFunction extends AbstractInternalObjectFunc
{
  private static final Logger logger = Logger.getLogger("cyralor.model.sysfunctions.UsedFunction");

  private static String tag = null;

  @Override
  public RValue eval() throws CodeException
  {
    // ret is only needed for the log line in the finally block. It stays -1 when an exception
    // occurs before the check.
    int ret = -1;
    FClass origObj = obj;

    try
    {
      if (obj == null)
        obj = func.getLocalVarMap().getObject(0);

      if (obj.isUsed())
      {
        ret = 1;
        return new IntValue(1);
      }
      else
      {
        ret = 0;
        return new IntValue(0);
      }
    }
    catch (Exception e)
    {
      throw new CodeException(this, "no obj-ref in used() available");
    }
    finally
    {
      // The log runs before obj is restored, so it names the object that was actually queried.
      logger.finest((obj != null ? obj.getName() : null) + ".used=" + ret);

      obj = origObj;
    }
  }

  public String getName()
  {
    return "used()-Funktion";
  }

  public int getType()
  {
    return RValue.TYPE_INT;
  }

  public void store(PrintWriter f)
  {
    if (tag == null)
      tag = FloydData.lookupTag(getClass().getName());

    f.print(tag);

    super.store(f);
  }

  public static UsedFunction restore(BufferedReader f) throws Exception
  {
    UsedFunction usedfunc = new UsedFunction();

    usedfunc.restoreBase(f);
    return usedfunc;
  }
}
