package net.sf.cyralor.exception;

/**
 * Exception werden in der Programmausfuehrung geworfen
 * 
 * 
 */
public class ParserException extends FloydException {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 *
	 * @param msg Nachricht
	 */
	public ParserException (String msg) {
		super (msg);
	}

	@Override
	public String getFullMsg () {
		// The caret comes directly before the parser message.
		return "Parserfehler: ^" + getMessage ( );
	}
}
