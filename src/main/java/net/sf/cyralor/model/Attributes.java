package net.sf.cyralor.model;

import java.util.HashMap;

/**
 * Merkliste fuer Attribute von Klassen
 * 
 * 
 */
public class Attributes extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Liefert ausfuehrliche Darstellung der Attribute
	 * 
   * @return Text-Darstellung der Attribute, mit Komma getrennt
	 */
	public String verbose () {
		// Each key is followed by a comma, so the last one is too. An empty map gives "Attrs:  ".
		StringBuffer dump = new StringBuffer ("Attrs:  ");
		for (String s : this.keySet ( ))
			dump.append (s + ",");
		return dump.toString ( );
	}

	/**
	 * Erzeugt Kopie der Attributsliste
	 * 
   * @return Neues Objekt Attributes mit den gleichen Schluesseln
	 */
	public Attributes deepCopy () {
		Attributes copy = new Attributes ( );
		// Each key is stored as its own value; the original values are not kept.
		for (String key : this.keySet ( ))
			copy.put (key, key);
		return copy;
	}
}
