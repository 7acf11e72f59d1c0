package net.sf.cyralor.model;

/**
 * Basis-Klasse fuer Klassen, die zum Code gehoeren
 * 
 * 
 */
public abstract class CodeBase implements CodeElem {

	private CodePos pos;

	/**
	 * Liefert String mit Infos (Programmname+Zeile) fuer die Position
	 * 
   * @return Baut String aus sourcepos und line
	 */
	public String getCodeRef() {
		// Without a position this returns an empty string, so error messages get no prefix.
		if (pos != null)
			return pos.getCodeRef ( );
		else
			return "";
	}

	/**
	 * Erzeugt einen CodePos
	 * 
	 * @param src Quelltextinfo
	 * @param line Zeilennummer
	 * @param column Spaltennummer
	 */
	public void createPos (String src, int line, int column) {
    // A new CodePos object replaces any shared one set by setCodePos.
    pos = new CodePos (src, line, column);
  }

	/**
	 * Ermittelt und liefert CodePos zurueck
	 * 
   * @return Position dieses CodeBase-Elements
	 */
  public CodePos getCodePos() {
    return pos;
  }

	/**
	 * Kopiert CodePos in dieses Element
	 * 
	 * @param pos Codeposition
	 */
  public void setCodePos(CodePos pos) {
    this.pos = pos;
  }
}
