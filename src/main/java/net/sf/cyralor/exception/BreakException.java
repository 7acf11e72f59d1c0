package net.sf.cyralor.exception;

import net.sf.cyralor.model.CodeElem;

/**
 * Exception werden in der Programmausfuehrung geworfen
 * 
 * 
 */
public class BreakException extends CodeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 *
	 * @param code Code, der gerade ausgefuehrt wird
	 */
	public BreakException (CodeElem code) {
		super (code, "Break");
	}

	/**
	 * Returns fixed text and leaves out the code position, unlike CodeException.
	 */
	@Override
	public String getFullMsg () {
		return "BreakException";
	}
}
