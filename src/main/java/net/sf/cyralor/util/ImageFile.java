package net.sf.cyralor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.ImageIcon;

/** Imagefile: Enthaelt die Bilder und ihre Konstantennamen
 * Konstruktor 1: filtert die PNG-Dateien aus den srcfiles, laedt die Bilder 
 * und macht daraus eine Imagefile. 
 * Konstruktor 2: liest eine gepackte Imagefile 
 */
public class ImageFile {
	
	private String[] code;
	private Vector<ImageIcon> images;
	private boolean error;	// Fehler aufgetreten?
	
	// Klassen, die in einer gepackten Imagefile vorkommen duerfen
	private static final String IMAGE_CLASSES = "java.util.Vector;javax.swing.ImageIcon;"
			+ "javax.swing.ImageIcon$AccessibleImageIcon;java.lang.String;java.lang.Object;!*";
	
	
	/** Konstruktor 1: filtert die PNG-Dateien aus den srcfiles und macht daraus eine Imagefile
	 * @param srcfiles Quelldateien (.png) die in imagefile gepackt werden sollen
	 */
	public ImageFile(File[] srcfiles) {
		String srcname;
		
		Vector<File> pngfiles = new Vector<File>();
		// Nur die .png-Dateien rausfiltern
		for (int i = 0; i < srcfiles.length; i++) {
			srcname = srcfiles[i].getName().toLowerCase();
			// indexOf > 0 matches ".png" anywhere after the first character, e.g. "a.png.bak".
			if (!srcfiles[i].isDirectory() && srcname.indexOf(".png") > 0)
				pngfiles.addElement(srcfiles[i]);
		}
		
		if (!pngfiles.isEmpty()) {
			images = new Vector<ImageIcon>();
			// Imagefile erzeugen
			int maxfiles = pngfiles.size();
			// code[i] matches the image number i written to the pack file, so order of pngfiles
			// decides the #define values.
			code = new String[maxfiles];	// #define-Zeilen bzw. Fehlermeldung
			error = false;
			File pngfile;
			for (int i = 0; i < maxfiles; i++) {
				if (!error) {
					pngfile = pngfiles.get(i);
					try {
						images.addElement(new ImageIcon(pngfile.toString()));
						srcname = pngfile.getName().toUpperCase();
						code[i] = "#define " + srcname.substring(0, srcname.indexOf(".PNG")) + " " + i;
					} catch(Exception e) {
						// On failure code[0] is overwritten with the message and later files are
						// skipped; the remaining entries stay null.
						code[0] = "Fehler beim Lesen der Datei " + pngfile.getName();
						error = true;
					}
				}
			}
			if (!error) {
				// Packfile auf Platte schreiben
				String filename = Helpers.getDir(System.getProperty("user.dir")) + 
					System.getProperty("file.separator") + "new.images";
				try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filename))) {
					out.writeObject(images);
					out.flush();
				} catch(IOException e) {
					code[0] = "Image-Datei kann nicht geschrieben werden: " + filename;
					error = true;
				}
			}
		} else {
			// error stays false here; callers see the message only via getCode.
			code = new String[1];
			code[0] = "Es wurde keine PNG-Datei ausgewaehlt.";
		}
	}
	
	
	/** Konstruktor 2: liest eine gepackte Imagefile
	 * @param ffilename Dateiname, dessen Extension durch .images ersetzt wird
	 */
	@SuppressWarnings("unchecked")
	public ImageFile(String ffilename) {
		// Evtl. vorhandene Extension wegmachen
		int p = ffilename.lastIndexOf(".");
		// p > 0 keeps names starting with a dot as they are.
		if (p > 0) 
			ffilename = ffilename.substring(0, p);
		String ifilename = ffilename + ".images";
		images = new Vector<ImageIcon>();
		error = false;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(ifilename))) {
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(IMAGE_CLASSES));
			images = (Vector<ImageIcon>)ois.readObject();
		} catch(Exception e) {
			// On any failure images may still be the empty vector, so getImage returns null; code
			// stays null for this constructor.
			error = true;
		}
	}

	
	/** Liefert die #define's fuer die Bildernummern 
	 * @return #define's fuer das Hinzufuegen zur Source-File
	 */
	public String[] getCode() {
		return code;
	}
	
	
	/** Gibt an, ob das Erzeugen der Imagefile einen Fehler hatte
	 * @return True, wenn ein Fehler aufgetreten ist
	 */
	public boolean isError() {
		return error;
	}
	
	
	/** Liefert ein Bild
	 * @param n Nummer des Bildes aus der Imagefile
	 * @return Bild mit der angegebenen Nummer oder null
	 */
	public ImageIcon getImage(int n) {
		ImageIcon result = null;
		// Negative n is not checked and makes elementAt throw.
		if (n < images.size()) 
			result = images.elementAt(n);
		return result;
	}
		
}
