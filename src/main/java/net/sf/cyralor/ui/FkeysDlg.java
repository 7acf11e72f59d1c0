/*
 * Modal dialog for editing the texts of the ten function keys F1 to F10, kept as one
 * semicolon-separated string. The constructor parses the incoming string with setKeys and builds a
 * row with a key chooser, a text field and a set button, plus OK and cancel buttons. Picking a key
 * shows its text; pressing "Setzen" stores the field into that key's slot. After the modal
 * setVisible(true) returns, the caller reads isOk and, if true, getKeys.
 */
package net.sf.cyralor.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FkeysDlg extends JDialog implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Labels for the combo box; index i of this array and of keytext refer to the same key.
	 */
	private String keyno[] = {"F1","F2","F3","F4","F5","F6","F7","F8","F9","F10"};
	/**
	 * Null means the key never got a text; getKeys and the chooser both turn null into an empty
	 * string.
	 */
	private String keytext[] = new String[10];
	private boolean ok;
	private JComboBox keyBox;
	private JTextField tf = new JTextField();
	
	FkeysDlg(FloydUI owner, String k) {
		super(owner, "F-Tasten");
		setModal(true);
		
		// Must run before the chooser and field are filled, since both read keytext.
		setKeys(k);
		
		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 3));
		
		tf.setColumns(20);

		keyBox = new JComboBox(keyno);
		keyBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox selectedChoice = (JComboBox)e.getSource();
				int i = selectedChoice.getSelectedIndex();
				String s = keytext[i]!=null?keytext[i]:"";
				tf.setText(s);
			}
		});
		keyBox.setSelectedIndex(0);
		JButton btnSet = new JButton("Setzen"); btnSet.addActionListener(this);
		p1.add(keyBox);
		// Shows F1's text directly, so the field is right even if selecting index 0 fires no
		// event.
		if (keytext[0]!=null) tf.setText(keytext[0]);
		p1.add(tf);
		p1.add(btnSet);
		
		gbc = new GridBagConstraints();
		gbc.gridx=0; gbc.gridy=0;
		gbc.weightx=1; gbc.weighty=1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.FIRST_LINE_START;
		
		cont.add(p1, gbc);
		
		JPanel p2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		
		gbc = new GridBagConstraints();
		
		JButton btnCancel = new JButton("Abbrechen"); btnCancel.addActionListener(this);
		JButton btnOK = new JButton("OK"); btnOK.addActionListener(this);
		
		p2.add(btnCancel);
		p2.add(btnOK);
		
		gbc.gridx=0; gbc.gridy=1;
		gbc.weightx=1; gbc.weighty=1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.anchor=GridBagConstraints.FIRST_LINE_START;
		
		cont.add(p2, gbc);
		
		setResizable(false);
		pack();
		
		// Centres the dialog horizontally over the owner, 20 pixels below its top; e.g. owner x
		// 100, width 800, dialog width 400 gives x = 100 + 400 - 200 = 300.
		int x = owner.getX() + owner.getWidth()/2 - getWidth()/2;
		int y = owner.getY() + 20;
		setLocation(x, y);
	}
	
	/**
	 * Commands are the button labels, so renaming a button breaks its branch. A typed text is only
	 * kept after "Setzen"; cancel hides the dialog with ok false but leaves stored texts in
	 * keytext.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		
		if (cmd.equals("Setzen")) {
			if (tf.getText()!=null) {
				keytext[keyBox.getSelectedIndex()] = tf.getText();
			}
		}
		if (cmd.equals("OK")) { ok = true; setVisible(false);}
		if (cmd.equals("Abbrechen")) {ok = false; setVisible(false); }
	}
	
	public boolean isOk() {
		return ok;
	}
	
	/**
	 * A key without a text gives an empty entry, so every key keeps its place; e.g. only F1 and F3
	 * set gives "a;;c;;;;;;;;".
	 */
	public String getKeys(){
		String result = "";
		for (int i=0; i < 10; i++){
			result += (keytext[i] != null ? keytext[i] : "") + ";";
		}
		return result;
	}
    /**
     * Splits on ';' and ignores fields past the tenth. String.split drops trailing empty fields,
     * so "a;;c;;;;;;;;" gives three entries: F2 gets "" and F4 to F10 keep their old values. A
     * null s throws NullPointerException.
     */
    void setKeys(String s){
    	String[] keys = s.split(";");
    	for (int i = 0; i < keys.length && i < 10; i++){
    		keytext[i] = keys[i];
    	}
    }
}
