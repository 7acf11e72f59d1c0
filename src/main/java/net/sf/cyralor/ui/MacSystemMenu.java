/*
 * Hooks the application into Mac system events through com.apple.eawt. FloydMenu creates it by
 * reflection, calls setupMacOSXApplicationListener once, and later setInitializationFinished.
 * Until then, files from open events are stored in fileToLoad, overwriting each other, and about
 * and preferences events are left unhandled.
 */
package net.sf.cyralor.ui;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

public final class MacSystemMenu {
	
	private boolean initializationFinished;
	private String fileToLoad;
	
	public MacSystemMenu() {
		this.initializationFinished = false;
		// Starts as "", the same value NonSystemMenu returns, so callers can test for no file
		// alike on every system.
		this.fileToLoad = "";
	}
	
	public void setupMacOSXApplicationListener(final FloydUI me) {
		try {
			final Application application = Application.getApplication();
			application.setEnabledAboutMenu(true);
			application.addApplicationListener(new ApplicationListener() {
				public void handleAbout(final ApplicationEvent ae) {
					if (initializationFinished) {
						me.showInfo();
						ae.setHandled(true);
					}
				}
				
				public void handleOpenApplication(final ApplicationEvent ae) {
					if (ae.getFilename() != null) {
						if (initializationFinished) {
							me.openFloydFile(ae.getFilename());
						} else {
							fileToLoad = ae.getFilename();
						}
					}
				}
				
				public void handlePreferences(final ApplicationEvent ae) {
					if (initializationFinished) {
						ae.setHandled(true);
					}
				}
				
				public void handlePrintFile(final ApplicationEvent ae) {
				}
				
				// Quit is handled even before initialization finished and closes the window at
				// once.
				public void handleQuit(final ApplicationEvent ae) {
					ae.setHandled(true);
					me.close();
				}

				public void handleReOpenApplication(final ApplicationEvent ae) {
				}

				// Unlike handleOpenApplication, this stores or opens the file name without a null
				// check.
				public void handleOpenFile(final ApplicationEvent ae) {
					if (initializationFinished) {
						me.openFloydFile(ae.getFilename());
					} else {
						fileToLoad = ae.getFilename();
					}
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void setInitializationFinished(final boolean ok) {
		this.initializationFinished = ok;
	}
	
	public String getFileToLoad() {
		return this.fileToLoad;
	}
	
}
