package net.sf.cyralor.exception;

/**
 * Exception werden bei Wert-Ueberpruefungen geworfen
 * 
 * 
 */
public class ValueException extends FloydException {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 *
	 * @param msg Nachricht
	 */
	public ValueException (String msg) {
		super (msg);
	}

	/**
	 * Returns the message unchanged.
	 */
	@Override
	public String getFullMsg () {
		return getMessage ( );
	}
}
