/*
 * Runs the main Swing window of the game interpreter: a status line on top, a read-only RTF text
 * pane in the middle and a command field at the bottom, with every game action handed to the
 * CyraLor object. Commands, file loads and scripts run on a new background thread, while the event
 * thread stays free to deliver key presses. getKey and getMenuSelection run on that game thread
 * and poll the shared GetKeyListener until a key arrives. Game text reaches the pane through
 * addText, which turns inline tags like <b> into text attributes. Settings are read from and
 * written to floyd.xml as XML properties, and debug views read source lines through a per-file
 * cache.
 */
package net.sf.cyralor.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

import net.sf.cyralor.CyraLor;
import net.sf.cyralor.command.Scripting;
import net.sf.cyralor.model.DebugInfo;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.StatusInfo;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.sysfunctions.Menu;
import net.sf.cyralor.util.Helpers;
import net.sf.cyralor.util.ImageFile;
import net.sf.cyralor.util.SourceFormatter;

/**
 * Acts as window, menu action handler, file-history host and drop target at once, so FloydMenu,
 * FileHistory and the drop support all call back into this one object.
 */
public class FloydUI extends JFrame implements IFloydUI, ActionListener,
		FileHistory.IFileHistory, DropTargetListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Chooses which file filters getFloydFile adds to its chooser; AllGame offers source, compiled
	 * and a combined filter.
	 */
	enum FloydFileType {
		Source, Compiled, AllGame, Saved, Script
	};

	private static final Logger logger = Logger
			.getLogger("cyralor.ui.FloydUI");

	/**
	 * Interpreter that loads, runs, saves and scripts the game; the UI only delegates to it.
	 */
	private CyraLor floyd;

	// Statuszeile
	private JPanel statusLine;
	/**
	 * Left status text, either left-aligned, centered by alignment or padded with spaces,
	 * depending on the game's status line format.
	 */
	private JLabel statusLeft;
	private JLabel statusRight;

	// Text-Bereich
	private JEditorPane edit;
	/**
	 * Pixel gap applied left of the text pane and on both sides of the status line.
	 */
	private static final int textMargin = 5;
	/**
	 * Overwritten by readConfig before use; addText with an explicit font swaps this field for one
	 * call only.
	 */
	private String fontfamily = "Arial";
	private int fontsize = 14;
	private Color bgTextColor;
	private Color fgTextColor;

	private Color bgStatusColor;
	private Color fgStatusColor;

	/**
	 * When false, setColor ignores color requests, so the configured colors stay in place.
	 */
	private boolean enableColor;
	private int caretStyle;
	/**
	 * Selects how getMenuSelection marks the current entry: 0 means bold, any other value means a
	 * leading '>'.
	 */
	private int menuStyle;
	/**
	 * Semicolon-separated texts for the function keys, looked up by position in getFKeyText and
	 * stored under the fkeys property.
	 */
	private String fkeys = "speichern;laden;zur\u00fcck;neustart;ende";
	/** Message about a bad floyd.xml, shown once the window exists. */
	private String configError;

	private JScrollPane scrollPane;

	private CommandField cmd;

	/**
	 * Hands the typed command from the event thread to the game thread started in processCommand.
	 */
	private String cmdstr;

	/**
	 * Remembers the debug menu choice while no game is loaded, so it can apply once one starts.
	 */
	private boolean startwithdebug = false;

	private GetKeyListener keyListener;
	/**
	 * Last key character returned by getKey, already folded to lower case by setKeyPressed.
	 */
	private int keyPressed;

	/**
	 * Holds only the most recently started background thread; starting a new one replaces the
	 * reference without waiting for the old one.
	 */
	private Thread gameThread;

	// Menues
	private FileHistory fileHistory;
	private FloydMenu floydMenuBar;
	private CodeViewer internalCodeViewer;

	// File-Handling
	private String gamefilename;
	/**
	 * Image source for addImage; a saved game leaves it unchanged, so images of the game played
	 * before stay available.
	 */
	private ImageFile imgfile;

	// formatierter Text
	private int actformat = 0;
	/**
	 * Each flag is its own bit so checkForFormat can set and clear them independently, e.g. bold
	 * and italics together give 3.
	 */
	private static int FONT_BOLD = 1, FONT_ITALICS = 2, FONT_UNDERLINED = 4,
			FONT_STRIKE = 8;

	/**
	 * Window size read from and written to floyd.xml; close compares the current size against
	 * these to decide whether to save.
	 */
	private int height;
	private int width;
	/**
	 * Row count and document length recorded by storeCaret; checkScrolling scrolls back to this
	 * point when new output overflows the view.
	 */
	private int linePos;
	private int caretPos;

	/**
	 * When true, showSourceCode runs externalCodeViewerExpression with $FILE and $LINENR replaced
	 * instead of the internal viewer.
	 */
	private boolean useExternalCodeViewer = false;
	private String externalCodeViewerExpression = "";

	/**
	 * Order matters: the EXT_ constants index this array, and isFileTypeForHistory counts on the
	 * two script input extensions being last.
	 */
	private static String FILE_EXT[] = { ".floyd", ".floydc", ".floyds",
			".floydi", ".txt" };
	private static final int EXT_SOURCE = 0;
	private static final int EXT_COMPILED = 1;
	private static final int EXT_SAVED = 2;
	private static final int EXT_INPUTI = 3;
	private static final int EXT_INPUTT = 4;

	/**
	 * Caret of the command field; its blink rate and style are set in init and the style again
	 * when settings change.
	 */
	MyCaret useCaret = new MyCaret();

	/**
	 * Caches the lines of each source file by name for the debug views; opening a .floyd source
	 * starts a fresh map.
	 */
	HashMap<String, ArrayList<String>> srcMap = new HashMap<String, ArrayList<String>>();

	/**
	 * Closing the window saves the window size if it changed and then ends the whole JVM.
	 */
	public FloydUI(CyraLor floyd) {
		this.floyd = floyd;
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
				System.exit(0);
			}
		});
		init();
	}

	/**
	 * Order is required: readConfig must fill size, fonts and colors before setSize and
	 * updateScreen use them, the command field must exist before updateScreen sets its font, and
	 * configError can only be shown once the text pane exists.
	 */
	void init() {
		// Read Properties
		enableColor = true;
		readConfig();
		setSize(width, height);
		setTitle("Floyd");
		setBackground(new Color(0x97, 0x97, 0x97));

		// Menue
		floydMenuBar = new FloydMenu(this, this);
		setJMenuBar(floydMenuBar);

		// Statuszeile
		statusLine = new JPanel();
		statusLeft = new JLabel();
		statusLeft.setText(" ");
		statusLeft.setHorizontalAlignment(SwingConstants.LEFT);
		statusRight = new JLabel();
		statusRight.setText("");
		statusRight.setHorizontalAlignment(SwingConstants.RIGHT);
		statusLine.setLayout(new BorderLayout(1, 2));
		statusLine.setBorder(BorderFactory.createEmptyBorder(0, textMargin, 0,
				textMargin));
		statusLine.add(statusLeft, BorderLayout.WEST);
		statusLine.add(statusRight, BorderLayout.EAST);

		// Text-Bereich
		edit = new JEditorPane();
		edit.setEditable(false);
		edit.setDoubleBuffered(true);
		scrollPane = new JScrollPane(edit,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.createVerticalScrollBar();
		scrollPane.setDoubleBuffered(true);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Fenster-Overview
		Container c = getContentPane();
		c.setLayout(new BorderLayout(0, 0));
		c.add(statusLine, BorderLayout.NORTH);
		c.add(scrollPane);
		edit.setContentType("text/rtf");
		edit.setMargin(new Insets(0, textMargin, 0, 0));

		// Command-Eingabe
		cmd = new CommandField(this);
		keyListener = new GetKeyListener();
		cmd.addKeyListener(keyListener);
		useCaret.setBlinkRate(800);
		useCaret.setStyle(caretStyle);
		cmd.setCaret(useCaret);
		// Mac: Eingabefeld mit Abstand nach unten
		if (Helpers.os() != Helpers.OS_MAC) {
			c.add(cmd, BorderLayout.SOUTH);
		} else {
			JPanel spacer = new JPanel();
			spacer.setLayout(new BorderLayout(0, 0));
			spacer.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
			spacer.add(cmd, BorderLayout.NORTH);
			c.add(spacer, BorderLayout.SOUTH);
		}

		// FileHistory initialisieren
		fileHistory = new FileHistory(this);
		fileHistory.initFileMenuHistory();
		// Dropped files land on the text area.
		new DropTarget(edit, this);

		// Fenster anzeigen
		updateScreen(true);
		if (configError != null)
			addText(configError);
		enableInput(false);
		floydMenuBar.setInitializationFinished();
		setVisible(true);

		// Ggf. vorgegebene Datei laden
		String filename = floydMenuBar.getFileToLoad();
		if (filename != "") {
			openFloydFile(filename);
		}
		// Marks the current end of text as the scroll anchor for the first command's output.
		storeCaret();
	}

	/**
	 * Called before each command echo, so checkScrolling can bring the start of that command's
	 * output back into view.
	 */
	public void storeCaret() {
		linePos = getNumberOfLines();
		caretPos = edit.getDocument().getLength();
	}

	public void setCommandFocus() {
		cmd.requestFocus();
	}

	public void setWindowTitle(String s) {
		setTitle(s);
	}

	/**
	 * Captures the first key press while active; its fields are volatile because the event thread
	 * writes them and the game thread polls them.
	 */
	public class GetKeyListener implements KeyListener {

		volatile KeyEvent keyE = null;
		volatile boolean isActive = false;

		public void keyTyped(KeyEvent e) {
		}

		/**
		 * Only the first press is kept; later presses are dropped until reset clears keyE.
		 */
		public void keyPressed(KeyEvent e) {
			if (isActive() && keyE == null)
				keyE = e;
		}

		public void keyReleased(KeyEvent e) {
		}

		public void reset() {
			keyE = null;
		}

		public void activate() {
			isActive = true;
			keyE = null;
		}

		/**
		 * Returns the pending event, if any, and leaves the listener inactive and empty.
		 */
		public KeyEvent deActivate() {
			isActive = false;
			KeyEvent result = keyE;
			keyE = null;
			return result;
		}

		public boolean isActive() {
			return isActive;
		}

		public boolean isKeyPressed() {
			if (keyE != null)
				return true;
			return false;
		}
	}

	void setCommand(String command) {
		cmdstr = command;
	}

	String getCommand() {
		return cmdstr;
	}

	/**
	 * Echoes the command, then runs the interpreter on a new thread so the event thread stays free
	 * to deliver keys to getKey or getMenuSelection; scrolling is checked only after processInput
	 * returns.
	 */
	public void processCommand(String command) {
		storeCaret();
		addText("^>" + command);
		setCommand(command);
		gameThread = new Thread() {
			public void run() {
				floyd.processInput(getCommand());
				checkScrolling();
			}
		};
		gameThread.start();
	}

	// Methods for UI

	// Text-Anzeige
	public void addText(String text, String tempfontfamily, int tempfontsize) {
		// Swaps the font fields for this call and restores them afterwards, since addText reads
		// the fields rather than parameters.
		String oldfont = fontfamily;
		int oldfontsize = fontsize;
		fontfamily = tempfontfamily;
		fontsize = tempfontsize;
		addText(text);
		fontfamily = oldfont;
		fontsize = oldfontsize;
	}

	/**
	 * Splits the text at each '<', lets checkForFormat strip a leading tag and update actformat,
	 * and appends each piece with the current font, colors and format. For example "a<b>x</b>y"
	 * yields "a" plain, "x" bold and "y" plain. An empty string returns at once.
	 */
	public void addText(String text) {
		if (text.equals("")) {
			return;
		}
		String ftext = Helpers.replaceChars(text);

		if (logger.isLoggable(Level.FINEST)) {
			logger.fine("-->" + ftext);
		}

		Document doc = edit.getDocument();

		// The limit -1 keeps trailing empty pieces, so a text ending in '<' still shows that '<'.
		String[] ss = ftext.split("<", -1);
		// The first piece is plain text (empty if the text begins with '<') and gets no '<'.
		// Empty pieces from "<<" or a trailing '<' get theirs back too.
		boolean withless = false;
		for (String s : ss) {
			try {
				if (withless) {
					s = "<" + s;
				} else {
					withless = true;
				}
				s = checkForFormat(s);

				SimpleAttributeSet set = createAttributeSet();
				StyleConstants.setFontFamily(set, fontfamily);
				StyleConstants.setFontSize(set, fontsize);
				StyleConstants.setBackground(set, bgTextColor);
				StyleConstants.setForeground(set, fgTextColor);
				// The end position lies one past the last character, so offset minus one appends
				// the piece at the end of the text.
				doc.insertString(
						doc.getEndPosition().getOffset() - 1, s, set);
			} catch (BadLocationException e) {
				logger.severe(Helpers.formatStacktrace(e));
			}
		}
		// Moves the caret to the end so the newest text is in view; checkScrolling may later move
		// it back.
		edit.setCaretPosition(doc.getLength());
	}

	/**
	 * Compares the rows added since storeCaret with the rows that fit in the view; if they do not
	 * fit, it scrolls so the stored position becomes the top line. Example: linePos 10, now 40
	 * rows, 20 visible rows, 30 > 20, so it scrolls back to where the output began.
	 */
	public void checkScrolling() {
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		int nol = getNumberOfLines();
		int novl = getNumberOfVisibleLines();
		if (nol - linePos > novl) {
			try {
				edit.setCaretPosition(caretPos);
				Rectangle caretRect = edit.modelToView(caretPos);
				// A rectangle as tall as the visible area, starting at the caret, can only be
				// shown by putting the caret line at the top.
				Rectangle viewRect = new Rectangle(caretRect.x, caretRect.y,
						caretRect.width, edit.getVisibleRect().height);
				edit.scrollRectToVisible(viewRect);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts wrapped rows, not paragraphs: the root's first child holds one view per paragraph,
	 * and each paragraph view has one child per displayed row.
	 */
	private int getNumberOfLines() {
		int lines = 0;
		View view = edit.getUI().getRootView(edit).getView(0);
		int paragraphs = view.getViewCount();
		for (int i = 0; i < paragraphs; i++) {
			View paragraph = view.getView(i);
			lines += paragraph.getViewCount();
		}
		return lines;
	}

	/**
	 * Divides the scroll pane height by the line height of the plain current font and keeps one
	 * row spare; e.g. 600 / 18 gives 33, so 32 rows. A zero line height gives 0.
	 */
	private int getNumberOfVisibleLines() {
		Graphics g = getGraphics();
		g.setFont(new Font(fontfamily, Font.PLAIN, fontsize));
		int charHeight = g.getFontMetrics().getHeight();
		g.dispose();

		return charHeight > 0 ? scrollPane.getHeight() / charHeight - 1 : 0;
	}

	/**
	 * Estimates characters per row from the width of 'm', e.g. a 480-pixel pane with 8-pixel
	 * characters gives 60; a zero width gives 0.
	 */
	private int countCharsInRow() {
		Graphics g = getGraphics();
		g.setFont(new Font(fontfamily, Font.PLAIN, fontsize));
		int charWidth = g.getFontMetrics().charWidth('m');
		g.dispose();
		return charWidth > 0 ? edit.getWidth() / charWidth : 0;
	}

	// Create PNG-Code from selected images
	private void copyImages() {
		JFileChooser dlg = new JFileChooser(Helpers.getDir(System
				.getProperty("user.dir")));
		dlg.setMultiSelectionEnabled(true);
		dlg.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()
						|| f.getName().toLowerCase().endsWith(".png"))
					return true;
				return false;
			}

			@Override
			public String getDescription() {
				return "PNG Grafikdatei";
			}
		});
		if (dlg.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File[] files = dlg.getSelectedFiles();

		ImageFile imgfile = new ImageFile(files);
		String[] res = imgfile.getCode();

		for (int i = 0; i < res.length; i++) {
			addText(res[i] + "^");
		}
	}

	// Formatiert die ausgewaehlten Floyd-Quelldateien
	private void formatSource() {
		JFileChooser dlg = new JFileChooser(Helpers.getDir(System
				.getProperty("user.dir")));
		dlg.setMultiSelectionEnabled(true);
		dlg.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
			@Override
			public boolean accept(File f) {
				if (f.isDirectory()
						|| f.getName().toLowerCase()
								.endsWith(FILE_EXT[EXT_SOURCE]))
					return true;
				return false;
			}

			@Override
			public String getDescription() {
				return "Floyd Quellcode-Datei";
			}
		});

		if (dlg.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;

		File[] files = dlg.getSelectedFiles();

		SourceFormatter codeFormatter = new SourceFormatter(files,
				floyd.getCharset());
		String[] msg = codeFormatter.getMessages();

		for (int i = 0; i < msg.length; i++) {
			// Files that are no .floyd sources have no message.
			if (msg[i] != null)
				addText(msg[i]);
		}
	}

	/**
	 * Inserts the image as the icon attribute of a single space at the caret, then adds a line
	 * break; nothing happens without an image file, after an image file error or when image n is
	 * missing.
	 */
	public void addImage(int n) {
		if (imgfile == null || imgfile.isError())
			return;
		MutableAttributeSet attr = new SimpleAttributeSet();
		ImageIcon imgicon = imgfile.getImage(n);
		if (imgicon != null) {
			StyleConstants.setIcon(attr, imgicon);
			try {
				edit.getDocument().insertString(edit.getCaretPosition(), " ",
						attr);
				addText("^");
			} catch (BadLocationException e) {
				addText("Bild " + n + " kann nicht angezeigt werden.^");
			}
		}
	}

	/**
	 * Shows the text in a BoxDlg installed as the glass pane, which covers the whole window; empty
	 * text shows nothing.
	 */
	public void boxText(String text) {
		if (!text.equals("")) {
			BoxDlg box = new BoxDlg(this, text);
			this.setGlassPane(box);
			box.setVisible(true);
			box.requestFocus();
		}
	}

	// checks, if the String s contains a format-control word
	// if so, then extracts the format-command and returns the
	// the String without this control-command
	// otherwise the original string is returned
	private String checkForFormat(String s) {
		// Fewer than three characters cannot hold even the shortest tag.
		if (s.length() < 3)
			return s;
		if (s.charAt(2) == '>') {
			switch (s.charAt(1)) {
			case 'b':
				// bold
				actformat |= FONT_BOLD;
				break;
			case 'u':
				// underlined
				actformat |= FONT_UNDERLINED;
				break;
			case 's':
				// strike-through
				actformat |= FONT_STRIKE;
				break;
			case 'i':
				// italics
				actformat |= FONT_ITALICS;
				break;
			case '/':
				// stop char
				actformat = 0;
				break;
			default:
				return s;
			}
			return s.substring(3);
		} else if (s.length() < 4)
			return s;
		if (s.charAt(1) == '/' && s.charAt(3) == '>') {
			switch (s.charAt(2)) {
			case 'b':
				// bold
				actformat &= ~FONT_BOLD;
				break;
			case 'u':
				// underlined
				actformat &= ~FONT_UNDERLINED;
				break;
			case 's':
				// strike-through
				actformat &= ~FONT_STRIKE;
				break;
			case 'i':
				// italics
				actformat &= ~FONT_ITALICS;
				break;
			default:
				return s;
			}
			return s.substring(4);
		}
		return s;
	}

	/**
	 * Turns the actformat bits into text attributes; with no bits set the set stays empty and the
	 * text is plain.
	 */
	private SimpleAttributeSet createAttributeSet() {
		SimpleAttributeSet set = new SimpleAttributeSet();
		if ((actformat & FONT_BOLD) > 0)
			StyleConstants.setBold(set, true);
		if ((actformat & FONT_ITALICS) > 0)
			StyleConstants.setItalic(set, true);
		if ((actformat & FONT_UNDERLINED) > 0)
			StyleConstants.setUnderline(set, true);
		if ((actformat & FONT_STRIKE) > 0)
			StyleConstants.setStrikeThrough(set, true);
		return set;
	}

	/**
	 * Returns the whole document text; a read error yields an empty string.
	 */
	public String getContent() {
		try {
			Document doc = edit.getDocument();
			return doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Always blanks both status texts; with cls it also empties the pane and adds one newline per
	 * visible row, so following text starts at the bottom of the view.
	 */
	public void clear(boolean cls) {
		statusLeft.setText(" ");
		statusRight.setText(" ");
		if (cls) {
			edit.setText("");
			// Clear Screen
			int lines = getNumberOfVisibleLines();
			for (int i = 0; i < lines; i++) {
				addText("\n");
			}
		}
	}

	/**
	 * Status format 5 or higher centers the left text by padding it with spaces: half the row
	 * width minus half the text length, e.g. 60 columns and 10 characters give 25 spaces. Below
	 * format 5 the left text is centered only when there is no right text.
	 */
	public void displayStatus(StatusInfo statusinfo) {
		statusRight.setText("");
		// Format ab 5: linker Statustext zentriert
		if (floyd.getGame().getStatusLineFormat() >= 5) {

			String s = statusinfo.getStatusLeft();
			int len = countCharsInRow() / 2 - s.length() / 2;
			StringBuilder builder = new StringBuilder(len + s.length());
			for (int i = 0; i < len; i++)
				builder.append(' ');
			builder.append(s);

			statusLeft.setText(builder.toString());
		} else {
			statusLeft.setText(statusinfo.getStatusLeft());
			if (statusinfo.getStatusRight().length() > 0) {
				statusLeft.setHorizontalAlignment(SwingConstants.LEFT);
				statusRight.setText(statusinfo.getStatusRight());
			} else
				statusLeft.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	/**
	 * Also asks for the focus, so typing can go on without a click after the field is enabled.
	 */
	public void enableInput(boolean enabled) {
		cmd.setEnabled(enabled);
		cmd.requestFocusInWindow();
	}

	/**
	 * Records the file, picks a new image source unless it is a saved game, clears the screen and
	 * loads on a background thread. A .floyd source is compiled from source with a fresh line
	 * cache; .floydc and .floyds files go through loadData; any other extension only clears the
	 * screen.
	 */
	public void openFloydFile(final String filename) {

		gamefilename = filename;
		// A saved game keeps the images of the game played before; <save>.images is no game's.
		if (!filename.endsWith(FILE_EXT[EXT_SAVED]))
			imgfile = new ImageFile(gamefilename);

		clear(true);
		gameThread = new Thread() {
			public void run() {
				if (filename.endsWith(FILE_EXT[EXT_SOURCE])) {
					// Enables the sixth entry of the options menu, which only a source file turns
					// on.
					getOptionsMenu().getItem(5).setEnabled(true);
					srcMap = new HashMap<>();
					floyd.setSource(filename);
					floyd.load();
				} else if (filename.endsWith(FILE_EXT[EXT_COMPILED])
						|| filename.endsWith(FILE_EXT[EXT_SAVED])) {
					floyd.loadData(filename);
				}
			}
		};
		gameThread.start();
	}

	public String getGameFile() {
		return gamefilename;
	}

	/**
	 * Fills the dialog from the current settings and saves them to floyd.xml only when the dialog
	 * ends with OK.
	 */
	private void showDbgCodeSettings() {
		DbgCodeSettingsDlg dlg = new DbgCodeSettingsDlg(this);
		dlg.chk.setSelected(useExternalCodeViewer);
		dlg.command.setText(externalCodeViewerExpression);
		dlg.setVisible(true);

		if (dlg.isOk()) {
			useExternalCodeViewer = dlg.getExternalCodeViewer();
			externalCodeViewerExpression = dlg.getCodeViewerExpression();
			saveConfig();
		}

	}

	public void showInfo() {
		InfoDlg dlg = new InfoDlg(this);
		dlg.setVisible(true);
	}

	private void showHelp() {
		HelpDlg dlg = new HelpDlg(this);
		dlg.setVisible(true);
	}

	/**
	 * Dispatches on the menu item label, so a label changed in FloydMenu must be changed here too;
	 * the local cmd hides the command field for this method.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Menu File
		String cmd = event.getActionCommand();
		if (cmd.equals("\u00d6ffnen...")) {
			openGameFile();
			return;
		}
		if (cmd.equals("Spielstand speichern...")) {
			storeSpielstand();
			return;
		}
		if (cmd.equals("Spielstand laden...")) {
			loadSpielstand();
			return;
		}
		if (cmd.equals("Skript abspielen...")) {
			handleSkript();
		}
		if (cmd.equals("Eigenschaften...")) {
			addText(floyd.getStatisticalInfo(), "Courier New", fontsize);
		}
		if (cmd.equals("Beenden")) {
			close();
			System.exit(0);
			return;
		}

		// Menu Optionen
		if (cmd.equals("Darstellung")) {
			handleDarstellung();
		}
		if (cmd.equals("F-Tasten")) {
			handleFKeys();
		}
		if (cmd.equals("Quelltext \u00fcbersetzen")) {
			handleCompile();
			return;
		}
		if (cmd.equals("Quelltext formatieren")) {
			formatSource();
		}
		if (cmd.equals("Grafik kopieren")) {
			copyImages();
		}
		if (cmd.equals("Text extrahieren")) {
			extractText();
		}
		if (cmd.equals("Debug")) {
			handleDebug();
		}
		if (cmd.equals("Quelltext-Anzeige...")) {
			showDbgCodeSettings();
		}

		// Menu About
		if (cmd.equals("\u00dcber Floyd")) {
			showInfo();
		}
		if (cmd.equals("Hilfe")) {
			showHelp();
		}
	}

	/**
	 * Cancelling the chooser leaves the current game untouched.
	 */
	private void openGameFile() {
		final String filename = getFloydFile(FloydFileType.AllGame, false);
		if (filename == null)
			return;

		clear(true);
		openFloydFile(filename);
	}

	/**
	 * Keeps the command field disabled while the dialog is open and the game is saved, and
	 * re-enables it on every path.
	 */
	private void storeSpielstand() {
		cmd.setEnabled(false);
		final String filename = getFloydFile(FloydFileType.Saved, true);
		if (filename == null) {
			cmd.setEnabled(true);
			return;
		}

		floyd.storeGame(filename);
		cmd.setEnabled(true);
		cmd.requestFocusInWindow();
	}

	private void loadSpielstand() {
		final String filename = getFloydFile(FloydFileType.Saved, false);
		if (filename == null)
			return;
		openFloydFile(filename);
	}

	/**
	 * A cancelled chooser starts no thread.
	 */
	private void handleSkript() {
		// Eingabedatei oeffnen
		final String filename = getFloydFile(FloydFileType.Script, false);
		if (filename == null)
			return;
		// Like a command, the script runs off the event thread, so menu() and getKey() get keys.
		gameThread = new Thread() {
			public void run() {
				floyd.startScript(filename);
			}
		};
		gameThread.start();
	}

	/**
	 * enableColor is forced true first so setColor accepts the dialog's colors, then set to the
	 * dialog's choice. The color array order must match setColor's parameters: foreground status,
	 * background status, foreground text, background text.
	 */
	private void handleDarstellung() {
		PropertiesDlg dlg = new PropertiesDlg(this);
		dlg.setVisible(true);
		if (dlg.isOk()) {
			// Get all properties, including colors
			enableColor = true;
			Color colors[] = dlg.getColors();
			this.setColor(Helpers.getHex(colors[0]),
					Helpers.getHex(colors[1]), Helpers.getHex(colors[2]),
					Helpers.getHex(colors[3]));
			enableColor = dlg.colorIsEnabled();
			fontfamily = dlg.getFontfamily();
			fontsize = dlg.getFontsize();
			floyd.setCharset(dlg.getCharset());
			caretStyle = dlg.getMyCaretStyle();
			menuStyle = dlg.getMenuStyle();
			useCaret.setStyle(caretStyle);
			updateScreen(true);
			saveConfig();
		}
	}

	private void handleFKeys() {
		FkeysDlg dlg = new FkeysDlg(this, fkeys);
		dlg.setVisible(true);
		if (dlg.isOk()) {
			fkeys = dlg.getKeys();
			saveConfig();
		}
	}

	/**
	 * Compiles on the event thread, so the window does not respond until generateCode returns.
	 */
	private void handleCompile() {
		final String filename = getFloydFile(FloydFileType.Source, false);
		if (filename == null)
			return;
		floyd.setSource(filename);
		if (floyd.generateCode()) {
			addText("Compilierung erfolgreich beendet^");
		} else {
			addText("Compilierung nicht erfolgreich^");
		}
	}

	/**
	 * Replaces the screen with the text that the interpreter pulls out of the chosen source file.
	 */
	private void extractText() {
		final String filename = getFloydFile(FloydFileType.Source, false);
		if (filename == null)
			return;

		clear(true);
		addText(floyd.extractText(filename));
	}

	/**
	 * Debugging is forced off unless the current source is a .floyd file. With a running game the
	 * single-step flag changes at once and turning it on enters debug control; without a game the
	 * choice waits in startwithdebug. The menu check always ends up showing the result.
	 */
	private void handleDebug() {
		boolean doDebug = floydMenuBar.getDebugCheck();
		if (floyd.getSource() != null
				&& !floyd.getSource().endsWith(FILE_EXT[EXT_SOURCE])) {
			doDebug = false;
		}

		if (floyd.getGame() != null) {
			floyd.getGame().getDebugInfo().singlestep = doDebug;

			if (doDebug)
				floyd.getGame().debugControl();
		} else {
			startwithdebug = doDebug;
		}
		floydMenuBar.setDebugCheck(doDebug);
	}

	/**
	 * Turning debug support off also unticks and disables the menu entry, so it cannot be turned
	 * on while unavailable.
	 */
	public void enableDebug(boolean b) {
		if (b) {
			floydMenuBar.enableDebugCheck(true);
			startwithdebug = floydMenuBar.getDebugCheck();
		} else {
			startwithdebug = false;
			floydMenuBar.setDebugCheck(false);
			floydMenuBar.enableDebugCheck(false);
		}
	}

	/**
	 * A script counts as running while the interpreter holds a Scripting object.
	 */
	public boolean scriptIsRunning() {
		if (floyd.getScripting() != null)
			return true;
		return false;
	}

	// ----------------------------------------------
	// Interface IFloydUI
	// -----------------------------------------------

	public void debug(Game game, FClass c, Function f) {
		DebugDlg dlg = new DebugDlg(this, c, f);
		dlg.setVisible(true);
	}

	/**
	 * Shows the source position first when one is known, then opens the debug control window
	 * filled with current data.
	 */
	public void debugControl(DebugInfo dbginfo) {

		if (dbginfo.codepos != null) {
			showSourceCode(dbginfo);
		}

		DebugControl dbgctrl = DebugControl.createDebugControl(this, dbginfo);
		dbgctrl.updateData();
		dbgctrl.setVisible(true);
	}

	private void showSourceCode(DebugInfo dbginfo) {
		String sourcedir = floyd.getGame().getBaseDir();
		String fullfilename = sourcedir + "/"
				+ dbginfo.codepos.getSourceFile();
		if (useExternalCodeViewer) {
			try {
				String strLineNr = Integer.toString(dbginfo.codepos.getLine());
				String command = externalCodeViewerExpression.replace("$FILE",
						fullfilename);
				command = command.replace("$LINENR", strLineNr);
				logger.finer(command);
				Runtime.getRuntime().exec(command);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Internal Codeviewer
			if (internalCodeViewer == null)
				internalCodeViewer = new CodeViewer(this);
			internalCodeViewer.show(dbginfo, fullfilename, floyd.getCharset());
		}

	}

	/**
	 * Reads each source file once and serves later calls from srcMap; a file that cannot be read
	 * is cached as a single placeholder line, so it is not tried again until the cache is reset.
	 */
	public ArrayList<String> getSourceLines(DebugInfo dbginfo) {
		final String fn = dbginfo.codepos.getSourceFile();

		if (!srcMap.containsKey(fn)) {
			ArrayList<String> srclines = new ArrayList<String>();
			try (BufferedReader reader = new BufferedReader(
						new FileReader(floyd.getGame().getBaseDir()
								+ fn))) {

				for (String line = reader.readLine(); line != null; line = reader
						.readLine())
					srclines.add(line);
			} catch (IOException e) {
				srclines.add("Sourcecode nicht gefunden!");
			}
			srcMap.put(fn, srclines);
		}

		return srcMap.get(fn);
	}

	/**
	 * Uses the line number directly as an index into the cached lines; an index past the end falls
	 * back to the first line.
	 */
	public String getSourceLine(DebugInfo dbginfo) {
		ArrayList<String> srclines = getSourceLines(dbginfo);
		int i = dbginfo.codepos.getLine();
		if (i >= srclines.size())
			i = 0;
		return srclines.get(i);
	}

	/**
	 * Gives the character offset where the current line starts in the cached text; a file without
	 * a cache entry gives 0.
	 */
	public int getSourcePos(DebugInfo dbginfo) {
		int result = 0;
		ArrayList<String> srclines = getSourceLines(dbginfo);
		final String fn = dbginfo.codepos.getSourceFile();

		if (srcMap.containsKey(fn)) {
			// Sums the line lengths before the current line without counting line terminators. For
			// example, lines "ab" and "cde" give position 5 for line 2. The sum stops at the last
			// cached line, such as the placeholder of an unreadable file.
			for (int i = 0; i < dbginfo.codepos.getLine() && i < srclines.size(); i++) {
				result += srclines.get(i).length();
			}
			return result;
		}

		return result;
	}

	/**
	 * Writes floyd.xml only when the window size changed, then hides and releases the frame.
	 */
	public void close() {
		if (getWidth() != width || getHeight() != height) {
			width = getWidth();
			height = getHeight();
			saveConfig();
		}
		setVisible(false);
		dispose();
	}

	public String getApplicationName() {
		return "floyd_";
	}

	public JMenu getFileMenu() {
		return floydMenuBar.getFileMenu();
	}

	public JMenu getOptionsMenu() {
		return floydMenuBar.getOptionsMenu();
	}

	public FloydMenu getFloydMenu() {
		return floydMenuBar;
	}

	public Dimension getSize() {
		return super.getSize();
	}

	public JFrame getFrame() {
		return this;
	}

	public void loadFile(String path) {
		openFloydFile(path);
	}

	/**
	 * Folds key characters 65 to 90 to lower case by adding 32, e.g. 'Q' (81) becomes 'q' (113);
	 * all other values pass through unchanged.
	 */
	private void setKeyPressed(int key) {
		if (key > 64 && key < 91)
			key += 32;
		keyPressed = key;
	}

	private int getKeyPressed() {
		return keyPressed;
	}

	/**
	 * A running script supplies the key as the first character of its next line; when the script
	 * runs out it is stopped and the keyboard takes over. Then it enables the field without
	 * command handling, checks for a key every 600 ms until one arrives and restores the field. It
	 * blocks, so it must run on a game thread, never on the event thread.
	 */
	public int getKey() {
		Scripting script = floyd.getScripting();
		if (script != null) {
			if (script.hasMoreLines()) {
				// An empty line stands for the Enter key.
				return (script.getLine() + "\n").charAt(0);
			}
			floyd.stopScript();
		}

		boolean cmdEnabledBefore = cmd.isEnabled();

		cmd.setEnabled(true);
		cmd.setCommandProcessing(false);
		cmd.requestFocus();

		keyListener.activate();
		while (true) {
			if (keyListener.isKeyPressed()) {
				// Uses the key character, not the key code, so keys without a character give no
				// letter here.
				this.setKeyPressed(keyListener.keyE.getKeyChar());
				break;

			}
			try {
				Thread.sleep(600);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			continue;
		}
		// Clearing before deactivating leaves no stale event for the next caller.
		keyListener.reset();
		keyListener.deActivate();

		cmd.setCommandProcessing(true);
		cmd.setText("");
		cmd.setEnabled(cmdEnabledBefore);

		return getKeyPressed();
	}

	/**
	 * The menu type is the first selectable index: with 1, part 0 is a title printed once. Each
	 * pass redraws the entries after startoffset and waits for a key; Up and Down move the
	 * selection with wraparound, Enter returns the 1-based position and Escape returns 0. Example:
	 * title plus three entries, Down twice, Enter gives 3 + 1 - 1 = 3.
	 */
	public int getMenuSelection(Menu m) {
		int first = m.getMenuType();
		int sel = first; // 0=Cancel
		int len = m.getParts().length;

		// Any running script is stopped, so the menu always takes its answer from the keyboard.
		floyd.stopScript();
		if (logger.isLoggable(Level.FINEST)) {
			logger.finest("Menu: first=" + first + " len=" + len);
		}

		addText("^");
		if (first == 1)
			addText(m.getParts()[0] + "^");

		Document doc = edit.getDocument();
		// The end of text before the menu is drawn marks where each redraw starts removing the old
		// menu.
		Position menubegin = doc.getEndPosition();
		final int startoffset = menubegin.getOffset() - 1;
		boolean cmdEnabledBefore = cmd.isEnabled();

		cmd.setEnabled(true);
		cmd.requestFocus();
		cmd.setCommandProcessing(false);
		cmd.setMenuMode(true);

		keyListener.activate();
		int keycode = 0;
		while (true) {
			StringBuffer sb = new StringBuffer(200);
			for (int i = first; i < len; i++) {
				if (i == sel) {
					// Menuestil 0: Auswahl fett, sonst mit '>' markiert
					if (menuStyle == 0) {
						sb.append(" <b>" + m.getParts()[i] + "</b>^");
					} else {
						sb.append(">" + m.getParts()[i] + "^");
					}
				} else {
					sb.append(" " + m.getParts()[i] + "^");
				}
			}
			addText(sb.toString());

			while (true) {
				if (keyListener.isKeyPressed()) {
					break;
				}
				try {
					Thread.sleep(600);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}
			// Arrow, Enter and Escape keys are told apart by key code, since they have no
			// printable character.
			keycode = keyListener.keyE.getKeyCode();
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Code: " + keycode);
			}
			if (keycode == KeyEvent.VK_ENTER || keycode == KeyEvent.VK_ESCAPE) {
				break;
			}
			if (keycode == KeyEvent.VK_UP) {
				sel--;
			} else if (keycode == KeyEvent.VK_DOWN) {
				sel++;
			}
			// Stepping past either end wraps around, e.g. Up from the first entry selects the
			// last.
			if (sel < first)
				sel = len - 1;
			if (sel >= len)
				sel = first;
			// Clears the handled key so the next poll waits for a new press instead of reading the
			// same one again.
			keyListener.reset();
			try {
				doc.remove(startoffset, doc.getEndPosition().getOffset()
						- startoffset - 1);
			} catch (BadLocationException e) {
				logger.finest(e.getMessage());
			}
		}

		// End loop on ENTER or ESC
		keyListener.reset();
		keyListener.deActivate();
		cmd.setEnabled(cmdEnabledBefore);
		cmd.setCommandProcessing(true);
		cmd.setMenuMode(false);
		addText("^");

		if (keycode == KeyEvent.VK_ESCAPE)
			return 0; // cancelled
		return sel + 1 - first;
	}

	// returns true, if the filename contains the extension of a
	// source, compiled or saved Floyd file
	public boolean isFileTypeForHistory(String filename) {
		boolean result = false;

		// The loop stops two entries short of the end, so only the .floyd, .floydc and .floyds
		// extensions qualify. Script inputs (.floydi, .txt) never enter the history.
		for (int i = 0; i < FILE_EXT.length - 2 && !result; i++) {
			if (filename.endsWith(FILE_EXT[i]))
				result = true;
		}
		return result;
	}

	// File functions
	String getFloydFile(FloydFileType filetype, boolean isSave) {
		JFileChooser dlg = new JFileChooser(".");

		if (filetype == FloydFileType.Source || filetype == FloydFileType.AllGame) {
			dlg.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
				@Override
				public boolean accept(File f) {
					if (f.isDirectory()
							|| f.getName().toLowerCase()
									.endsWith(FILE_EXT[EXT_SOURCE]))
						return true;
					return false;
				}

				@Override
				public String getDescription() {
					return "Floyd Quellcode-Datei";
				}
			});
		}

		if (filetype == FloydFileType.Compiled || filetype == FloydFileType.AllGame) {
			dlg.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
				@Override
				public boolean accept(File f) {
					if (f.isDirectory()
							|| f.getName().toLowerCase()
									.endsWith(FILE_EXT[EXT_COMPILED]))
						return true;
					return false;
				}

				@Override
				public String getDescription() {
					return "Floyd Spieldatei";
				}
			});
		}

		if (filetype == FloydFileType.AllGame) {
			dlg.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
				@Override
				public boolean accept(File f) {
					if (f.isDirectory()
							|| f.getName().toLowerCase()
									.endsWith(FILE_EXT[EXT_SOURCE])
							|| f.getName().toLowerCase()
									.endsWith(FILE_EXT[EXT_COMPILED]))
						return true;
					return false;
				}

				@Override
				public String getDescription() {
					return "Floyd Datei";
				}
			});
		}

		if (filetype == FloydFileType.Saved) {
			dlg.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
				@Override
				public boolean accept(File f) {
					if (f.isDirectory()
							|| f.getName().toLowerCase()
									.endsWith(FILE_EXT[EXT_SAVED]))
						return true;
					return false;
				}

				@Override
				public String getDescription() {
					return "Floyd Spielstand";
				}
			});
		}

		if (filetype == FloydFileType.Script) {
			dlg.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
				@Override
				public boolean accept(File f) {
					if (f.isDirectory()
							|| f.getName().toLowerCase()
									.endsWith(FILE_EXT[EXT_INPUTT])
							|| f.getName().toLowerCase()
									.endsWith(FILE_EXT[EXT_INPUTI]))
						return true;
					return false;
				}

				@Override
				public String getDescription() {
					return "Floyd Input";
				}
			});
		}

		// Replaces the "." passed to the constructor with the working directory taken from the
		// system property.
		dlg.setCurrentDirectory(new File(System.getProperty("user.dir")));
		int ret;
		if (isSave) {
			ret = dlg.showSaveDialog(this);
		} else {
			ret = dlg.showOpenDialog(this);
		}
		if (ret == JFileChooser.APPROVE_OPTION) {
			String filename = dlg.getSelectedFile().getPath();
			// storeGame adds the extension, and the history only takes Floyd files.
			if (isSave && !filename.endsWith(FILE_EXT[EXT_SAVED]))
				filename += FILE_EXT[EXT_SAVED];
			if (isFileTypeForHistory(filename)) {
				fileHistory.insertPathname(filename);
			}
			if (logger.isLoggable(Level.INFO)) {
				logger.info("Selected file: " + filename);
			}
			return filename;
		} else {
			return null;
		}
	}

	/**
	 * Keeps floyd.xml in the directory that Helpers.getDir derives from the working directory.
	 */
	public String getConfigFileName() {
		return Helpers.getDir(System.getProperty("user.dir"))
				+ System.getProperty("file.separator") + "floyd.xml";
	}

	public Boolean configFileExists() {
		File fd = new File(getConfigFileName());
		return fd.exists();
	}

	/**
	 * A missing or unreadable file yields an empty Properties object, logged only at the finest
	 * level.
	 */
	public Properties getConfigProperties() {
		Properties config = new Properties();
		try (FileInputStream in = new FileInputStream(getConfigFileName())) {
			config.loadFromXML(in);
		} catch (IOException e) {
			logger.finest(e.getMessage());
		}
		return config;
	}

	/**
	 * Write errors are logged only at the finest level, so a failed save goes unnoticed by the
	 * user.
	 */
	public void setConfigProperties(Properties config) {
		try {
			FileOutputStream os = new FileOutputStream(getConfigFileName());
			config.storeToXML(os, "This file was created by Floyd");
			os.close();
		} catch (IOException e) {
			logger.finest(e.getMessage());
		}
	}

	/**
	 * Reads each setting with its own default when the key is absent. A bad color value resets all
	 * four colors to their defaults and leaves a message for init. Without a floyd.xml it sets
	 * defaults and writes a new file at once.
	 */
	private void readConfig() {
		// read properties (charset, color, font etc.)

		Properties config = new Properties();
		if (configFileExists()) {
			config = getConfigProperties();
			// Charset/Encoding
			if (config.containsKey("charset")) {
				floyd.setCharset(config.getProperty("charset"));
			}
			// Font
			fontfamily = config.containsKey("fontFamily") ? config
					.getProperty("fontFamily") : "Courier New";
			fontsize = config.containsKey("fontSize") ? Integer.parseInt(config
					.getProperty("fontSize")) : 14;
			// Colors
			enableColor = config.containsKey("enableColor")
					&& (config.getProperty("enableColor").equals("true"));
			width = config.containsKey("width") ? Integer.parseInt(config
					.getProperty("width")) : 500;
			height = config.containsKey("height") ? Integer.parseInt(config
					.getProperty("height")) : 600;
			caretStyle = config.containsKey("caretStyle") ? Integer
					.parseInt(config.getProperty("caretStyle")) : 0;
			menuStyle = config.containsKey("menuStyle") ? Integer
					.parseInt(config.getProperty("menuStyle")) : 0;

			useExternalCodeViewer = (config.containsKey("useExternalCodeViewer") ? config
					.getProperty("useExternalCodeViewer") : "false")
					.equals("true");
			externalCodeViewerExpression = config
					.getProperty("externalCodeViewerExpression", "");
			logger.fine("loaded: " + externalCodeViewerExpression);

			// Keeps the built-in function key texts when the file has no fkeys entry.
			fkeys = config.getProperty("fkeys", fkeys);
			// Get colors as Hex-String deliviered by properties,
			// set them to standard colors on exception
			try {
				bgTextColor = config.containsKey("bgTextColor") ? Color
						.decode(config.getProperty("bgTextColor")) : Color
						.decode("#FFFFFF");
				fgTextColor = config.containsKey("fgTextColor") ? Color
						.decode(config.getProperty("fgTextColor")) : Color
						.decode("#000000");
				bgStatusColor = config.containsKey("bgStatusColor") ? Color
						.decode(config.getProperty("bgStatusColor")) : Color
						.decode("#000000");
				fgStatusColor = config.containsKey("fgStatusColor") ? Color
						.decode(config.getProperty("fgStatusColor")) : Color
						.decode("#FFFFFF");
			} catch (NumberFormatException e) {
				logger.severe(e.getMessage());
				// The text pane does not exist yet; init shows the message.
				configError = "Fehler in der Datei floyd.xml. "
						+ "Wenn Sie die Datei l\u00f6schen, wird sie automatisch mit korrekten Einstellungen neu angelegt.";
				bgTextColor = Color.decode("#FFFFFF");
				fgTextColor = Color.decode("#000000");
				bgStatusColor = Color.decode("#000000");
				fgStatusColor = Color.decode("#FFFFFF");
			}
		} else {
			// no floyd.xml file yet, write new file
			fontfamily = "Courier New";
			fontsize = 14;
			enableColor = true;
			bgTextColor = Color.decode("#FFFFFF");
			fgTextColor = Color.decode("#000000");
			bgStatusColor = Color.decode("#000000");
			fgStatusColor = Color.decode("#FFFFFF");
			height = 600;
			width = 500;
			saveConfig();
		}
	}

	/**
	 * Starts from the existing file so keys not handled here, such as the file history entries,
	 * survive the rewrite; a new file gets "." for file1 to file3. A frame size of zero falls back
	 * to 500 by 600.
	 */
	private void saveConfig() {
		Properties config = new Properties();
		if (configFileExists()) {
			config = getConfigProperties();
		} else {
			config.setProperty("file1", ".");
			config.setProperty("file2", ".");
			config.setProperty("file3", ".");
		}
		config.setProperty("caretStyle", Integer.toString(caretStyle));
		config.setProperty("menuStyle", Integer.toString(menuStyle));
		config.setProperty("charset", floyd.getCharset());
		config.setProperty("fontFamily", fontfamily);
		config.setProperty("fontSize", Integer.toString(fontsize));
		config.setProperty("bgTextColor", Helpers.getHex(bgTextColor));
		config.setProperty("fgTextColor", Helpers.getHex(fgTextColor));
		config.setProperty("bgStatusColor", Helpers.getHex(bgStatusColor));
		config.setProperty("fgStatusColor", Helpers.getHex(fgStatusColor));

		config.setProperty("enableColor", enableColor ? "true" : "false");

		width = getSize().width > 0 ? getSize().width : 500;
		height = getSize().height > 0 ? getSize().height : 600;
		config.setProperty("width", Integer.toString(width));
		config.setProperty("height", Integer.toString(height));
		config.setProperty("useExternalCodeViewer",
				useExternalCodeViewer ? "true" : "false");
		config.setProperty("externalCodeViewerExpression",
				externalCodeViewerExpression);
		config.setProperty("fkeys", fkeys != null ? fkeys : "");
		setConfigProperties(config);
	}

	/**
	 * Fonts are set only on the status labels and command field; text pane text takes its font
	 * from the attributes addText gives each piece.
	 */
	private void updateScreen(boolean newfont) {
		if (newfont) {
			Font ft = new Font(fontfamily, Font.PLAIN, fontsize);
			statusLeft.setFont(ft);
			statusRight.setFont(ft);
			cmd.setFont(ft);
		}

		statusLine.setBackground(bgStatusColor);
		statusLeft.setBackground(bgStatusColor);
		statusRight.setBackground(bgStatusColor);
		statusLine.setForeground(fgStatusColor);
		statusLeft.setForeground(fgStatusColor);
		statusRight.setForeground(fgStatusColor);
		edit.setBackground(bgTextColor);
		scrollPane.setBackground(bgTextColor);
	}

	/**
	 * Does nothing while color is disabled. A bad value stops the decoding there: colors decoded
	 * before it keep their new values, the rest keep their old ones, and the screen is not
	 * refreshed.
	 */
	public void setColor(String fgStatus, String bgStatus, String fgText, String bgText) {
		if (enableColor) {
			try {
				bgTextColor = Color.decode(bgText);
				fgTextColor = Color.decode(fgText);
				bgStatusColor = Color.decode(bgStatus);
				fgStatusColor = Color.decode(fgStatus);
				updateScreen(false);
			} catch (NumberFormatException e) {
				logger.finest(e.getMessage());
			}
		}
	}

	public Color getBgTextColor() {
		return bgTextColor;
	}

	public Color getFgTextColor() {
		return fgTextColor;
	}

	public Color getBgStatusColor() {
		return bgStatusColor;
	}

	public Color getFgStatusColor() {
		return fgStatusColor;
	}

	public String getFontfamily() {
		return fontfamily;
	}

	public int getFontsize() {
		return fontsize;
	}

	public boolean colorIsEnabled() {
		return enableColor;
	}

	public String getCharset() {
		return floyd.getCharset();
	}

	public int getCaretStyle() {
		return useCaret.getStyle();
	}

	public int getMenuStyle() {
		return menuStyle;
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/**
	 * Ignores drops while a key is awaited, since the game thread is blocked in getKey or
	 * getMenuSelection. Only the first file of a file list counts: sources and compiled games open
	 * through openFloydFile, saved games load directly on the event thread, and script inputs run
	 * on a new thread. Other extensions are accepted but do nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void drop(DropTargetDropEvent dtde) {
		try {
			if (!keyListener.isActive) {
				Transferable tr = dtde.getTransferable();
				DataFlavor[] flavors = tr.getTransferDataFlavors();
				for (int i = 0; i < flavors.length; i++) {
					if (flavors[i].isFlavorJavaFileListType()) {
						// Accept the drop:
						dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
						// Get the Transferable Object:
						String filename = ((List<File>) tr
								.getTransferData(flavors[i])).get(0).toString();
						// Mark that the drop is finished:
						dtde.dropComplete(true);
						// Extensions are checked in FILE_EXT order, so the switch cases must use
						// the EXT_ constants matching that order.
						for (int j = 0; j < FILE_EXT.length; j++) {
							if (filename.toLowerCase().endsWith(FILE_EXT[j])) {
								switch (j) {
								case FloydUI.EXT_SOURCE:
								case FloydUI.EXT_COMPILED:
									openFloydFile(filename);
									break;
								case FloydUI.EXT_SAVED:
									clear(true);
									floyd.loadData(filename);
									break;
								case FloydUI.EXT_INPUTT:
								case FloydUI.EXT_INPUTI:
									gameThread = new Thread() {
										public void run() {
											floyd.startScript(filename);
										}
									};
									gameThread.start();
									break;
								}
							}
						}
						return;
					}
				}
				logger.info("Drop failed: " + dtde);
			}
			// Reject the drop:
			dtde.rejectDrop();
		} catch (Exception e) {
			logger.info(e.getMessage());
			dtde.rejectDrop();
		}
	}

	public Game getGame() {
		return floyd.getGame();
	}

	public CommandField getCommandField() {
		return cmd;
	}

	public boolean isStartWithDebug() {
		return startwithdebug;
	}

	public void setStartWithDebug(boolean startwithdebug) {
		this.startwithdebug = startwithdebug;
	}

	// get the text for the given Function Key
	public String getFKeyText(int n) {
		// split keeps the empty texts between two ';', so every key keeps its place.
		String[] keys = fkeys.split(";");
		return n < keys.length ? keys[n] : "";
	}
}
