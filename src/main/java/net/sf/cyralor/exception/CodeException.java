package net.sf.cyralor.exception;

import net.sf.cyralor.model.CodeElem;

/**
 * Exception werden in der Programmausfuehrung geworfen
 * 
 * 
 */
public class CodeException extends FloydException {

	private static final long serialVersionUID = 1L;
	private CodeElem code;

	/**
	 * Konstruktor
	 *
	 * @param code Code, der gerade ausgefuehrt wird
	 * @param msg Nachricht
	 */
	public CodeException (CodeElem code, String msg) {
		super (msg);
		this.code = code;
	}

	@Override
	public String getFullMsg () {
		// With a code element, its reference is put directly before the message with no separator,
		// e.g. "main(3:5)" + "Break". Without one, only the message is returned.
		if (code != null)
			return code.getCodeRef ( )+getMessage ();
		else
			return getMessage ();
	}
}
