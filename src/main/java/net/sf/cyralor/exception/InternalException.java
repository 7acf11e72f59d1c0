package net.sf.cyralor.exception;

/**
 * Exception werden in der Programmausfuehrung geworfen
 * 
 * 
 */
public class InternalException extends FloydException {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 *
	 * @param msg Nachricht
	 */
	public InternalException (String msg) {
		super (msg);
	}

	@Override
	public String getFullMsg () {
		// The message gets the "Interner Fehler: " prefix.
		return "Interner Fehler: " + super.getMessage ( );
	}
}
