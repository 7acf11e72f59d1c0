/*
 * Implements toggle(), a statement that flips whether an object carries a named attribute. eval
 * works on the explicit object or on the current object from local slot 0, adds or removes the
 * attribute, and dumps the object. Serialization writes the attribute name before the shared base
 * data.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;

public class ToggleFunction extends AbstractInternalObjectFunc implements Statement
{
  String attr;

  private static String tag = null;

  public ToggleFunction(String attr)
  {
    this.attr = attr;
  }

  @Override
  public RValue eval() throws CodeException
  {
    FClass origObj = obj;

    try
    {
      if (obj == null)
        obj = func.getLocalVarMap().getObject(0);

      // An absent attribute is stored with its own name as the value, and a present one is
      // removed. Calling toggle twice therefore restores the original state.
      if (!obj.hasAttribute(attr))
        obj.getAttributes().put(attr, attr);
      else
        obj.getAttributes().remove(attr);

      obj.dump();
    }
    catch (Exception e)
    {
      // Any exception, including a missing object, is reported with this single message.
      throw new CodeException(this, "no obj-ref in toggle() available");
    }
    finally
    {
      obj = origObj;
    }

    return null;
  }

  public String getName()
  {
    return "toggle()-Funktion";
  }

  public int getType()
  {
    return RValue.TYPE_NONE;
  }

  public void store(PrintWriter f)
  {
    if (tag == null)
      tag = FloydData.lookupTag(getClass().getName());

    f.print(tag);

    // The quote closes the attribute string, and restore reads up to it with FloydData.readString.
    f.print(attr + '"');

    super.store(f);
  }

  public static ToggleFunction restore(BufferedReader f) throws Exception
  {
    String attribute = FloydData.readString(f);
    ToggleFunction tog = new ToggleFunction(attribute);

    tog.restoreBase(f);
    return tog;
  }
}
