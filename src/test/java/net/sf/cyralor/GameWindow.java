package net.sf.cyralor;

import java.lang.reflect.Field;

import javax.swing.JLabel;

import net.sf.cyralor.ui.FloydUI;

/**
 * Testhilfe: startet das Fenster mit einem Spiel, wie main es tut, und
 * schickt Befehle über den Weg der Oberfläche.
 */
public class GameWindow {

	/** Beispielspiel aus examples/ */
	public static final String SAMPLE = "examples/leuchtturm.floyd";

	public final CyraLor floyd;

	/** Startet das Fenster ohne Spiel, wie main ohne Argument. */
	public GameWindow() {
		floyd = new CyraLor();
	}

	public GameWindow(String file) throws Exception {
		floyd = new CyraLor();
		ui().openFloydFile(file);
		waitForGame();
	}

	public FloydUI ui() {
		return (FloydUI)floyd.floydui;
	}

	/** Wartet, bis der Spielthread der Oberfläche fertig ist. */
	public void waitForGame() throws Exception {
		Thread t = (Thread)get("gameThread");
		// Waits at most 20 seconds; with no game thread there is nothing to wait for.
		if (t != null) t.join(20000);
	}

	/**
	 * Führt einen Befehl aus.
	 * @return der Text, den der Befehl ausgibt
	 */
	public String send(String cmd) {
		int n = floyd.getContent().length();
		floyd.processCommandTest(cmd);
		String s = floyd.getContent();
		// If the command shortened the content, the whole new content is returned instead of a
		// tail.
		return s.length() >= n ? s.substring(n) : s;
	}

	/** @return linker und rechter Text der Statuszeile */
	public String status() throws Exception {
		return ((JLabel)get("statusLeft")).getText().trim() + "|" + ((JLabel)get("statusRight")).getText().trim();
	}

	/** Liest ein privates Feld des Fensters. */
	public Object get(String field) throws Exception {
		Field f = FloydUI.class.getDeclaredField(field);
		// The fields are private in FloydUI, so reflection has to open them.
		f.setAccessible(true);
		return f.get(ui());
	}

	public void close() {
		floyd.close();
	}
}
