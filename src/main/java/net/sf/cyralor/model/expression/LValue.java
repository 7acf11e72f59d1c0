/*
 * Declares what an assignment target offers: its type, a name, and one setter for each value kind
 * (int, string, object and arrays of each). Every setter may throw CodeException.
 */
package net.sf.cyralor.model.expression;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;

public interface LValue {

  public int getType();

  public String getName();

  public void setInt(final int value) throws CodeException;

  public void setString(final String value) throws CodeException;

  public void setObj(final FClass obj) throws CodeException;

  public void setIntArray(final int[] values) throws CodeException;

  public void setStringArray(final String[] values) throws CodeException;

  public void setObjArray(final FClass[] objs) throws CodeException;

}
