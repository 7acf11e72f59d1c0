package net.sf.cyralor.ui;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTextField;

/****************************************************************************
 * Text input field with command history.
 * 
 * CommandField is also used in the code debug window; there the behavior
 * must be slightly different; "floydui" and "debugger", specify in which
 * context it is used
 * 
 * 
 */
public class CommandField extends JTextField {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger
			.getLogger("cyralor.ui.CommandField");

	FloydUI floydui;
	DebugDlg debugger;
	private boolean isCommandProcessing;
	private boolean menuMode;
	private List<String> history;
	private int histIndex;

	CommandField(FloydUI floydui) {
		this.floydui = floydui;
		this.debugger = null;
		history = new ArrayList<String>();
		histIndex = -1;
		isCommandProcessing = true;
		// Tab must reach processKeyEvent for autocompletion. The DebugDlg constructor leaves
		// traversal keys enabled.
		setFocusTraversalKeysEnabled(false);
	}

	CommandField(DebugDlg debugger) {
		this.floydui = null;
		this.debugger = debugger;
		history = new ArrayList<String>();
		histIndex = -1;
		isCommandProcessing = true;
		menuMode = false;
	}

	public void setCommandProcessing(boolean processing) {
		this.isCommandProcessing = processing;
	}

	public void setMenuMode(boolean mode) {
		this.menuMode = mode;
	}

	@Override
	/**
	 * Retrieves previously entered commands or assign F-key content; 
	 * normal keyboard input is always passed to parent
	 */
	protected void processKeyEvent(KeyEvent e) {
		// In menu mode only up, down, Enter and Escape reach the superclass; every other key is
		// dropped.
		if (!isCommandProcessing) {
			// this is the "normal" DebugDlg input
			if (menuMode
					&& e.getKeyCode() != KeyEvent.VK_DOWN
					&& e.getKeyCode() != KeyEvent.VK_UP
					&& e.getKeyCode() != KeyEvent.VK_ENTER
					&& e.getKeyCode() != KeyEvent.VK_ESCAPE) {
				// do nothing
			} else {
				super.processKeyEvent(e); // let superclass process event
			}
			return;
		}
		if (floydui != null) { // used by FloydUI
			if (e.getKeyCode() >= KeyEvent.VK_F1
					&& e.getKeyCode() <= KeyEvent.VK_F10) {
				// F1 to F10 map to indices 0 to 9: F1 gives 9 - 9 = 0. This runs on every event
				// type, and the event is still processed below.
				setText(floydui.getFKeyText(9 - (KeyEvent.VK_F10 - e
						.getKeyCode())));
			}
		}
		if (e.getKeyCode() == KeyEvent.VK_DOWN
				&& e.getID() == KeyEvent.KEY_PRESSED) {
			// After each Enter, histIndex sits one past the newest entry. Down therefore steps
			// back to older commands and Up forward to newer ones.
			if (histIndex > 0) {
				--histIndex;
				setText(history.get(histIndex));
			}
			return; // key not passed to super class
		}
		if (e.getKeyCode() == KeyEvent.VK_UP
				&& e.getID() == KeyEvent.KEY_PRESSED) {
			if (histIndex < history.size() - 1) {
				++histIndex;
				setText(history.get(histIndex));
			}
			return; // key not passed to super class
		}
		
		if (e.getKeyCode() == KeyEvent.VK_TAB
				&& e.getID() == KeyEvent.KEY_PRESSED && floydui != null
				&& getText().length() > 0) {
			// Input is lowercased before completion. An empty result leaves the text unchanged,
			// and Tab still goes on to the superclass.
			String extended = floydui.getGame().getInputParser().autoComplete(
					getText().toLowerCase());
			if (!extended.equals(""))
				setText(extended);
		}
		
		if (e.getKeyCode() == KeyEvent.VK_ENTER
				&& e.getID() == KeyEvent.KEY_PRESSED) {
			// handle command execution
			String command = getText();
			// The field is cleared before the command runs, so the handler starts with an empty
			// field.
			setText("");
			if (floydui != null) {
				// used by FloydUI
				logger.fine(command);
				floydui.processCommand(command);
			} else {
				// used by DebugDlg
				debugger.debug(command);
			}
			// Empty and repeated commands are recorded too.
			history.add(command);
			histIndex = history.size();
		} else {
			// let superclass process event too
			super.processKeyEvent(e);
		}
	}
}
