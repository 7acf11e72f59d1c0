/*
 * Drives the game window's menus and dialogs as a user would. user.dir points at a temporary
 * folder, so settings, saved games and generated files land there. Each test clicks a menu item by
 * its index and finds the dialog it opens by polling all windows. It finds components by walking
 * the component tree for a type and label, then acts on them on the Swing event thread. After an
 * action, an empty task run through invokeAndWait lets the events that action queued run before
 * the checks read the window.
 */
package net.sf.cyralor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.cyralor.GameWindow;
import net.sf.cyralor.util.ImageFile;

/**
 * Die Menüs und Dialoge rund ums Spiel, bedient wie vom Benutzer. floyd.xml und new.images landen
 * im Arbeitsverzeichnis (user.dir), das hier auf einen temporären Ordner zeigt.
 */
public class MenusTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;
	private String userDir;
	private GameWindow w;

	@Before
	public void setUp() {
		dir = tmp.getRoot();
		// setProperty returns the old value, which is kept for tearDown.
		userDir = System.setProperty("user.dir", dir.getPath());
	}

	@After
	public void tearDown() {
		// w stays null if a test fails before it makes a window.
		if (w != null)
			w.close();
		System.setProperty("user.dir", userDir);
	}

	@Test
	public void settingsKeptInFloydXml() throws Exception {
		// a bad colour and no externalCodeViewerExpression
		Properties p = new Properties();
		// caretStyle 2 is still read, even though the colour "weiss" cannot be read and an error
		// is reported.
		p.setProperty("caretStyle", "2");
		p.setProperty("bgTextColor", "weiss");
		try (OutputStream o = new FileOutputStream(new File(dir, "floyd.xml"))) {
			p.storeToXML(o, null);
		}
		w = new GameWindow();
		assertTrue(w.floyd.getContent().contains("Fehler in der Datei floyd.xml"));
		assertEquals(2, w.ui().getCaretStyle());
		Window d = dialog(w.ui().getOptionsMenu().getItem(0));
		edt(() -> {
			// Each combo is found by an item it holds and set to that item. OK then stores the
			// choices.
			combo(d, "horizontal").setSelectedItem("horizontal");
			combo(d, "18").setSelectedItem("18");
			button(d, "OK").doClick();
		});
		// Lets the events queued by OK run before the font size is read.
		edt(() -> {});
		assertEquals(18, w.ui().getCommandField().getFont().getSize());
		w.close();
		// A new window reads floyd.xml again: "horizontal" was stored as caret style 1, and font
		// size 18 was kept.
		w = new GameWindow();
		assertEquals(1, w.ui().getCaretStyle());
		assertEquals(18, w.ui().getFontsize());
	}

	@Test
	public void fkeyTextGoesIntoCommandField() throws Exception {
		w = new GameWindow(GameWindow.SAMPLE);
		// F6 stays empty and must keep its place
		Window d = dialog(w.ui().getOptionsMenu().getItem(1));
		edt(() -> {
			// The combo holding "F7" selects the key and the first text field takes its text.
			// "Setzen" stores the text and OK saves it.
			combo(d, "F7").setSelectedItem("F7");
			find(d, JTextField.class, null).setText("warte");
			button(d, "Setzen").doClick();
			button(d, "OK").doClick();
		});
		edt(() -> {});
		assertEquals("warte", fkey(KeyEvent.VK_F7));
		// F3 keeps the text it already had in the sample game.
		assertEquals("zur\u00fcck", fkey(KeyEvent.VK_F3));
	}

	@Test
	public void formatTagsSwitchSingleStyles() throws Exception {
		w = new GameWindow();
		// The stray "</b>" has no effect, and the first "<b>" switches bold on while the second
		// changes nothing. So a single "</b>" ends it, and the trailing "<" stays as text.
		w.ui().addText("</b>eins<b><b>zwei</b>drei<");
		assertTrue(w.floyd.getContent().endsWith("drei<"));
		assertEquals("", styles("eins"));
		assertEquals("b", styles("zwei"));
		assertEquals("", styles("drei"));
	}

	@Test
	public void formatterIndentsAndReportsEachSource() throws Exception {
		w = new GameWindow();
		File src = write("messy.floyd", "class A {\n   int f(int a) {\nswitch (a) {\ncase 1:\nreturn 1;\n}\n"
				+ "return 0;\n}\n}\n");
		// A text file is chosen along with the source; only the source's result is checked.
		choose(w.ui().getOptionsMenu().getItem(4), write("anmerkung.txt", "x"), src);
		// Each brace level and each case body is indented by one tab. Input and output both have 9
		// lines, as the report states, and readAllLines drops the final newline.
		assertEquals("class A {\n\tint f(int a) {\n\t\tswitch (a) {\n\t\t\tcase 1:\n\t\t\t\treturn 1;\n"
				+ "\t\t}\n\t\treturn 0;\n\t}\n}", String.join("\n", Files.readAllLines(src.toPath())));
		assertTrue(w.floyd.getContent().contains("messy.floyd (9 Zeilen)"));
	}

	@Test
	public void imageCopyWritesImagesAndDefines() throws Exception {
		w = new GameWindow();
		choose(w.ui().getOptionsMenu().getItem(5), png("turm.png", 10), png("kueste.png", 8));
		// in the order of the file list
		assertTrue(w.floyd.getContent().contains("#define KUESTE 0\n#define TURM 1\n"));
		ImageFile images = new ImageFile(new File(dir, "new.images").getPath());
		// Image 0 is the 8-pixel kueste.png, matching KUESTE 0.
		assertEquals(8, images.getImage(0).getIconWidth());
	}

	@Test
	public void extractTextShowsQuotedTexts() throws Exception {
		w = new GameWindow();
		File src = write("texte.floyd", "write(\"Erster Text\"); // Kommentar\nwrite(\"a << b <\");\n");
		choose(w.ui().getOptionsMenu().getItem(6), src);
		// The line comment is left out, and "<" inside quotes is kept as written.
		assertTrue(w.floyd.getContent().endsWith("\nErster Text\na << b <\n"));
	}

	@Test
	public void recentFileOpensInNewWindow() throws Exception {
		File game = new File(GameWindow.SAMPLE).getAbsoluteFile();
		w = new GameWindow();
		// File item 0 opens the game and item 3 saves the state; ".floyds" is added to the name
		// "stand".
		choose(w.ui().getFileMenu().getItem(0), game);
		w.waitForGame();
		choose(w.ui().getFileMenu().getItem(3), new File(dir, "stand"));
		w.close();
		w = new GameWindow();
		// after "Eigenschaften..." and a separator, the newest first
		JMenu m = w.ui().getFileMenu();
		// History entries carry their full path as tooltip.
		assertEquals(new File(dir, "stand.floyds").getPath(), m.getItem(8).getToolTipText());
		JMenuItem recent = m.getItem(9);
		assertEquals(game.getPath(), recent.getToolTipText());
		edt(recent::doClick);
		w.waitForGame();
		assertTrue(w.floyd.getContent().contains("Der Leuchtturm"));
		// Files ending in ".floydi" are not taken into the history.
		assertFalse(w.ui().isFileTypeForHistory("spiel.floydi"));
	}

	@Test
	public void helpShowsPageAndAboutCloses() throws Exception {
		w = new GameWindow();
		JMenu help = w.ui().getJMenuBar().getMenu(2);
		Window d = dialog(help.getItem(0));
		JEditorPane page = find(d, JEditorPane.class, null);
		// The help page loads after the dialog shows, so this polls up to 5 s for its title.
		for (int i = 0; i < 50 && !page.getText().contains("Floyd - Hilfe"); i++)
			Thread.sleep(100);
		assertTrue(page.getText().contains("Floyd - Hilfe"));
		edt(() -> button(d, "Schlie\u00dfen").doClick());
		Window info = dialog(help.getItem(2));
		edt(() -> button(info, "OK").doClick());
		assertFalse(info.isShowing());
	}

	/** Presses the F-key in the command field and returns the field's text. */
	private String fkey(int key) throws Exception {
		CommandField cmd = w.ui().getCommandField();
		// The key goes straight to the field as KEY_PRESSED with no character. Its text is read
		// after invokeAndWait returns.
		edt(() -> cmd.dispatchEvent(new KeyEvent(cmd, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
		return cmd.getText();
	}

	/** Bold, italic, underline, strike of the output text, as "biuS" letters. */
	private String styles(String text) throws Exception {
		JEditorPane edit = (JEditorPane) w.get("edit");
		// Takes the first occurrence of the text; the character element there gives the attributes
		// in force.
		int pos = w.floyd.getContent().indexOf(text);
		AttributeSet a = ((StyledDocument) edit.getDocument()).getCharacterElement(pos).getAttributes();
		return (StyleConstants.isBold(a) ? "b" : "") + (StyleConstants.isItalic(a) ? "i" : "")
				+ (StyleConstants.isUnderline(a) ? "u" : "") + (StyleConstants.isStrikeThrough(a) ? "S" : "");
	}

	/** Clicks the menu item as a user does and returns the dialog it opens. */
	private Window dialog(JMenuItem item) throws Exception {
		SwingUtilities.invokeLater(item::doClick);
		for (int i = 0; i < 100; i++) {
			// Sleeps before each check, for up to 10 s. The first showing JDialog of any kind is
			// returned, so no other dialog should be open.
			Thread.sleep(100);
			for (Window d : Window.getWindows())
				if (d instanceof JDialog && d.isShowing())
					return d;
		}
		throw new AssertionError(item.getText() + ": kein Dialog");
	}

	/** Chooses the files in the item's file dialog and waits until the job is done. */
	private void choose(JMenuItem item, File... files) throws Exception {
		JFileChooser fc = find(dialog(item), JFileChooser.class, null);
		edt(() -> {
			// approveSelection confirms these files as the user's OK button would.
			fc.setSelectedFiles(files);
			fc.approveSelection();
		});
		// Lets the events queued by the approval run before returning.
		edt(() -> {});
	}

	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	private static JComboBox<?> combo(Container c, String item) {
		return find(c, JComboBox.class, b -> {
			// A combo matches if it holds the string among its items, not only as its selection.
			for (int i = 0; i < b.getItemCount(); i++)
				if (item.equals(b.getItemAt(i)))
					return true;
			return false;
		});
	}

	private static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	private static <T> T find(Container c, Class<T> type, Predicate<T> p) {
		for (Component k : c.getComponents()) {
			// Searches depth-first in component order, so a matching container wins over its
			// children. The result is null when nothing matches, and a null predicate takes the
			// first component of the type.
			if (type.isInstance(k) && (p == null || p.test(type.cast(k))))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	private File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	private File png(String name, int size) throws Exception {
		File f = new File(dir, name);
		// Writes a black square of size by size pixels as PNG.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}
}
