/*
 * Builds a modal about box with the program name in bold, VERSION and a one-line description
 * stacked in a grid, plus an OK button at the bottom right that hides and disposes the dialog. The
 * dialog is packed before it is placed so that its final width is known when it is centred
 * horizontally on the owner.
 */
package net.sf.cyralor.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal "Über Floyd" dialog with the program name and version.
 */
public class InfoDlg extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	static final String VERSION = "1.0";

	InfoDlg(Frame owner) {
		super(owner, "\u00dcber Floyd");
		setModal(true);

		Container cont = getContentPane();
		cont.setLayout(new BorderLayout(0, 0));

		JPanel text = new JPanel(new GridLayout(0, 1, 0, 4));
		text.setBorder(BorderFactory.createEmptyBorder(15, 25, 10, 25));
		JLabel name = new JLabel("Floyd", SwingConstants.CENTER);
		name.setFont(name.getFont().deriveFont(Font.BOLD, 20f));
		text.add(name);
		text.add(new JLabel("Version " + VERSION, SwingConstants.CENTER));
		text.add(new JLabel("Spielen und \u00dcbersetzen deutschsprachiger Textadventures",
				SwingConstants.CENTER));
		cont.add(text, BorderLayout.CENTER);

		JPanel pan = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(this);
		pan.add(btnOK);
		cont.add(pan, BorderLayout.SOUTH);

		setResizable(false);
		pack();
		// pack must run first, since the dialog has no size before it; for example, an owner at x
		// 100 and 800 wide with a 300-wide dialog gives x = 100 + 400 - 150 = 350, while y sits 20
		// pixels below the owner's top edge.
		int x = owner.getX() + owner.getWidth() / 2 - getWidth() / 2;
		int y = owner.getY() + 20;
		setLocation(x, y);
	}

	public void actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
