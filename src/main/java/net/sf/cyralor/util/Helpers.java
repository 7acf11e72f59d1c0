package net.sf.cyralor.util;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Utility-Klasse fuer allgemeine Hilfsfunktionen
 */
public class Helpers {
	
	// Konstanten fuer gefundenes Betriebssystem
	public static final int OS_UNKNOWN = 0;	// Unbekanntes Betriebssystem
	public static final int OS_WIN = 1;		// Windows
	public static final int OS_MAC = 2;		// Apple
	
	
	private static final Logger logger = Logger.getLogger("cyralor.util.Helpers");
	
	
	/** Konstruktor - verhindert das Erzeugen von Objekten dieser Klasse
	 *   (Zugriff auf die Funktionalitaet nur per static-Methoden)
	 */
	private Helpers() {
	}
	
	
	/** Liefert das gerade benutzte Betriebssystem
	 * @return Eine der Konstanten OS_WIN, OS_MAC, 
	 *    OS_UNKNOWN (= OS_UNKNOWN ist ungleich OS_WIN und ungleich OS_MAC!)
	 */
	public static int os() {
		String osName = System.getProperty("os.name");
		int result = OS_UNKNOWN;
		if (osName != null) {
			osName = osName.toLowerCase();
			if (osName.indexOf("windows") >= 0) 
				result = OS_WIN;
			// Checked after "windows" so it overrides it; "darwin" contains "win" but not
			// "windows", so only names containing "mac" give OS_MAC.
			if (osName.indexOf("mac") >= 0) 
				result = OS_MAC;
		}
		return result;
	}
	
	
	/** Extrahiert den Verzeichnisanteil eines Dateinamens
	 * @param filename Verzeichnis und Dateiname (Windows oder Unix-Syntax)
	 * @return Der Verzeichnisanteil einschliesslich abschliessendem / oder \ 
	 *     oder "./" wenn nur Dateiname angegeben wurde
	 */
	public static String extractBaseDirectory(String filename) {
		String base = null;
		int pos = filename.lastIndexOf('/');
		// pos > 0, not >= 0: a leading "/" alone (e.g. "/a.txt") yields "./", and a '/' anywhere
		// wins over any '\\'.
		if (pos > 0) 
			base = filename.substring(0, pos+1);
		else {
			pos = filename.lastIndexOf('\\');
			if (pos > 0) 
				base = filename.substring(0, pos+1);
			else
				base = "./";
		}
		if (logger.isLoggable(Level.FINER)) 
			logger.finer("extracted base: " + base);
		return base;
	}
	
	
	/** Extrahiert den Dateianteil eines Dateinamens
	 * @param filename Verzeichnis und Dateiname (Windows oder Unix-Syntax)
	 * @return Der Dateianteil oder falls kein Verzeichnisanteil gefunden wurde der ganze String
	 */
	public static String extractSimpleFile(String filename) {
		String simple = null;
		int len = filename.length();
		int pos = filename.lastIndexOf('/');
		// Same rule as extractBaseDirectory: a separator at index 0 is ignored, so "/a.txt" is
		// returned whole.
		if (pos > 0) 
			simple = filename.substring(pos+1, len);
		else {
			pos = filename.lastIndexOf('\\');
			if (pos > 0) 
				simple = filename.substring(pos+1, len);
			else
				simple = filename;
		}
		if (logger.isLoggable(Level.FINER)) 
			logger.finer("extracted simple file: " + simple);
		return simple;
	}
	
	
	/** Formatiert einen Stack Trace fuer die Ausgabe als Text
	 * @param e Exception mit Stack Trace
	 * @return die textuelle Repraesentation des Stack Trace
	 */
	public static String formatStacktrace(Exception e) {
		StackTraceElement stack[] = e.getStackTrace();
		StringBuffer buf = new StringBuffer();
		buf.append(e.toString());
		buf.append("\n");
		for (StackTraceElement s : stack) 
			buf.append("\n" + s.toString());
		return buf.toString();
	}
	
	
	/** Liefert das uebergebene Verzeichnis, wenn es beschreibbar ist, oder das Benutzerverzeichnis
	 * @param dir Einzeilige Beschreibung eines Verzeichnis
	 * @return Das Verzeichnis selber oder das Benutzerverzeichnis (System.getProperty("user.home"))
	 */
	public static String getDir(String dir) {
		File fd = new File(dir);
		return (fd.canWrite() ? dir : System.getProperty("user.home"));
	}
	
	
	/** Wandelt einen Floyd-String in einen einzeiligen String um.
	 *   Das erste und letzte Zeichen (Anfuehrungszeichen) werden entfernt; nach einer Zeile,
	 *   die mit ^ endet, wird kein Leerzeichen eingefuegt.
	 * @param floydString Ein String, wie er im Floyd-Programm vorkommt, mehrzeilig
	 * @return Der entsprechende einzeilige String ohne Anfuehrungszeichen
	 */
	public static String makeString(String floydString) {
		// Erstes und letztes Zeichen (Anfuehrungszeichen) entfernen
		int len = floydString.length();
		// Assumes at least two characters; a length below 2 makes substring throw.
		String content = floydString.substring(1, len-1);
		
		// Aus mehrzeiligen Strings einen einzeiligen machen
		String[] parts = content.split("\n( |\t)*");
		StringBuffer result = new StringBuffer(parts[0]);
		int partcount = parts.length;
		for (int i = 1; i < partcount; i++) {
			// A line ending in ^ is joined without a blank, and the ^ itself stays for
			// replaceChars to turn into a newline.
			if (!parts[i-1].endsWith("^"))
				result.append(" ");
			result.append(parts[i]);
		}
		
		return result.toString();
	}
	
	
	/** Zerlegt einen mehrzeiligen String in einen ArrayList mit einzelnen Tokens
	 *   (Textteile und Platzhalter in spitzen Klammern).
	 * @param floydString Ein String in Floyd-Notation, mehrzeilig, mit Single- oder Double-Quotes
	 * @return Eine Liste von Strings, die die zerteilten Token enthaelt.
	 */
	public static List<String> cutString(String floydString) {
		// Tokenizer: text runs and placeholders "<a b>" or "<a b c d>" become separate list
		// entries, in order.
		String content = makeString(floydString);
		ArrayList<String> list = new ArrayList<String>();
		final int OUTSIDE = 0;		//ausserhalb, z.B. vor <
		final int SUBST_BEGIN = 1;	//Anfang eines Platzhalters (nach <)
		final int SUBST_P1  = 2;	//Teil 1 vom Platzhalter
		final int SUBST_BLANK = 3;	//Blank nach Teil 1
		final int SUBST_P2 = 4;		//Teil 2 vom Platzhalter
		final int SUBST_BLANK2 = 5; //Blank nach Teil 2
		final int SUBST_P3 = 6;		//Teil 3 vom Platzhalter
		final int SUBST_BLANK3 = 7; //Blank nach Teil 3
		final int SUBST_P4 = 8;		//Teil 4 vom Platzhalter
		final int TEXT = 9;			//Text ohne Platzhalter
		int len = content.length();
		int state = OUTSIDE;
		int partlen = 0;
		for (int i = 0; i < len; i++) {
			switch(content.charAt(i)) {
			case ' ':
				if (state == SUBST_P1)
					state = SUBST_BLANK;
				else if (state == SUBST_P2)
					state = SUBST_BLANK2;
				else if (state == SUBST_P3)
					state = SUBST_BLANK3;
				else
					state = TEXT;
				partlen++;
				break;
			case '<':
				// partlen counts the current token back from i; on '<' the pending text is flushed
				// and the '<' starts the new token.
				state = SUBST_BEGIN;
				if (partlen > 0)
					list.add(content.substring(i-partlen, i));
				partlen = 1;
				break;
			case '>':
				// Only two- or four-part placeholders close a token; "<a>" or "<a b c>" keep
				// growing as text until the next '<' or the end.
				if (state == SUBST_P2 || state == SUBST_P4) {
					list.add(content.substring(i-partlen, i+1));
					partlen = 0;
					state = OUTSIDE;
				} else 
					partlen++;
				break;
			default:
				switch(state) {
				case OUTSIDE:
					state = TEXT;
					break;
				case SUBST_BEGIN:
					state = SUBST_P1;
					break;
				case SUBST_BLANK:
					state = SUBST_P2;
					break;
				case SUBST_BLANK2:
					state = SUBST_P3;
					break;
				case SUBST_BLANK3:
					state = SUBST_P4;
					break;
				}
				// Default inside TEXT or a placeholder part just extends the token; the state
				// stays unchanged.
				partlen++;
			}
		}
		// Flushes the trailing text or an unclosed placeholder; an empty content gives an empty
		// list.
		if (partlen > 0)
			list.add(content.substring(len-partlen, len));
		
		return list;
	}
	
	
	
	/** Ersetzt das Steuerzeichen ^ durch einen Zeilenumbruch und \ durch Anfuehrungszeichen.
	 * @param orig Original-String mit ^ und \
	 * @return Ersetzter String mit Zeilenumbruechen und Anfuehrungszeichen
	 */
	public static String replaceChars(String orig) {
		orig = orig.replace('^', '\n');
		// Order is irrelevant here since the two replacements touch distinct characters.
		orig = orig.replace('\\', '"');
		return orig;
	}
	
	
	/** Fuer die Sortierung:
	 *     ö, ä, ü, ß durch oe, ae, ue und ss ersetzen 
	 * @param s der String 
	 * @return der String mit ersetzten Umlauten
	 */
	public static String umlReplace(String s) {
		final String[] u1 = {"\u00f6", "\u00e4", "\u00fc", "\u00df"};
		final String[] u2 = {"oe", "ae", "ue", "ss"};
		for (int i=0; i<4; i++) 
			s = s.replace(u1[i], u2[i]);
		return s;
	}
	
	
	/** Fuer die Sortierung:
	 *     alle Punkte in "mr.", "mrs." und "dr." loeschen
	 * @param s der String (bereits "lower case")
	 * @return der String ohne Punkte
	 */
	public static String dotReplace(String s) {
		// Plain substring replace: any "dr." inside a word, e.g. "hydr.", loses its dot too;
		// "mrs." is already covered by the match "mr." is not, since "mrs." does not contain
		// "mr.".
		final String[] u1 = {"mr.", "mrs.", "dr."};
		final String[] u2 = {"mr", "mrs", "dr"};
		for (int i=0; i<3; i++) 
			s = s.replace(u1[i], u2[i]);
		return s;
	}
	
	
	/** Zerlegt einen String in seine Teile
	 * @param str Der String, z.B. "aa:bb:cc:dd"
	 * @param separator Das Trennzeichen, z.B. ':'
	 * @return String-Array mit den einzelnen Werten, z.B. String[] {"aa", "bb", "cc", "dd"}
	 */
	public static String[] splitValueArray(String str, char separator) {
		LinkedList<String> list = new LinkedList<String>();
		int start = 0;
		int i = 0, len = str.length();
		for (; i < len; i++) 
			if (str.charAt(i) == separator) {
				// Consecutive separators give empty entries: "a::b" gives {"a", "", "b"}.
				if (start == i) 
					list.add("");
				else
					list.add(str.substring(start, i));
				start = i+1;
			}
		// A trailing separator adds no empty last entry: "a:b:" gives {"a", "b"}; "" gives an
		// empty array.
		if (start != len) 
			list.add(str.substring(start, len));
		String[] result = new String[list.size()];
		for (i = 0; i < list.size(); i++) 
			result[i] = list.get(i);
		return result;
	}
	
	
	/** Liefert die HTML-Repraesentation einer Farbe
	 * @param c eine Java-Farbe
	 * @return String der Form "#RRGGBB"
	 */
	public static String getHex(Color c) {
		String s = Integer.toHexString(c.getRGB() | 0xFF000000);
		// getRGB includes the alpha byte; it is set to FF, so the string always has 8 digits and
		// dropping two leaves RRGGBB.
		return "#" + s.substring(2);
	}
	
	
	/** Wandelt ein int-Array in einen String um, der die Array-Werte getrennt durch senkrechte Striche enthaelt
	 * @param arr Das int-Array
	 * @return der String mit den Array-Werten
	 */
	public static String intArray2String(int[] arr) {
		// Length prefix first: {3, 7} gives "2|3|7"; string2intArray relies on it.
		String result = Integer.toString(arr.length);
		for (int value : arr)
			result += "|" + value;
		return result;
	}
	
	
	/** Wandelt einen String, der int-Werte getrennt durch senkrechte Striche enthaelt, in ein int-Array um
	 * @param str der String mit den Array-Werten
	 * @return das daraus entstandene int-Array
	 */
	public static int[] string2intArray(String str) {
		String[] parts = str.split("\\|");
		// Reads exactly the count in parts[0]; extra values are ignored, too few throw.
		int length = Integer.parseInt(parts[0]);
		int arr[] = new int[length];
		for (int i = 0; i < length; i++) 
			arr[i] = Integer.parseInt(parts[i+1]);
		return arr;
	}
	
	
	/** Wandelt ein String-Array in einen String um, der die Array-Werte getrennt durch senkrechte Striche enthaelt
	 * @param arr Das String-Array
	 * @return der String mit den Array-Werten
	 */
	public static String strArray2String(String[] arr) {
		// Elements containing "|" would break string2StringArray; null elements are written as
		// empty strings, which is how they read.
		String result = Integer.toString(arr.length);
		for (String s : arr)
			result += "|" + (s == null ? "" : s);
		return result;
	}
	
	
	/** Wandelt einen String, der String-Werte getrennt durch senkrechte Striche enthaelt, in ein String-Array um
	 * @param str der String mit den Array-Werten
	 * @return das daraus entstandene String-Array
	 */
	public static String[] string2StringArray(String str) {
		// Limit -1, damit leere Werte am Ende erhalten bleiben
		String[] parts = str.split("\\|", -1);
		int length = Integer.parseInt(parts[0]);
		String arr[] = new String[length];
		for (int i = 0; i < length; i++) 
			arr[i] = parts[i+1];
		return arr;
	}
	
}
