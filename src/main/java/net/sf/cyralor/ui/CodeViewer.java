package net.sf.cyralor.ui;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import net.sf.cyralor.model.DebugInfo;
import net.sf.cyralor.util.LineProvider;

/****************************************************************************
 * Window to display the source code
 * 
 * 
 */
public class CodeViewer extends JFrame {

	private static final long serialVersionUID = 1L;
	private JEditorPane edit;

	/** Source lines by file name */
	private final HashMap<String, List<String>> codemap = new HashMap<String, List<String>>();

	CodeViewer(JFrame owner) {
		Container c = getContentPane();
		edit = new JEditorPane();
		edit.setEditable(false);
		edit.setDoubleBuffered(true);
		edit.setContentType("text/rtf");
		c.add(edit);
		setSize(owner.getWidth(), 300);
		setLocation(owner.getX(), owner.getY() + owner.getHeight() + 2);
		setVisible(true);
	}

	/**
	 * fullfilename is read, in charset, only when the source file is not yet in codemap.
	 */
	public void show(DebugInfo dbginfo, String fullfilename, String charset) {
		setTitle(dbginfo.codepos.getCodeRef()); // display source code reference

		String filename = dbginfo.codepos.getSourceFile();
		List<String> codelines = codemap.get(filename);
		if (codelines == null) { // not in the map?
			// load complete source code file
			LineProvider lp = new LineProvider(fullfilename, charset);
			try {
				codelines = lp.getAllLines();
			} catch (Exception e) {
				codelines = new ArrayList<String>(1);
				codelines.add(e.getMessage());
			}
		}

		// Assumes 17 pixels per line: a height of 340 gives 20 lines. A pane under 17 pixels high
		// gives 0.
		int zeilen = edit.getHeight() / 17; // number of visible lines in
		int codezeilen = codelines.size(); // window; number of code lines

		int anfang, ende; // first line to be displayed and the one after the last
		if (zeilen > codezeilen) { // if source is shorter than
			anfang = 0; // displayable
			ende = codezeilen; // all is visible
		} else if (dbginfo.codepos.getLine() - (zeilen / 2) < 0) {
			anfang = 0; // if highlight would be near top
			ende = zeilen; // display first page
		} else if (dbginfo.codepos.getLine() + (zeilen / 2) >= codezeilen) {
			ende = codezeilen; // if highlight would be near end
			anfang = Math.max(0, ende - zeilen); // display last page
		} else {
			// make sure, highlighted line is in the vertical center
			anfang = dbginfo.codepos.getLine() - (zeilen / 2);
			ende = anfang + zeilen;
		}
		try {
			Document doc = edit.getDocument();
			// The document is rebuilt on every call, so only the current page is ever held.
			doc.remove(0, doc.getLength()); // clear old contents

			// catalog over attributes
			SimpleAttributeSet set = new SimpleAttributeSet();
			for (int i = anfang; i < ende; i++) {
				// display line . . .
				if (i == dbginfo.codepos.getLine() - 1) { // . . . highlighted?
					// yes: add highlight to attributes
					SimpleAttributeSet highlightset = new SimpleAttributeSet();
					StyleConstants.setBackground(highlightset, Color.YELLOW);
					// The end position sits after the document's implicit final newline, so
					// inserting at its offset minus 1 appends text.
					doc.insertString(doc.getEndPosition().getOffset() - 1,
							codelines.get(i) + "\n", highlightset);
				} else // nope, normal line
					doc.insertString(doc.getEndPosition().getOffset() - 1,
							codelines.get(i) + "\n", set);
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		if (!isVisible()) // unhide the window
			setVisible(true);
	}
}
