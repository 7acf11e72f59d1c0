/*
 * Base class for built-in functions. By default a function is not static, so no constant folding
 * happens unless a subclass overrides isStatic. Every value getter throws a CodeException, because
 * a function object has to be evaluated rather than read directly.
 */
package net.sf.cyralor.model.sysfunctions;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FClass;

public class SystemFunction extends CodeBase
{
  public boolean isStatic()
  {
    return false;
  }

  public int getInt() throws CodeException
  {
    throw new CodeException(this, "Keine Wertabfragen auf Funktionen");
  }

  public int[] getIntArray() throws CodeException
  {
    throw new CodeException(this, "Keine Wertabfragen auf Funktionen");
  }

  public FClass getObj() throws CodeException
  {
    throw new CodeException(this, "Keine Wertabfragen auf Funktionen");
  }

  public FClass[] getObjArray() throws CodeException
  {
    throw new CodeException(this, "Keine Wertabfragen auf Funktionen");
  }

  public String getString() throws CodeException
  {
    throw new CodeException(this, "Keine Wertabfragen auf Funktionen");
  }

  public String[] getStringArray() throws CodeException
  {
    throw new CodeException(this, "Keine Wertabfragen auf Funktionen");
  }
}
