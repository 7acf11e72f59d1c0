/*
 * Starts the game window on a small script written to a temporary folder and drives the debugger
 * as a user would. Menu clicks and button commands go through the Swing event thread. Each game
 * command runs on a thread of its own, because a breakpoint or an openDebugDlg call holds it until
 * the debugger resumes. The helpers poll the open windows until a dialog shows and read private
 * components by reflection, so each check waits for the game to stop before looking.
 */
package net.sf.cyralor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.cyralor.GameWindow;

/**
 * Der Debugger auf einem kleinen Testspiel, bedient wie vom Benutzer. floyd.xml landet im
 * temporären Arbeitsverzeichnis.
 */
public class DebuggerTest {

	private static final String GAME = String.join("\n", "verb \"zaehle\", 1;", "verb \"pruefe\", 2;",
			"int zaehler = 5;", "class Raum {", "}", "class Held {", "	int kraft = 4;", "	moveto(Raum);",
			"	int doppelt(int x) {", "		return x + x;", "	}", "	int onAction(int action) {",
			"		int schritt = 2;", "		if (action == 2) { openDebugDlg(); }",
			"		zaehler = zaehler + schritt * action / action;",
			"		write(\"Zaehler \" + zaehler + \"^\");", "		return 1;",
			"	}", "}", "void main() {", "	setPlayer(Held);", "}",
			"int plus1(int x) {", "	return x + 1;", "}",
			"void parserError(int code, string wort, obj o) {", "	openDebugDlg();", "}",
			"int eins() {", "	return 1;", "}", "");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String userDir;
	private GameWindow w;

	@Before
	public void setUp() throws Exception {
		// setProperty returns the old value, which is kept so tearDown can restore it.
		userDir = System.setProperty("user.dir", tmp.getRoot().getPath());
		File game = tmp.newFile("t.floyd");
		Files.writeString(game.toPath(), GAME);
		w = new GameWindow(game.getPath());
	}

	@After
	public void tearDown() {
		// The window is closed before user.dir is set back.
		w.close();
		System.setProperty("user.dir", userDir);
	}

	@Test
	public void breakpointStopsStepsAndIsRemoved() throws Exception {
		DebugControl d = tickDebug();
		edt(() -> {
			((JTextField) field(d, "bpLine")).setText("15");
			((JComboBox<?>) field(d, "cboGlobal")).setSelectedItem("zaehler");
			// The order matters: the watched global is added and the breakpoint set before
			// "Laufen" resumes the game.
			click(d, "AddGlobal", "Setzen", "Laufen");
		});
		// The first "zaehle" stops at the breakpoint before the assignment, so zaehler still shows
		// 5.
		Thread t = play("zaehle");
		shown(DebugControl.class);
		assertTrue(text(d, "code"), text(d, "code").startsWith("(Held.onAction) t.floyd(15:"));
		assertTrue(text(d, "ta").contains("zaehler = 5"));
		// each source file once, however often the dialog was filled
		assertEquals(w.floyd.getGame().getSourceFiles().size(),
				((JComboBox<?>) field(d, "cboSource")).getItemCount());
		// the source viewer fills every row it has, 17 pixels each
		JEditorPane src = (JEditorPane) field(w.get("internalCodeViewer"), "edit");
		String page = src.getDocument().getText(0, src.getDocument().getLength());
		// This counts newlines, so a viewer 170 pixels high must hold 10 lines.
		assertEquals(src.getHeight() / 17, page.length() - page.replace("\n", "").length());
		// 'e' on the focused element goes one statement on
		edt(() -> {
			Component c = (Component) field(d, "lstBreakpoints");
			// The key is sent as KEY_RELEASED to the breakpoint list, not to the dialog itself.
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e'));
		});
		shown(DebugControl.class);
		assertTrue(text(d, "code").startsWith("(Held.onAction) t.floyd(16:"));
		edt(() -> {
			((JList<?>) field(d, "lstBreakpoints")).setSelectedIndex(0);
			click(d, "Entfernen", "Laufen");
		});
		// With the breakpoint removed, the first command finishes (zaehler 7). The second then
		// runs through without a stop, giving 7 + 2 = 9.
		t.join(10000);
		t = play("zaehle");
		t.join(10000);
		assertFalse(d.isVisible());
		assertTrue(w.floyd.getContent().endsWith("Zaehler 9\n"));
	}

	@Test
	public void debugDlgEvaluatesInCallersContext() throws Exception {
		Thread t = play("pruefe");
		DebugDlg d = shown(DebugDlg.class);
		edt(() -> {
			d.debug("schritt+kraft+zaehler");
			d.debug("doppelt(kraft)");
			d.debug("doppelt(kraft+1) - 12/kraft*2");
			d.debug("onAction(0)");
			d.debug("action");
			d.actionPerformed(new ActionEvent(d, 0, "Schlie\u00dfen"));
		});
		t.join(10000);
		// With kraft 4, schritt 2 and zaehler 5: 2+4+5 = 11, doppelt(4) = 8, and doppelt(5) -
		// 12/4*2 = 10 - 6 = 4. Closing the dialog lets the paused action finish, so zaehler
		// becomes 5 + 2 = 7.
		assertEquals("schritt+kraft+zaehler = 11\ndoppelt(kraft) = 8\ndoppelt(kraft+1) - 12/kraft*2 = 4\n"
				+ "onAction(0) = null\naction = 2\n", text(d, "ta"));
		assertTrue(w.floyd.getContent().endsWith("Zaehler 7\n"));
		// from a global function: parserError with code 0 for the unknown word
		t = play("frage");
		DebugDlg g = shown(DebugDlg.class);
		edt(() -> {
			g.debug("plus1(code)");
			g.debug("plus1(code)+wort");
			g.debug("eins()");
			g.actionPerformed(new ActionEvent(g, 0, "Schlie\u00dfen"));
		});
		t.join(10000);
		// code is 0, so plus1(code) is 1, and adding the string wort appends "frage".
		assertEquals("plus1(code) = 1\nplus1(code)+wort = 1frage\neins() = 1\n", text(g, "ta"));
	}

	@Test
	public void externalViewerGetsFileAndLine() throws Exception {
		// invokeLater is used instead of invokeAndWait, so this thread is not held while the click
		// opens its dialog.
		SwingUtilities.invokeLater(w.ui().getOptionsMenu().getItem(9)::doClick);
		DbgCodeSettingsDlg s = shown(DbgCodeSettingsDlg.class);
		edt(() -> {
			s.chk.setSelected(true);
			s.command.setText("touch $FILE.$LINENR");
			s.actionPerformed(new ActionEvent(s, 0, "OK"));
		});
		DebugControl d = tickDebug();
		edt(() -> click(d, "Einzelschritt"));
		Thread t = play("zaehle");
		shown(DebugControl.class);
		File f = new File(tmp.getRoot(), "t.floyd.12");
		// Polls up to 50 times at 100 ms for the external command to have run.
		for (int i = 0; i < 50 && !f.exists(); i++)
			Thread.sleep(100);
		edt(() -> click(d, "Laufen"));
		t.join(10000);
		assertFalse(t.isAlive());
		assertTrue(f.exists());
	}

	/** Ticks "Debug" in the Optionen menu; the debugger opens at once. */
	private DebugControl tickDebug() throws Exception {
		SwingUtilities.invokeLater(w.ui().getOptionsMenu().getItem(8)::doClick);
		return shown(DebugControl.class);
	}

	/** Sends the command from a thread of its own, as the debugger stops the game. */
	private Thread play(String cmd) {
		Thread t = new Thread(() -> w.send(cmd));
		t.start();
		return t;
	}

	private static <T extends Window> T shown(Class<T> type) throws Exception {
		// Polls every 100 ms, for up to 10 s, for any showing window of the type.
		for (int i = 0; i < 100; i++) {
			for (Window d : Window.getWindows())
				if (type.isInstance(d) && d.isShowing())
					return type.cast(d);
			Thread.sleep(100);
		}
		throw new AssertionError(type.getSimpleName() + " nicht offen");
	}

	/**
	 * Runs on the caller's thread; the tests wrap it in edt.
	 */
	private static void click(DebugControl d, String... cmds) {
		for (String cmd : cmds)
			d.actionPerformed(new ActionEvent(d, 0, cmd));
	}

	private static String text(Object o, String name) {
		Object c = field(o, name);
		// Any component other than a JLabel must be a JTextArea, or the cast fails.
		return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextArea) c).getText();
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField searches only the runtime class itself, not its superclasses.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void edt(Runnable r) throws Exception {
		// Blocks until the task has run on the event thread.
		SwingUtilities.invokeAndWait(r);
	}
}
