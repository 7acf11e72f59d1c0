// Stand-in for Apple's com.apple.eawt.Application, an API that these machines cannot run. It has
// only the members net.sf.cyralor.ui.MacSystemMenu calls, so that class compiles; FloydMenu loads
// MacSystemMenu only on a Mac.
package com.apple.eawt;

public class Application {

	private static final Application application = new Application();

	public static Application getApplication() {
		return application;
	}

	public void setEnabledAboutMenu(boolean enable) {
	}

	/**
	 * Empty here, so no handler is ever called. Apple's class registers the listener for these
	 * events.
	 */
	public void addApplicationListener(ApplicationListener listener) {
	}
}
