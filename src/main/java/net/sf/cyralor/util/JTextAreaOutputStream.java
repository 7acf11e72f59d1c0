package net.sf.cyralor.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Ausgabestrom, der seinen Text zeilenweise an eine JTextArea anhaengt
 *  (z.B. fuer System.out und System.err).
 */
public class JTextAreaOutputStream extends OutputStream {
	
	private JTextArea area;
	/** Bytes der noch nicht abgeschlossenen Zeile */
	private ByteArrayOutputStream line = new ByteArrayOutputStream();
	
	
	/** Konstruktor
	 * @param area die Textflaeche fuer die Ausgabe
	 */
	public JTextAreaOutputStream(JTextArea area) {
		this.area = area;
	}
	
	
	/** Schreibt ein Byte; jede vollstaendige Zeile wird angezeigt */
	@Override
	public synchronized void write(int b) {
		line.write(b);
		// A line is shown only after its newline or an explicit flush.
		if (b == '\n') flush();
	}
	
	
	/** Zeigt den bisher geschriebenen Text an */
	@Override
	public synchronized void flush() {
		// Decoding a whole line at once keeps multibyte characters together, unless flush is
		// called in the middle of one.
		final String s = new String(line.toByteArray(), Charset.defaultCharset());
		line.reset();
		// The copy s is taken before reset; the append runs on the event thread, as Swing
		// requires.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				area.append(s);
				// Moving the caret to the end keeps the newest output in view.
				area.setCaretPosition(area.getDocument().getLength());
			}
		});
	}
	
}
