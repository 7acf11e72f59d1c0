// Stand-in for Apple's com.apple.eawt.ApplicationEvent, an API that these machines cannot run. It
// has only the members net.sf.cyralor.ui.MacSystemMenu calls, so that class compiles; no event is
// ever made here.
package com.apple.eawt;

public class ApplicationEvent {

	public String getFilename() {
		// Always null in this stub. Apple's event gives the file's name for open and print file
		// events.
		return null;
	}

	public void setHandled(boolean handled) {
	}
}
