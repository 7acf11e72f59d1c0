package net.sf.cyralor;

import java.io.PushbackReader;
import java.io.StringReader;

import net.sf.cyralor.model.DefineMap;
import net.sf.cyralor.util.LineProvider;

/**
 * Diese Klasse wertet die Preprocessor-Direktiven (#define, #ifdef, 
 * #ifndef, #endif) in Floyd-Quelldateien aus und nimmt den gesamten 
 * Text in einen PushbackReader auf, damit er vom Lexer 
 * nach und nach gelesen werden kann.
 */
public class Preprocessor {
	
	/** Preprocessor-Kommandozeile: Kommentar */
	private final static String SLASH = "//";
	
	/** Preprocessor-Kommandozeile: #define */
	private final static String DEFINE_ = "#define ";  
	/** Preprocessor-Kommandozeile: #include */
	private final static String INCLUDE = "#include"; 

	/** Preprocessor-Kommandozeile: #ifdef */
	private final static String IFDEF_ = "#ifdef ";
	/** Preprocessor-Kommandozeile: #ifndef */
	private final static String IFNDEF_ = "#ifndef ";
	/** Preprocessor-Kommandozeile: #endif */
	private final static String ENDIF = "#endif";
	
	/** Provider für Zeilen aus der Quelldatei */
	private LineProvider lp;
	/** Dateiname der Quelldatei */
	private String filename;
	/** Zeichensatz der Quelldatei */
	private String charset;
	/** Aktuelle Zeilennummer */
	private int linenumber;
	/** Map für #define-Konstanten aus allen Dateien */
	private DefineMap map;
	/** Bei #ifdef und #ifndef: überspringe nichtdefinierte Zeilen */
	private boolean skip;
	/** wenn true, dann ifdef (und true) oder ifndef (und false) aktiv.
	 * Verschachteln von ifdef/ifndef ist nicht erlaubt */
	private boolean ifdef;
	
	
	/**
	 * Konstruktor
	 * @param filename Dateiname der Datei
	 * @param charset Zeichensatz der Quelldatei
	 * @param map Map für #define-Konstanten aus allen Dateien           
	 */
	public Preprocessor(String filename, String charset, DefineMap map) {
		this.filename = filename;
		this.charset = charset;
		this.map = map;
	}
	
	
	/**
	 * @return liefert die Anzahl der gelesenen Zeilen der Quelldatei.
	 * Wurde das Lesen noch nicht begonnen, dann 0.
	 */
	public int getLinesOfFile() {
		return linenumber;
	}
	
	
	/**
	 * Führt den Preprocessor aus. #define-Direktiven werden in einer Map
	 * abgespeichert, #include-Zeilen bleiben im Text erhalten. 
	 * @return Das Ergebnis des Preprocessors als PushbackReader mit einem
	 * Puffer von 1024 Zeichen.
	 * @throws Exception
	 */
	public PushbackReader process() throws Exception {
		StringBuffer filecontent = new StringBuffer();
		lp = new LineProvider(filename, charset);
		linenumber = 0;
		skip = false;
		ifdef = false;
		String line;
		while ((line = lp.getLine()) != null) {
			linenumber++;
			// Only lines that start with '#' in column 0 are directives; an indented '#' is passed
			// through as normal source.
			if ((line.length() != 0) && (line.charAt(0) == '#')) {  
				if (line.startsWith(DEFINE_)) {
					if (!skip) handleDefine(line);
				} else if (line.startsWith(INCLUDE)) {
					// Zeile bleibt für die spätere Auswertung erhalten
					if (!skip) filecontent.append(line);  
				} else if (line.startsWith(IFDEF_)) {
					handleIfdef(line, true);
				} else if (line.startsWith(IFNDEF_)) {
					handleIfdef(line, false);
				} else if (line.startsWith(ENDIF)) {
					handleEndif();
				} else {
					throw new Exception(
						new StringBuilder(".").append(linenumber).append(": ").append(
						"Unbekannte Direktive ").append(line).toString());
				}
				// damit bei Fehlern die Zeilennummer stimmt
				filecontent.append('\n');  
			} else {
				// Lines skipped by #ifdef or #ifndef still contribute their newline, which keeps
				// the line numbering intact.
				if (!skip) filecontent.append(line);
				filecontent.append('\n');
			}	
		}
		// Only one block can be open at a time, so an unclosed block is detected with a single
		// flag at end of file.
		if (ifdef) {
			throw new Exception(
				new StringBuilder(".").append(linenumber).append(": ").append(
				"#endif spätestens an Dateiende erwartet").toString());
		}
		// The pushback buffer of 1024 characters limits how far the lexer can unread.
		return new PushbackReader(new StringReader(filecontent.toString()), 1024);
	}
	
	
	/**
	 * Speichert die Konstanten aus den Preprocessor-Defines in einer Map.
	 * @param line eingelesene Zeile der Quelle, welche die Direktive enthält
	 * @throws Exception bei formalen Fehlern in den Definitionen
	 */
	private void handleDefine(String line) throws Exception {
		// The limit of 3 keeps spaces inside the value. For example "#define MAX  10 // x" gives
		// {"#define","MAX","10 // x"}.
		String [] field = line.split("( |\t)+", 3); 
		if ((field != null) && (field.length > 1)) {
			String replacement;
			if (field.length == 3) {
				int commentpos = field[2].indexOf(SLASH);
				// The check uses > 0 rather than >= 0, so a value that begins with "//" is kept
				// whole.
				if (commentpos > 0) {  // Kommentar nach Kommando abtrennen
					replacement = field[2].substring(0, commentpos).trim();
				} else {
					replacement = field[2];
				}
			} else {
				replacement = "0"; // wenn kein Wert vorhanden, auf 0 setzen
			}
			try {
				// DefineMap.put may reject a name or value; any exception it throws becomes a
				// line-numbered message.
				map.put(field[1], replacement); 
			} catch (Exception e) {
				throw new Exception(
					new StringBuilder(".").append(linenumber).append(
					":Fehler in Konstante oder Wert von #define").toString());
			}	
		} else {
			throw new Exception(
				new StringBuilder(".").append(linenumber).append(
				":Fehler in Struktur #define").toString());
		}
	}

	
	/**
	 * Wertet #ifdef bzw. #ifndef aus.
	 * @param line Zeile der Quelldatei, welche die Direktive enthält
	 * @param isPositive #ifdef oder #ifndef
	 * @throws Exception wenn bereits ifdef/ifndef aktiv ist
	 */
	private void handleIfdef(String line, boolean isPositive) throws Exception {
		if (ifdef) {
			throw new Exception(
				new StringBuilder(".").append(linenumber).append(
				":Verschachtelung von #ifdef oder #ifndef nicht erlaubt").toString());
		}
		// The flag is set before the key is evaluated, so the next #ifdef or #ifndef fails until
		// an #endif is read.
		ifdef = true;   // keine Verschachtelung erlaubt
		int offset;
		if (isPositive) 
			offset = IFDEF_.length();
		else
			offset = IFNDEF_.length();
		String key = line.substring(offset).trim();
		// Only presence in the map counts. A define with value "0" still counts as defined.
		if (map.containsKey(key)) {
			skip = !isPositive;    // bei #ifndef überspringen
		} else {
			skip = isPositive;     // bei #ifdef überspringen
		}
	}


	/**
	 * Setzt das Überspringen von Zeilen durch #ifdef oder #ifndef zurück.
	 * @throws Exception bei zu vielen endif
	 */
	private void handleEndif() throws Exception {
		// Skipping is cleared before the check, so even a stray #endif resets it.
		skip = false;
		if (ifdef) {
			ifdef = false;   // reset
		} else {
			throw new Exception(
				new StringBuilder(".").append(linenumber).append(
				":#endif ohne vorangegangenes #ifdef oder #ifndef").toString());
		}
	}
	
	
}
