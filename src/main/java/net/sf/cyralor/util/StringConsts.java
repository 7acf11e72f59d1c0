package net.sf.cyralor.util;

/**
 * Applikationsweite Konstanten
 */
public class StringConsts {
	
	/** Single-blank string fuer Verketten von Strings und Werten: <br>
	 *     str = val1 + StringConsts.SINGLE_BLANK + val2 <br>
	 */
	public static final String SINGLE_BLANK = " ";
	
}
