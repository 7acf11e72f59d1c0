// Stand-in for Apple's com.apple.eawt.ApplicationListener, an API that these machines cannot run.
// It has only the members net.sf.cyralor.ui.MacSystemMenu implements, so that class compiles.
package com.apple.eawt;

public interface ApplicationListener {

	void handleAbout(ApplicationEvent event);

	void handleOpenApplication(ApplicationEvent event);

	void handleOpenFile(ApplicationEvent event);

	void handlePreferences(ApplicationEvent event);

	void handlePrintFile(ApplicationEvent event);

	void handleQuit(ApplicationEvent event);

	void handleReOpenApplication(ApplicationEvent event);
}
