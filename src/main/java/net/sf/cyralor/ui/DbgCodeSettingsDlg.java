package net.sf.cyralor.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that chooses how the debugger shows the source at each stop: in the internal
 * CodeViewer or with an external command, in which $FILE and $LINENR are replaced.
 */
public class DbgCodeSettingsDlg extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/** Ticked: the external command is used. The caller sets it after construction. */
	JCheckBox chk = new JCheckBox("Externes Programm verwenden");
	/** The external command. The caller sets it after construction. */
	JTextField command = new JTextField(30);
	/**
	 * Stays false when the window is closed other than with a button.
	 */
	private boolean ok = false;

	DbgCodeSettingsDlg(FloydUI owner) {
		super(owner, "Quelltext-Anzeige");
		// Modal: setVisible(true) blocks the caller until a button hides the dialog; isOk is read
		// after that.
		setModal(true);

		Container cont = getContentPane();
		cont.setLayout(new BorderLayout(0, 0));

		JPanel p1 = new JPanel(new GridLayout(0, 1, 0, 3));
		p1.setBorder(BorderFactory.createTitledBorder("Anzeige beim Debuggen"));
		p1.add(chk);
		p1.add(new JLabel("Befehl ($FILE = Quelldatei, $LINENR = Zeilennummer):"));
		p1.add(command);
		p1.add(new JLabel("Sonst zeigt Floyd den Quelltext in einem eigenen Fenster an."));
		cont.add(p1, BorderLayout.CENTER);

		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton btnCancel = new JButton("Abbrechen");
		btnCancel.addActionListener(this);
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(this);
		p2.add(btnCancel);
		p2.add(btnOK);
		cont.add(p2, BorderLayout.SOUTH);

		setResizable(false);
		// Packed first, so getWidth below gives the real size.
		pack();
		// Centers the dialog horizontally over the owner, 20 pixels below its top edge.
		int x = owner.getX() + owner.getWidth() / 2 - getWidth() / 2;
		int y = owner.getY() + 20;
		setLocation(x, y);
	}

	public void actionPerformed(ActionEvent e) {
		// Action commands default to the button text, so these comparisons depend on the labels
		// "OK" and "Abbrechen".
		String cmd = e.getActionCommand();
		// Hidden rather than disposed, so setVisible(true) returns to the caller and the fields
		// can still be read.
		if (cmd.equals("OK")) { ok = true; setVisible(false); }
		if (cmd.equals("Abbrechen")) { ok = false; setVisible(false); }
	}

	public boolean isOk() {
		return ok;
	}

	public boolean getExternalCodeViewer() {
		return chk.isSelected();
	}

	public String getCodeViewerExpression() {
		return command.getText();
	}
}
