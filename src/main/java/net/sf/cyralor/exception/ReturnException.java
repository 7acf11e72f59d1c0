package net.sf.cyralor.exception;

import net.sf.cyralor.model.CodeElem;

/**
 * Exception werden in der Programmausfuehrung geworfen
 * 
 * 
 */
public class ReturnException extends CodeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 *
	 * @param code Code, der gerade ausgefuehrt wird
	 */
	public ReturnException (CodeElem code) {
		super (code, "Return");
	}

	/**
	 * Fixed text; the code position is not shown.
	 */
	@Override
	public String getFullMsg () {
		return "ReturnException";
	}
}
