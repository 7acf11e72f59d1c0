/*
 * Exercises the actions the menus trigger, on copies of the sample game in a temporary folder:
 * script replay, storing and reopening a save (.floyds), compiling to .floydc, restart and quit.
 * Game state is compared as the text that Game.store writes, and played output is compared before
 * and after a reload. answer sends a command on a second thread, so the test can press a key once
 * the game waits for one.
 */
package net.sf.cyralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.cyralor.model.Game;
import net.sf.cyralor.ui.FloydUI;

/**
 * Spielstände, übersetzte Spiele, Skripte, Neustart und Ende im Fenster mit dem Beispielspiel.
 * Dateidialoge lassen sich nicht bedienen, daher rufen die Tests, was die Menüs rufen.
 */
public class SaveLoadTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Bis zum brennenden Leuchtfeuer: 70 Punkte, der Timer des Schiffs läuft. */
	private static final String LICHT = "norden\nnimm blauen schluessel\nschliesse truhe mit blauem schluessel auf\n"
		+ "nimm streichhoelzer aus truhe\nnimm roten schluessel\nschliesse falltuer mit rotem schluessel auf\n"
		+ "nimm lampe\nzuende lampe an\nrunter\nnimm kanister\nhoch\nhoch\nfuelle oel in leuchtfeuer\n"
		+ "zuende leuchtfeuer an\n";

	private GameWindow w;

	@After
	public void close() {
		if (w != null) w.close();
	}

	private String sample() throws Exception {
		// The copy keeps saves and the compiled file, which is opened beside its source, out of
		// examples/.
		File f = new File(dir.getRoot(), "leuchtturm.floyd");
		Files.copy(Paths.get(GameWindow.SAMPLE), f.toPath());
		return f.getPath();
	}

	private static String store(Game game, boolean withContent) {
		// Writing the game into a string lets two states be compared with assertEquals.
		StringWriter s = new StringWriter();
		PrintWriter f = new PrintWriter(s);
		game.store(f, withContent);
		f.flush();
		return s.toString();
	}

	/** Gibt cmd ein und beantwortet die Frage nach einer Taste mit key. */
	private void answer(String cmd, char key) throws Exception {
		// send blocks until the key is answered, so it runs on its own thread while this thread
		// presses the key.
		Thread t = new Thread(() -> w.send(cmd));
		t.start();
		// Polls every 50 ms, up to 400 times (about 20 s), until the key listener is active, so
		// the key reaches a game that is waiting for it.
		for (int i = 0; i < 400 && !((FloydUI.GetKeyListener)w.get("keyListener")).isActive(); i++)
			Thread.sleep(50);
		JTextField f = w.ui().getCommandField();
		// The key press is dispatched on the event thread as KEY_PRESSED on the command field.
		SwingUtilities.invokeAndWait(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0,
			KeyEvent.getExtendedKeyCodeForChar(key), key)));
		t.join(20000);
	}

	/** Gibt dreimal "warte" ein; das Spielende fragt im Testmodus nicht. */
	private String wait3() {
		// Test mode is on only for these three moves, so an ending inside them asks nothing; it is
		// switched off again so that a later ending asks, which answer handles.
		w.floyd.getGame().setTestMode(true);
		String s = w.send("warte") + w.send("warte") + w.send("warte");
		w.floyd.getGame().setTestMode(false);
		return s;
	}

	@Test
	public void scriptSaveLoadAndReplay() throws Exception {
		w = new GameWindow(sample());
		File script = dir.newFile("licht.floydi");
		Files.write(script.toPath(), LICHT.getBytes());
		w.floyd.startScript(script.getPath());
		// The fourteen scripted moves end with the beacon lit, 70 points and 14 moves.
		assertEquals("Laternenraum|Punkte:70 Z\u00fcge:14", w.status());
		String save = dir.getRoot() + "/stand";
		w.floyd.storeGame(save);
		// what the game's load hook does after loading
		w.floyd.getGame().parse("schaue");
		// State, status and the output of three waits are captured before the reload, which must
		// reproduce all three exactly.
		String saved = store(w.floyd.getGame(), true), status = w.status(), played = wait3();
		assertTrue(played.contains("100 von 100 Punkten"));

		// Opening the save restores that game; the room text shows that the place was described
		// again.
		w.ui().openFloydFile(save + ".floyds");
		w.waitForGame();
		assertTrue(w.floyd.getContent().contains("Ganz oben im Turm"));
		assertEquals(status, w.status());
		assertEquals(saved, store(w.floyd.getGame(), true));
		assertEquals(played, wait3());

		// the game has ended again: "w" plays the saved game once more
		answer("warte", 'w');
		// After 'w' the status equals the status captured just after saving.
		assertEquals(status, w.status());
	}

	@Test
	public void compileAndOpen() throws Exception {
		String src = sample();
		w = new GameWindow(src);
		// Captured before compiling, because generateCode writes its report into the content.
		String text = w.floyd.getContent(), status = w.status(), stats = w.floyd.getStatisticalInfo();
		w.floyd.setSource(src);
		// generateCode returns true on success, and its report includes the statistics captured
		// above.
		assertTrue(w.floyd.generateCode());
		assertTrue(w.floyd.getContent().contains(stats));
		String compiled = store(w.floyd.getGame(), false);
		// Restoring the stored compiled game into a new Game and storing it again must give the
		// same text.
		Game restored = new Game(w.ui());
		restored.restore(new BufferedReader(new StringReader(compiled)));
		assertEquals(compiled, store(restored, false));

		// The compiled file has the source name with "c" appended.
		w.ui().openFloydFile(src + "c");
		w.waitForGame();
		assertEquals(text, w.floyd.getContent());
		assertEquals(status, w.status());
		assertEquals(stats, w.floyd.getStatisticalInfo());

		// Appending a menu call whose first argument is 2 makes compiling fail, and the error is
		// the last line of the content.
		Files.write(Paths.get(src), "void fehler() { menu(2, \"a^b\"); }\n".getBytes(), StandardOpenOption.APPEND);
		assertFalse(w.floyd.generateCode());
		assertTrue(w.floyd.getContent().endsWith("menu() muss Wert 0 (ohne \u00fcberschrift) oder 1 (mit \u00fcberschrift) haben\n"));
	}

	@Test
	public void unsetStringsStayEmpty() throws Exception {
		File src = dir.newFile("leer.floyd");
		// The string leer and liste[0] are never set, so the output must stay "[]" after an undo
		// and after a reload.
		Files.write(src.toPath(), ("verb \"zeige\", 1;\nverb \"setze\", 2;\nstring leer;\nstring liste[2];\n"
			+ "class Raum {\n}\nclass Held {\n\tmoveto(Raum);\n\tint onAction(int action) {\n"
			+ "\t\tif (action == 2) { liste[1] = \"b\"; }\n\t\twrite(\"[\" + leer + liste[0] + \"]^\");\n"
			+ "\t\treturn 1;\n\t}\n}\nvoid main() {\n\tsetPlayer(Held);\n}\n").getBytes());
		w = new GameWindow(src.getPath());
		String save = dir.getRoot() + "/leer";
		w.floyd.storeGame(save);
		// undo sets the array back with its unset element
		w.send("setze");
		w.send("zurueck");
		assertTrue(w.send("zeige").endsWith("\n[]\n"));
		w.ui().openFloydFile(save + ".floyds");
		w.waitForGame();
		assertTrue(w.send("zeige").endsWith("\n[]\n"));
	}

	@Test
	public void restartAndQuit() throws Exception {
		w = new GameWindow(sample());
		w.send("norden");
		w.send("neustart");
		// neustart returns to the start with zero points and zero moves.
		assertEquals("Strand|Punkte:0 Z\u00fcge:0", w.status());
		// The quit question is answered with 'j'; afterwards item 3 of the file menu is disabled
		// and the title holds only the program name.
		answer("ende", 'j');
		assertTrue(w.floyd.getContent().endsWith("(j/n)? j\n\n"));
		assertFalse(w.ui().getFileMenu().getItem(3).isEnabled());
		assertEquals("Floyd", w.ui().getTitle());
	}
}
