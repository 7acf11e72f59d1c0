package net.sf.cyralor.exception;

/**
 * Exception werden in der Programmausfuehrung geworfen
 * 
 * 
 */
public abstract class FloydException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Konstruktor
	 * 
	 * @param msg Nachricht
	 */
	FloydException (String msg) {
		super (msg);
	}

	/**
	 * Konstruktor
	 */
	FloydException () {
	}

	/**
	 * Ermittelt alle Infos fuer die Exception
	 * 
	 * @return Zeichenkette mit KLassifizierung, Grund etc.
	 */
	public abstract String getFullMsg ();

	/**
	 * Gibt verbose Version der Exception zurueck
	 * 
	 * Bei sonstigen Exceptions wird der Stack mit ausgegeben
	 * 
	 * @param e Exception
	 * @return vollstaendige Exception-Meldung
	 */
	public static String verboseException (Exception e) {
		// CodeException and the other FloydExceptions return their own full message.
		if (e instanceof FloydException) {
			return ((FloydException) e).getFullMsg ( );
		}
		// Any other exception prints its stack trace to stderr and returns the plain message,
		// which may be null.
		e.printStackTrace ( );
		return e.getMessage ( );
	}
}
