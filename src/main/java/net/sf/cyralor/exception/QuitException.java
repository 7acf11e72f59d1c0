package net.sf.cyralor.exception;

import net.sf.cyralor.model.CodeElem;

/**
 * Exception werden in der Programmausfuehrung geworfen
 * 
 * 
 */
public class QuitException extends CodeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 *
	 * @param code Code, der gerade ausgefuehrt wird
	 */
	public QuitException (CodeElem code) {
		super (code, "Quit");
	}

	/**
	 * Fixed text; the code position is not shown.
	 */
	@Override
	public String getFullMsg () {
		return "QuitException";
	}
}
