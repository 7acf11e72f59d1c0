package net.sf.cyralor.util;

import java.awt.Desktop;
import java.net.URI;

/** Oeffnet eine URL im Standard-Browser des Systems
 */
public class BrowserLaunch {
	
	/** Konstruktor - nur static-Methoden */
	private BrowserLaunch() {
	}
	
	
	/** Oeffnet die URL im Browser
	 * @param url die komplette URL
	 * @throws Exception wenn kein Browser gestartet werden kann
	 */
	public static void openURL(String url) throws Exception {
		// Throws if the desktop cannot browse or if the text is not a valid URI.
		Desktop.getDesktop().browse(new URI(url));
	}
	
}
