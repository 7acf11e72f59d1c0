/*
 * Gives FloydMenu the three methods it calls off the Mac; none does anything.
 */
package net.sf.cyralor.ui;

public class NonSystemMenu {

	public void setupMacOSXApplicationListener(final FloydUI me) {
		
	}
	
	public void setInitializationFinished(final boolean ok) {
	}

	public String getFileToLoad() {
		return "";
	}
	
}
