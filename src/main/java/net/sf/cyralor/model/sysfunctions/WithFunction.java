/*
 * Implements with(), a statement that sets one list of attributes and removes another on an
 * object. The parser fills the lists through addAttribute and removeAttribute, and eval applies
 * them to the explicit object or to the current object in local slot 0. store writes each list as
 * a count followed by quote-terminated names, and restore reads them back in the same order.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.RValue;

public class WithFunction extends AbstractInternalObjectFunc implements Statement
{
  private static final Logger logger = Logger.getLogger("cyralor.model.sysfunctions.WithFunction");

  List<String> addattribs = new LinkedList<>();
  List<String> removeattribs = new LinkedList<>();

  private static String tag = null;

  public void addAttribute(String attr)
  {
    addattribs.add(attr);
  }

  public void removeAttribute(String attr)
  {
    removeattribs.add(attr);
  }

  @Override
  public RValue eval() throws CodeException
  {
    FClass origObj = obj;

    try
    {
      if (obj == null)
        obj = func.getLocalVarMap().getObject(0);

      // Removals run after all additions, so a name in both lists is passed to removeAttribute
      // last.
      for (String s : addattribs)
        obj.setAttribute(s);

      for (String s : removeattribs)
        obj.removeAttribute(s);

      logger.finest("with: " + obj.getName() + ":" + obj.getAttributes().verbose());

      return null;
    }
    catch (Exception e)
    {
      // Any failure while applying attributes, not only a missing object, ends up as this
      // CodeException.
      throw new CodeException(this, "no obj-ref in with() available");
    }
    finally
    {
      obj = origObj;
    }
  }

  public String getName()
  {
    return "with()-Funktion";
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

    // Format: the add count, then each added name, then the remove count, then each removed name,
    // every item followed by a quote. For example, adding "a" and removing nothing writes 1"a"0".
    f.print(addattribs.size() + "\"");
    for (String s : addattribs)
      f.print(s + "\"");

    f.print(removeattribs.size() + "\"");
    for (String s : removeattribs)
      f.print(s + "\"");

    super.store(f);
  }

  public static WithFunction restore(BufferedReader f) throws Exception
  {
    WithFunction with = new WithFunction();

    // The counts must be read in the same sequence store wrote them, before restoreBase consumes
    // the shared data.
    int count = FloydData.readNumber(f);

    for (int i = 0; i < count; i++)
    {
      with.addattribs.add(FloydData.readString(f));
    }

    count = FloydData.readNumber(f);
    for (int i = 0; i < count; i++)
    {
      with.removeattribs.add(FloydData.readString(f));
    }

    with.restoreBase(f);
    return with;
  }
}
