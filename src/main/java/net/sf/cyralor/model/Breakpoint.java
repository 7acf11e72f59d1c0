package net.sf.cyralor.model;

/**
 * Haltepunkt des Debuggers: Quelldatei und Zeile.
 */
public class Breakpoint {

	/**
	 * Simple name of the source file, as given to setFile.
	 */
	private String file;

	/**
	 * Defaults to 0 until setLine is called.
	 */
	private int line;

	public Breakpoint() {
	}

	/** Simple name of the source file, as in Game.getSourceFiles(). */
	public void setFile(String file) {
		this.file = file;
	}

	public String getFile() {
		return file;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public int getLine() {
		return line;
	}
}
