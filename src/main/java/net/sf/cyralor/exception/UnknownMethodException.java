package net.sf.cyralor.exception;

import net.sf.cyralor.model.CodeElem;

/**
 * Exception werden in der Programmausfuehrung geworfen
 * 
 * 
 */
public class UnknownMethodException extends CodeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 *
	 * @param code Code, der gerade ausgefuehrt wird
	 * @param msg Nachricht
	 */
	public UnknownMethodException(CodeElem code, String msg) {
		super (code, msg);
	}

	/**
	 * Returns only the message, without the code reference that CodeException would add.
	 */
	@Override
	public String getFullMsg () {
		return getMessage ( );
	}
}
