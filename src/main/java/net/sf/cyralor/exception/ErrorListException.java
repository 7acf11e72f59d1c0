package net.sf.cyralor.exception;

/**
 * Listet mehrere Exception auf
 * 
 */
public class ErrorListException extends FloydException {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 *
	 * @param msg Nachricht
	 */
	public ErrorListException (String msg) {
		super (msg);
	}

	/**
	 * Returns the message unchanged, with no prefix.
	 */
	@Override
	public String getFullMsg () {
		return getMessage ( );
	}

}
