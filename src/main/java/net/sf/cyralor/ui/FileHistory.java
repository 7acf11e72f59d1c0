package net.sf.cyralor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The last opened files, kept in floyd.xml as file1..file3 ("." is an empty slot) and shown in
 * the file menu after "Eigenschaften..."; clicking an entry opens that file.
 */
public class FileHistory {

	/** What the history needs from the main window. */
	public interface IFileHistory {
		JMenu getFileMenu();

		void loadFile(String path);

		Properties getConfigProperties();

		void setConfigProperties(Properties config);
	}

	private static final int MAX_FILES = 3;
	/**
	 * Index of "Eigenschaften..." in the file menu; other code uses the items up to here by
	 * position, so the history goes after it.
	 */
	private static final int MENU_POS = 6;

	private IFileHistory caller;
	private List<String> files = new ArrayList<String>();
	/** Number of menu items (separator included) the history has put into the file menu. */
	private int menuItems = 0;

	public FileHistory(IFileHistory caller) {
		this.caller = caller;
	}

	/** Reads the history from floyd.xml and puts it into the file menu. */
	public void initFileMenuHistory() {
		Properties config = caller.getConfigProperties();
		for (int i = 1; i <= MAX_FILES; i++) {
			String path = config.getProperty("file" + i, ".");
			if (!path.equals("."))
				files.add(path);
		}
		updateMenu();
	}

	/** Puts the file at the top of the history, saves it and updates the menu. */
	public void insertPathname(String pathname) {
		// Removing first keeps each path once, so a file opened again moves to the top instead of
		// appearing twice.
		files.remove(pathname);
		files.add(0, pathname);
		// At most one entry can be over the limit here, so dropping index MAX_FILES keeps the
		// three newest.
		if (files.size() > MAX_FILES)
			files.remove(MAX_FILES);
		Properties config = caller.getConfigProperties();
		for (int i = 0; i < MAX_FILES; i++) {
			// Slots past the end of the list are written as ".", so a shorter history clears older
			// entries.
			config.setProperty("file" + (i + 1), i < files.size() ? files.get(i) : ".");
		}
		caller.setConfigProperties(config);
		// May be called from the game thread (doClick in CyraLor.processInput).
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateMenu();
			}
		});
	}

	private void updateMenu() {
		JMenu menu = caller.getFileMenu();
		// The history items always sit right after MENU_POS, so the same index is removed each
		// time.
		for (; menuItems > 0; menuItems--)
			menu.remove(MENU_POS + 1);
		if (files.isEmpty())
			return;
		menu.insertSeparator(MENU_POS + 1);
		menuItems = 1;
		for (final String path : files) {
			JMenuItem mi = new JMenuItem(menuItems + " " + new File(path).getName());
			mi.setToolTipText(path);
			mi.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertPathname(path);
					caller.loadFile(path);
				}
			});
			// The separator is at MENU_POS + 1, so entry n goes to MENU_POS + 1 + n; the first
			// entry goes to 8.
			menu.insert(mi, MENU_POS + 1 + menuItems);
			menuItems++;
		}
	}
}
