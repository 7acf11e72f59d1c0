/*
 * Non-modal help window showing floydhelp.html, loaded from the classpath next to this class, in
 * an HTML editor pane. Links are followed inside the same pane: frame targets go to the HTML
 * document, other links replace the page. If loading fails, the error is printed and the window
 * shows only the close button.
 */
package net.sf.cyralor.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HelpDlg extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	static final int width = 500;
	static final int height = 600;

	HelpDlg(Frame owner) {
		super(owner, "Hilfe");
		setModal(false);

		setSize(width, height);

		Container cont = getContentPane();
		cont.setLayout(new BorderLayout(0, 0));

		// JEditorPane.setPage throws IOException when getResource finds no file and returns null;
		// the catch then skips the scroll pane.
		try {
			URL helpurl = HelpDlg.class
					.getResource("floydhelp.html");

			JEditorPane helppane = new JEditorPane();
			helppane.setContentType("text/html");
			helppane.setPage(helpurl);
			helppane.setEditable(false);
			helppane.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent e) {
					// Entering and leaving a link do nothing; only an activated link changes the
					// page.
					if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
					} else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
					} else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						JEditorPane pane = (JEditorPane) e.getSource();
						// Links aimed at a frame must go through HTMLDocument so only that frame
						// reloads.
						if (e instanceof HTMLFrameHyperlinkEvent) {
							HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
							HTMLDocument doc = (HTMLDocument) pane.getDocument();
							doc.processHTMLFrameHyperlinkEvent(evt);
						} else {
							try {
								pane.setPage(e.getURL());
							} catch (Throwable t) {
								t.printStackTrace();
							}
						}
					}
				}
			});

			JScrollPane scrollpane = new JScrollPane(helppane);
			cont.add(scrollpane, BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JPanel pan = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton btnOK = new JButton("Schließen");
		btnOK.addActionListener(this);
		pan.add(btnOK);
		cont.add(pan, BorderLayout.SOUTH);

		// Uses the constant width because setSize already fixed it; pack is not called here.
		int x = owner.getX() + owner.getWidth() / 2 - width / 2;
		int y = owner.getY() + 20;
		setLocation(x, y);
	}

	/**
	 * Only hides the window, so showing it again keeps the page last opened.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if (cmd.equals("Schließen")) {
			setVisible(false);
		}
	}

}
