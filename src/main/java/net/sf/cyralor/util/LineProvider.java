package net.sf.cyralor.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Line Provider: Liefert bei jedem getLine()-Aufruf die naechste Zeile einer Datei
 */
public class LineProvider {
	
	BufferedReader f;
	boolean open = false;	// False, bis die Datei wirklich gebraucht wird
	String fname;
	String charset;
	
	
	/** Konstruktor
	 * @param filename Name der Datei, aus der die Zeilen gelesen werden sollen
	 * @param charset Der verwendete Zeichensatz, z.B. "ISO8859_1"
	 */
	public LineProvider(String filename, String charset) {
		fname = filename;
		this.charset = charset;
	}
	
	
	/** Liefert die naechste Zeile der Eingabedatei oder null, wenn keine weiteren Zeilen mehr kommen
	 * @return Die naechste Zeile aus der Eingabedatei oder null, wenn keine weiteren Zeilen mehr kommen
	 * @throws Exception Fehler beim Oeffnen oder Lesen der Datei
	 */
	public String getLine() throws Exception {
		
		// The file is opened lazily on the first call; openFile either returns true or throws.
		if (!open) 
			if (!openFile())
				return null;
			else
				open = true;
		try {
			String line;
			if ((line = f.readLine()) != null) return line;
			// After end of file the reader is closed but open stays true, so a further call reads
			// from a closed reader and throws.
			f.close();
		} catch(IOException e) {
			try { f.close(); } catch(IOException e2) { }
			throw new Exception("Fehler beim Lesen der Datei " + fname);
		}
		return null;
	}
	
	
	/** Liefert alle Zeilen der Datei in einer List (je eine Zeile pro Element)
	 * @return Liste mit den Zeilen
	 * @throws Exception Fehler beim Zugriff auf die Datei
	 */
	public List<String> getAllLines() throws Exception {
		List<String> lines = new ArrayList<String>();
		String line = getLine();
		while (line != null) {
			lines.add(line);
			line = getLine();
		}
		return lines;
	}
	
	
	// Interne Hilfsmethoden
	
	
	/** Oeffnet die Eingabedatei 
	 * @return false = Fehler, true = Ok 
	 * @throws Exception Fehler beim Oeffnen der Datei 
	 */
	private boolean openFile() throws Exception {

		try {
			f = new BufferedReader(new InputStreamReader(new FileInputStream(fname), charset));
		} catch(IOException e) {
			throw new Exception("Fehler beim \u00d6ffnen der Datei " + fname);
		}
		return true;
	}
	
}
