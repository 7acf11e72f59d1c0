package net.sf.cyralor.model;

/**
 * Position im Code (Source, Zeile, Spalte)
 * 
 * 
 */
public class CodePos {

	private String src;
	private int line;
	private int column;

	/**
	 * Konstruktor
	 *
	 * @param src Quelltextinfo
	 * @param line Zeilennummer
	 * @param column Spaltennummer
	 */
	CodePos (String src, int line, int column) {
		this.src = src;
		this.line = line;
		this.column = column;
	}

	/**
	 * Liefert String mit Infos (Programmname+Zeile+Spalte) fuer die Position
	 * 
   * @return Baut String aus sourcepos und line
	 */
	public String getCodeRef () {
		// E.g. src "main", line 12, column 4 gives "main(12:4)".
		return src + "(" + line + ":" + column + ")";
	}

	/**
	 * Liefert Namen des Quelltextes, also Modulname aus Floyd-Quelltext
	 *
	 * @return Modulname
	 */
	public String getSourceFile() {
		return src;
	}

	public int getLine () {
		return line;
	}

	public int getColumn() {
		return column;
	}

}
