package net.sf.cyralor.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

/** GUI-Element fuer einen klickbaren Hyperlink
 */
public class HyperlinkLabel extends JLabel implements MouseListener {
	
	/** Version ID fuer Serialisierung  */
	private static final long serialVersionUID = 1L;
	
	private String url;
	
	
	/** Konstruktor
	 * @param label Aeusserer Link-Text (der Rest wird als Tag kodiert)
	 * @param url Die komplette URL
	 */
	public HyperlinkLabel(String label, String url) {
		// The label is embedded raw in HTML, so markup in it is interpreted.
		super("<html><body><a href=''>" + label + "</a></body></html>");
		setForeground(Color.BLUE);
		addMouseListener(this);
		this.setToolTipText(url);
		this.url = url;
	}
	
	
	/** Getter fuer die URL
	 * @return  die URL
	 */
	public String getURL() {
		return url;
	}
	
	
	/** Implementierung der Schnittstelle MouseListener: Maustaste gedrueckt */
	@Override
	public void mousePressed(MouseEvent e) {
	}
	
	
	/** Implementierung der Schnittstelle MouseListener: Maustaste losgelassen */
	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	
	/** Implementierung der Schnittstelle MouseListener: Maus betritt die Komponente */
	@Override
	public void mouseEntered(MouseEvent e) {
		// Cursor is never reset on exit, as mouseExited is empty.
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	
	/** Implementierung der Schnittstelle MouseListener: Maus verlassen */
	@Override
	public void mouseExited(MouseEvent e) {
	}
	
	
	/** Implementierung der Schnittstelle MouseListener: Mausklick */
	@Override
	public void mouseClicked(MouseEvent e) {
		// An empty URL disables the link; errors from opening the browser are only printed.
		if ("".equals(url)) return;
		try {
			BrowserLaunch.openURL(url);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
