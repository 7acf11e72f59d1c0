package net.sf.cyralor.util;

import java.util.ArrayList;

/**
 * Token-Scanner: zerlegt einen String in einzelne Tokens
 */
public class String2Token {

	private ArrayList<String> tokenlist = new ArrayList<String>();
	private int count;


	/**
	 * Erzeugt eine Tokenliste aus dem String
	 * 
	 * @param input
	 *            der String
	 * @param delim
	 *            die Trennzeichen
	 * @param includeDelim
	 *            true = die Trennzeichen auch mit als Tokens zurueckgeben
	 */
	public String2Token(String input, String delim, Boolean includeDelim) {
		// Token-Scanner, der nach dem uebergebenen Delimiter zerlegt
		char c;
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<input.length(); i++) {
			c = input.charAt(i);
			// Each delimiter ends the current token; runs of delimiters yield no empty tokens.
			if (delim.indexOf(c) >= 0) {
				if (sb.length() > 0) {
					tokenlist.add(sb.toString());
					sb.delete(0, sb.length());
				}
				if (includeDelim) 
					tokenlist.add(String.valueOf(c));
			} else {
				sb.append(c);
			}
		}
		if (sb.length() > 0) 
			tokenlist.add(sb.toString());
		count = 0;
	}


	/** Prueft, ob weitere Tokens vorhanden sind 
	 * @return	true = es kommen noch weitere Tokens
	 */
	public boolean hasMoreTokens() {
		if (count<tokenlist.size())
			return true;
		return false;
	}


	/** Liefert das naechste Token 
	 * @return	naechstes Token oder "", wenn kein weiteres mehr vorhanden ist 
	 */
	public String nextToken() {
		try {
			// count is advanced even past the end, so countToken keeps growing on calls after the
			// last token.
			return tokenlist.get(count++);
		} catch(Exception e) {}
		return "";
	}


	/** Liefert die Anzahl bereits eingelesener Tokens 
	 * @return Anzahl Tokens
	 */
	public int countToken() {
		return count;
	}

}
