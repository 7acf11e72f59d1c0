/*
 * Implements super, which evaluates to the superclass object of the current object or of the
 * FClass fixed at construction. eval swaps in the base when no object reference is set and always
 * restores the field afterwards. store writes the base id, or -1 when there is none, followed by
 * the shared base data. restore turns that id back into an index into FloydData.classlist.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.expression.ObjectValue;
import net.sf.cyralor.model.expression.RValue;

public class SuperFunction extends AbstractInternalObjectFunc
{
  private static final Logger logger = Logger.getLogger("cyralor.model.sysfunctions.SuperFunction");

  private FClass base;

  private static String tag = null;

  public SuperFunction(FClass base)
  {
    this.base = base;
  }

  /**
   * obj is swapped only for the duration of this call, and the finally block puts the original
   * back. Any failure, such as a null base, is reported as a CodeException.
   */
  @Override
  public RValue eval() throws CodeException
  {
    FClass origObj = obj;

    try
    {
      if (obj == null)
        obj = base;

      return new ObjectValue(obj.getSuper());
    }
    catch (Exception e)
    {
      logger.fine("Keine Ausgangsklasse für super()");

      throw new CodeException(this, "Keine Ausgangsklasse für super gefunden!!");
    }
    finally
    {
      obj = origObj;
    }
  }

  public String getName()
  {
    return "super";
  }

  public FClass getThis()
  {
    // Slot 0 of the enclosing function's local variables holds the current object.
    return func.getLocalVarMap().getObject(0);
  }

  public int getType()
  {
    return RValue.TYPE_OBJECT;
  }

  public void store(PrintWriter f)
  {
    if (tag == null)
      tag = FloydData.lookupTag(getClass().getName());

    f.print(tag);

    // -1 marks a missing base, and restore checks for this value before indexing the class list.
    if (base != null)
      f.print(base.getId());
    else
      f.print(-1);

    f.print('"');

    super.store(f);
  }

  public static SuperFunction restore(BufferedReader f) throws Exception
  {
    int baseindex = FloydData.readNumber(f);
    FClass obj = null;

    if (baseindex >= 0)
      obj = FloydData.classlist.get(baseindex);

    SuperFunction sup = new SuperFunction(obj);

    sup.restoreBase(f);
    return sup;
  }
}
