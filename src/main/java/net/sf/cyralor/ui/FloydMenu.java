/*
 * Menu bar of the main window with file, options and help menus. Each item sends its events to the
 * one listener passed in, which tells items apart by their label text. Some items start disabled
 * and are switched on from outside through getFileMenu and getOptionsMenu. Platform handling is
 * loaded by reflection into MacSystemMenu or NonSystemMenu; the owner later calls
 * setInitializationFinished and getFileToLoad, which forward to that object.
 */
package net.sf.cyralor.ui;

import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import net.sf.cyralor.util.Helpers;

public class FloydMenu extends JMenuBar {

	private JMenu fileMenu, optionsMenu;
	/**
	 * Instance of the loaded system-menu class; it is only reached through the three Method fields
	 * below.
	 */
	private Object osm;
	private Method msmSetup, msmSetInit, msmFilename;
	/**
	 * Argument array for invoke: the single true is unboxed into the boolean parameter of
	 * setInitializationFinished.
	 */
	private Boolean aSetInit[] = new Boolean[1];
	
	private JCheckBoxMenuItem micDebug;
	
	private static final long serialVersionUID = 1L;
	
	public FloydMenu(ActionListener li, FloydUI floydui)
	{
		super();
		aSetInit[0] = true;
		
		// Runs before any menu is built, so on the Mac the application listener is registered from
		// the start.
		setupSystemMenu(floydui);
		
		// Datei - Untermenü
		// --------------------------------------------------------------------
		fileMenu = new JMenu("Datei");

		JMenuItem mi = new JMenuItem("Öffnen...");
		mi.addActionListener(li);
		fileMenu.add(mi);
		fileMenu.addSeparator();
		// Loading a saved game is enabled from the start, while saving, script playback and
		// properties start disabled.
		mi = new JMenuItem("Spielstand laden...");
		mi.addActionListener(li);
		mi.setEnabled(true);
		fileMenu.add(mi);
		mi = new JMenuItem("Spielstand speichern...");
		mi.addActionListener(li);
		mi.setEnabled(false);
		fileMenu.add(mi);
		mi = new JMenuItem("Skript abspielen...");
		mi.addActionListener(li);
		mi.setEnabled(false);
		fileMenu.add(mi);
		fileMenu.addSeparator();
		mi = new JMenuItem("Eigenschaften...");
		mi.addActionListener(li);
		mi.setEnabled(false);
		fileMenu.add(mi);
		// On the Mac no quit item is added; MacSystemMenu's handleQuit closes the window instead.
		if (Helpers.os() != Helpers.OS_MAC) {
			fileMenu.addSeparator();
			mi = new JMenuItem("Beenden");
			mi.addActionListener(li);
			fileMenu.add(mi);
		}
		
		// Zum MenuBar hinzufügen
		add(fileMenu);

		// Optionen - Untermenü
		// --------------------------------------------------------------------
		optionsMenu = new JMenu("Optionen");
		mi = new JMenuItem("Darstellung");
		mi.addActionListener(li);
		optionsMenu.add(mi);
		mi = new JMenuItem("F-Tasten");
		mi.addActionListener(li);
		optionsMenu.add(mi);
		
		optionsMenu.addSeparator();
		mi = new JMenuItem("Quelltext übersetzen");
		mi.addActionListener(li);
		optionsMenu.add(mi);
		mi = new JMenuItem("Quelltext formatieren");
		mi.addActionListener(li);
		optionsMenu.add(mi);
		mi = new JMenuItem("Grafik kopieren");
		mi.addActionListener(li);
		optionsMenu.add(mi);
		mi = new JMenuItem("Text extrahieren");
		mi.addActionListener(li);
		optionsMenu.add(mi);

		optionsMenu.addSeparator();
		// Checkbox item, so its selected state can be read and set through getDebugCheck and
		// setDebugCheck.
		micDebug = new JCheckBoxMenuItem("Debug");
		micDebug.addActionListener(li);
		micDebug.setEnabled(true);
		micDebug.setSelected(false);
		optionsMenu.add(micDebug);

		mi = new JMenuItem("Quelltext-Anzeige...");
		mi.addActionListener(li);
		optionsMenu.add(mi);
		
		// Zum MenuBar hinzufügen
		add(optionsMenu);
		
		// Hilfe - Untermenü
		// --------------------------------------------------------------------
		JMenu m  = new JMenu((Helpers.os() != Helpers.OS_WIN)?"Hilfe":"?");

		mi = new JMenuItem("Hilfe");
		mi.addActionListener(li);
		m.add(mi);
		// "Über Floyd" is left out on the Mac, where MacSystemMenu's handleAbout opens the
		// info.
		if (Helpers.os() != Helpers.OS_MAC) {
			m.addSeparator();
			mi = new JMenuItem("Über Floyd");
			mi.addActionListener(li);
			m.add(mi);
		} 
		
		// Zum MenuBar hinzufügen
		add(m);
	}
	
	public JMenu getFileMenu() { return fileMenu; }
	
	public JMenu getOptionsMenu() { return optionsMenu; } 
	
	/**
	 * Loaded by name so the class that imports com.apple.eawt is only touched on the Mac. Both
	 * classes must keep these three method names and signatures. On failure the error is only
	 * printed and the method fields stay null.
	 */
	private void setupSystemMenu(FloydUI floydui) {
		String cname = (Helpers.os() == Helpers.OS_MAC) ? "MacSystemMenu" : "NonSystemMenu";
		try {
			Class<?> csm = Class.forName("net.sf.cyralor.ui."+cname);
			this.osm = csm.newInstance();
			this.msmSetup = csm.getDeclaredMethod("setupMacOSXApplicationListener", FloydUI.class);
			this.msmSetInit = csm.getDeclaredMethod("setInitializationFinished", new Class[] {boolean.class});
			this.msmFilename = csm.getDeclaredMethod("getFileToLoad", new Class[0]);
			this.msmSetup.invoke(this.osm, floydui);
		} catch (Exception ce) {
			ce.printStackTrace();			
		}		
	}
	
	/**
	 * Marks the UI as ready, so later open and about events on the Mac act at once instead of
	 * being stored. A failing invoke is only printed.
	 */
	public void setInitializationFinished() {
		try { this.msmSetInit.invoke(this.osm, aSetInit);	} 
		catch (Exception me) { me.printStackTrace(); }
	}
		
	/**
	 * Returns a file named by an open event that came before initialization finished, or "" when
	 * none came or the call fails.
	 */
	public String getFileToLoad() {
		String result = "";
		try { result = (String) this.msmFilename.invoke(this.osm); } 
		catch (Exception me) { me.printStackTrace(); }
		return result;
	}
	
	public void setDebugCheck(boolean b) {
		micDebug.setSelected(b);		
	}
	
	public boolean getDebugCheck() {
		return micDebug.isSelected();
	}
	
	/**
	 * Changes only whether the item can be used; its checked state stays as it is.
	 */
	public void enableDebugCheck(boolean b) {
		micDebug.setEnabled(b);		
	}
	
}
