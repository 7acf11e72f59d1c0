package net.sf.cyralor.model.sysfunctions;

import net.sf.cyralor.model.FClass;

/** interface for internal Object-functions like has(<attribute>), in(<thing>), itemcount
 *  they all need operate on one unnamed reference of type FClass (this)
 */
public interface InternalObjectFunc
{


	/**
	 * Binds the implicit object the function works on in place of local object 0.
	 */
	public abstract void setObject(FClass obj);

}
