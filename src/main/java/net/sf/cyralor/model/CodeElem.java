package net.sf.cyralor.model;

/**
 * Interface fuer alle Elemente, die einem Programmabschnitt entsprechen
 * 
 * 
 */
public interface CodeElem {
	/**
	 * Erzeugt Text-Metadaten fuer den Code-Abschnitt.
	 * 
	 * @return Textzeile, die Module und Zeilennummer enthaelt
	 */
	public abstract String getCodeRef ( );

}
