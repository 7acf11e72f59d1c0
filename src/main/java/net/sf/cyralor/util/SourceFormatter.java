package net.sf.cyralor.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Source-Formatter: Liest alle .floyd-Files, formatiert sie um und schreibt sie zurueck in die Dateien
 */
public class SourceFormatter {

	private ArrayList<String> lines = new ArrayList<String>();
	String charset;
	String[] msg;



	/** Konstruktor
	 * @param files Liste der Dateinamen: werden alle .floyd-Dateien formatiert
	 * @param charset Der verwendete Zeichensatz, z.B. "ISO8859_1"
	 */
	public SourceFormatter(File[] files, String charset) {
		String srcname;
		this.charset = charset;
		// Entries for skipped files (directories, other extensions) stay null.
		msg = new String[files.length];
		for (int i=0; i<files.length; i++) {
			srcname = files[i].getPath();
			if (!files[i].isDirectory() && (srcname.endsWith(".floyd"))) {
				// lines is reused per file; readFile clears it first.
				if (readFile(srcname)) {
					format();
					if (writeFile(srcname))
						msg[i] = files[i].getName() + " (" + lines.size() + " Zeilen)\n";
					else
						msg[i] = "Fehler: " + srcname + " kann nicht geschrieben werden\n";
				} else 
					msg[i] = "Fehler: " + srcname + " kann nicht gelesen werden\n";
			}
		}
	}


	/** Gibt einen String mit n TABs zurueck
	 */
	private String tabs(int n) {
		StringBuffer s = new StringBuffer();
		for (int i=0; i<n; i++) s.append("\t");
		return s.toString();
	}


	/** Formatiert die Quelle
	 */
	private void format() {
		int t = 0;
		char c1 = ' ';	// erstes Zeichen
		char c2 = ' ';	// letztes Zeichen
		String line;
		Stack <Integer> stSwitch = new Stack<Integer>();
		Boolean singleLineCom = false;	// Einzeilig: // 
		Boolean multiLineCom = false;	// Mehrzeilig: /* .. */
		Boolean isCase = false;
		Boolean isOpen = false;

		// Alle Zeilen durchlaufen
		for (int i=0; i<lines.size(); i++) {
			line = lines.get(i);

			if (line.length() > 0) {
				singleLineCom = (line.indexOf("//") == 0);
				// Lines are already trimmed by readFile, so prefix checks at index 0 see the first
				// real character.
				isCase = (line.indexOf("case") == 0 || line.indexOf("default") == 0);
				if (!multiLineCom && line.indexOf("/*") >= 0) { 
					multiLineCom = true;
				}

				if (!singleLineCom && !multiLineCom) {
					if (line.indexOf("switch") == 0) {	
						// Remembers the depth of the switch so the closing brace can undo the
						// extra case indent.
						stSwitch.push(t);
					}
					// A case following another case body drops back one level; after a "{" it
					// stays, because the brace already added one.
					if (isCase && c2 != '{') t--;
				}

				c1 = line.charAt(0);
				c2 = line.charAt(line.length()-1);

				// Die erste Klammer muss eine Einrueckung zurueck
				if (c1 == '}' && !multiLineCom) {
					t--;
					// The brace closing a switch sits one level above the case bodies, so a second
					// step back is needed.
					if (!stSwitch.isEmpty() && t == stSwitch.peek() + 1) {
						t--;
						stSwitch.pop();
					}
				}

				// Zeilen mit # am Anfang werden nicht eingerueckt
				if (c1 != '#')
					lines.set(i,  tabs(t)+line);

				if (!singleLineCom && !multiLineCom) {
					// Case labels indent their body like an opening brace.
					if (c2 == '{' || isCase) t++;

					if (!isOpen) 
						if (";{}".indexOf(c2) < 0 && c1 != '#') 					// Werte mit Zeilenumbruch
							if (line.indexOf('"') > 0 || line.indexOf('=') > 0) { 	// String oder Struct, aber nicht final String a = "..";
								isOpen = true; 
								t++;
							}
					if (isOpen && c2 == ';') {
						isOpen = false; 
						t--; 
					}
				}
				
				// Checked after the line was indented so the closing line of a comment is handled
				// as inside it.
				if (multiLineCom && line.indexOf("*/") >= 0) { 
					multiLineCom = false;
				}
			}
		}
	}


	/** Schreibt die formatierte Datei zurueck 
	 * @param fname Name der Datei, die geschrieben werden soll
	 * @return true=ok; false=nicht ok
	 */
	private boolean writeFile(String fname) {

		try (BufferedWriter f = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fname),
					charset))) {
			for (int i=0; i<lines.size(); i++) {
				// Each formatted line is also echoed to standard output.
				System.out.println(lines.get(i));
				f.write(lines.get(i));
				f.newLine();
			}
		} catch(IOException e) {
			return false;
		}
		return true;
	}


	/** Liest alle Zeilen der angegebenen Datei in den Zeilenspeicher 
	 * @param fname Dateiname
	 * @return true=ok; false=fehler beim Lesen
	 */
	private boolean readFile(String fname) {
		String line = "";

		lines.clear();
		try (BufferedReader f = new BufferedReader(new InputStreamReader(new FileInputStream(fname),
					charset))) {
			while ((line = f.readLine()) != null) 
				lines.add(line.trim());
		} catch(IOException e) {
			return false;
		}
		return true;
	}


	/** Liefert den Array mit den Statusmeldungen, z.B. zur Fehlerausgabe 
	 * @return Die Statusmeldungen
	 */
	public String[] getMessages() {
		return msg;
	}

}
