/*
 * Modal appearance dialog that copies the owner window's status-line and output-area colours, font
 * family and size, caret style, menu style and charset into its controls, and lets the user edit
 * them. The colour list, the preview label and the colour-chooser preview share the colors array
 * and the list's selected index to decide which entry is shown and edited. The caller opens the
 * dialog, which blocks because it is modal, then checks isOk and reads the chosen values through
 * the getters.
 */
package net.sf.cyralor.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.cyralor.util.Helpers;

public class PropertiesDlg extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Der Statuszeilentext, der Statuszeilenhintergrund, der Bereichstext und der Bereichhintergrund.
	 */
	private Color[] colors = new Color[4];
	/**
	 * Set only by the OK or Abbrechen buttons; closing the window another way leaves it false from
	 * the constructor.
	 */
	private boolean ok;
	/**
	 * Receives the colour from the chooser's OK listener; it stays null when the chooser is
	 * cancelled, which actionPerformed uses to tell the two outcomes apart.
	 */
	private Color newColor;
	private JList compoColorList;
	private JLabel textLabel;
	private JPanel textPanel;
	private JCheckBox cbColorChange;
	private JComboBox fontBox;
	private JComboBox sizeBox;
	private JComboBox menuBox;
	private JComboBox charBox;
	private JComboBox caretBox;
	private String fontlist[];
	/**
	 * Entries go from 12 to 26 in steps of 2, so index and size convert by size = 12 + 2 * index,
	 * for example index 3 gives 18.
	 */
	private String sizelist[] = {"12", "14", "16", "18", "20", "22", "24", "26"};
	private String caretlist[] = {"vertikal", "horizontal", "Block"};
	private String menulist[] = {"Fettschrift", "spitze Klammer"};
	private static final int PREVIEW_FONT_SIZE = 14;
	/**
	 * Order matters: the constructor falls back to index 1 (UTF-8) when the owner's charset is not
	 * in this array.
	 */
	private static String[] CHARSETS = { "Cp1252", "UTF-8", "ISO-8859-1" };
	
	PropertiesDlg(FloydUI owner) {
		
		super(owner, "Darstellung");
		setModal(true);
		ok = false;		
		colors[0] = owner.getFgStatusColor();
		colors[1] = owner.getBgStatusColor();
		colors[2] = owner.getFgTextColor();
		colors[3] = owner.getBgTextColor();
		
		Container cont = getContentPane();
		cont.setLayout(new GridBagLayout());

		JPanel p1 = new JPanel(new GridBagLayout());
		p1.setBorder(BorderFactory.createTitledBorder("Farben"));		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.LINE_START;

		String listdata[] = {"Statuszeile Text", "Statuszeile Hintergrund", "Ausgabebereich Text",  
			"Ausgabebereich Hintergrund"};

		compoColorList = new JList<String>(listdata);
		// The selection is set before the listener is added, so setColor does not run yet, while
		// textLabel and textPanel are still null.
		compoColorList.setSelectedIndex(0);
		compoColorList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		compoColorList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, a row count of -1 fits as many entries on each row as the
		// available width allows.
		compoColorList.setVisibleRowCount(-1);
		compoColorList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		compoColorList.addListSelectionListener(new ListSelectionListener() { 
			public void valueChanged(ListSelectionEvent e) {
				setColor();
			}
		});
				
		p1.add(compoColorList, gbc);
		
		JPanel pinset = new JPanel(new GridLayout(2, 1, 0, 2));
		if (Helpers.os() == Helpers.OS_WIN) {
			pinset.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		}
		
		textLabel = new JLabel();	
		textPanel = new JPanel();		
		textLabel.setFont(new Font(owner.getFontfamily(), Font.PLAIN, PREVIEW_FONT_SIZE));
		textLabel.setText("Text");
		textPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		textPanel.add(textLabel);
		// Fills the preview with the status-line colours, because entry 0 is selected at this
		// point.
		setColor();
		pinset.add(textPanel);
			
		JButton btnChange = new JButton("Ändern");
		btnChange.addActionListener(this);		
		pinset.add(btnChange);
				
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.LINE_START;
		p1.add(pinset, gbc);
				
		cbColorChange = new JCheckBox("Programme dürfen Farben ändern", owner.colorIsEnabled());
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.LINE_START;				
		p1.add(cbColorChange, gbc);	
					
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		cont.add(p1, gbc);
		
		JPanel p2 = new JPanel(new GridBagLayout());
		p2.setBorder(BorderFactory.createTitledBorder("Schrift"));
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		fontlist = ge.getAvailableFontFamilyNames(new Locale("GERMAN"));
		int i;
		int j = 0;
		String fontfamily = owner.getFontfamily();
		// If the owner's family is missing from the list, j stays 0 and the first font is chosen;
		// if it occurs more than once, the last match wins.
		for (i = 0; i < fontlist.length; i++)	{
			if (fontlist[i].equals(fontfamily))	{
				j = i;
			}
		}
		fontBox = new JComboBox<String>(fontlist);
		fontBox.setMaximumRowCount(20);
		fontBox.setSelectedIndex(j);
		fontBox.setActionCommand("Fontfamily");
		fontBox.addActionListener(this);			
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		p2.add(fontBox, gbc);

		sizeBox = new JComboBox<String>(sizelist);
		// Reverses the size mapping; odd sizes round down, so 17 gives (17 - 12) / 2 = 2, which is
		// 16. Sizes below 12 or above 26 fall back to index 0, which is 12.
		i = (owner.getFontsize() - 12) / 2;
		if ((i < 0) || (i >= sizelist.length))	{
			i = 0;
		}
		sizeBox.setSelectedIndex(i);				
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.PAGE_START;
		p2.add(sizeBox, gbc);
						
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		cont.add(p2, gbc);
				
		JPanel p3 = new JPanel(new GridBagLayout()); 
		p3.setBorder(BorderFactory.createTitledBorder("Cursor"));
		caretBox = new JComboBox<String>(caretlist);
		// The owner's caret style is used directly as the index into caretlist, so its values must
		// fall within 0 to 2.
		caretBox.setSelectedIndex(owner.getCaretStyle());
		caretBox.setActionCommand("Cursor");
		caretBox.addActionListener(this);		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.PAGE_START;
		p3.add(caretBox, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		cont.add(p3, gbc);
		
		JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p4.setBorder(BorderFactory.createTitledBorder("Menüauswahl"));
		menuBox = new JComboBox<String>(menulist);
		menuBox.setSelectedIndex(owner.getMenuStyle());
		menuBox.setActionCommand("Menu");
		menuBox.addActionListener(this);		
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.PAGE_START;
		p4.add(menuBox);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		cont.add(p4, gbc);
		
		JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p5.setBorder(BorderFactory.createTitledBorder("Zeichensatz"));
		charBox = new JComboBox<String>(CHARSETS);
		String s = owner.getCharset();
		// Defaults to UTF-8 when the owner's charset matches none of the entries.
		j = 1;
		for (i = 0; i < CHARSETS.length; i++)	{
			if (CHARSETS[i].equals(s))	{
				j = i;
			}
		}
		charBox.setSelectedIndex(j);
		p5.add(charBox);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		cont.add(p5, gbc);
				
		JPanel p6 = new JPanel(new FlowLayout(FlowLayout.TRAILING));			
		gbc = new GridBagConstraints();		
		JButton btnCancel = new JButton("Abbrechen");
		btnCancel.addActionListener(this);		
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(this);
		p6.add(btnCancel);
		p6.add(btnOK);		
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.FIRST_LINE_START;
		cont.add(p6, gbc);		
		
		setResizable(false);
		pack();
		// Centres the dialog horizontally on the owner and places it 20 pixels below the owner's
		// top edge; pack must run first so that getWidth is known.
		int x = owner.getX() + owner.getWidth() / 2 - getWidth() / 2;		
		int y = owner.getY() + 20;		
		setLocation(x, y);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		String cmd = e.getActionCommand();
		// The colour button has no explicit action command, so its label text arrives here; an
		// index of -1 means no entry is selected, and nothing is edited.
		if (cmd.equals("Ändern") && compoColorList.getSelectedIndex() >= 0) {
			JColorChooser cc = new JColorChooser();
			AbstractColorChooserPanel[] cp = cc.getChooserPanels();
			// Removes the swatch tab by matching its class name, leaving only the chooser's other
			// panels.
			for (int i = 0; i < cp.length; i++) {
				String clsName = cp[i].getClass().getName();
				if (clsName.equals("javax.swing.colorchooser.DefaultSwatchChooserPanel")) {
					cc.removeChooserPanel(cp[i]);
				}
			}
			PreviewPanel pp = new PreviewPanel(cc);
			pp.setSize(pp.getPreferredSize());
			pp.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
			cc.setColor(colors[compoColorList.getSelectedIndex()]);
			cc.setPreviewPanel(pp);
			// Must be reset before each chooser opens so that a colour from an earlier run is not
			// applied after a cancel.
			newColor = null;
			// The chooser dialog is modal, so setVisible below blocks until it closes. Only the OK
			// listener is supplied; cancel passes null and leaves newColor untouched.
			JDialog dialog = JColorChooser.createDialog(this,
					 "Farbauswahl", true, cc, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					newColor = cc.getColor();
				}
			}, null);
			dialog.setVisible(true);
			
			// The edited colour goes into the slot of the selected entry, and the preview is
			// refreshed. The change stays in colors even if the user later cancels this dialog, so
			// callers should read getColors only when isOk is true.
			if (newColor != null)	{
				colors[compoColorList.getSelectedIndex()] = newColor;	
				setColor();
			}
		}
		
		if (cmd.equals("Fontfamily"))	{
			// Only the preview label follows the font family; the size box has no listener and
			// takes effect only through getFontsize.
			textLabel.setFont(new Font(fontlist[fontBox.getSelectedIndex()], Font.PLAIN, PREVIEW_FONT_SIZE));
		}
		
		if (cmd.equals("OK")) {
			ok = true;
			setVisible(false);
		}
		
		if (cmd.equals("Abbrechen")) {
			ok = false;
			setVisible(false);
		}
		
		
	}

	public boolean isOk()	{
		
		return ok;
	}
	
	/**
	 * Returns the internal array itself, so changes made through it affect this dialog's state.
	 */
	public Color[] getColors() {
		
		return colors;
	}

	public boolean colorIsEnabled() {
		
		return cbColorChange.isSelected();
	}
	
	public String getFontfamily() {
		
		return fontlist[fontBox.getSelectedIndex()];
	}
	
	public int getFontsize() {
		
		// For example, index 4 gives 12 + 8 = 20.
		return 12 + sizeBox.getSelectedIndex() * 2;
	}
	
	public String getCharset() {

		return CHARSETS[charBox.getSelectedIndex()];
	}
	
	public int getMyCaretStyle() {
		
		return caretBox.getSelectedIndex();
	}
	
	public int getMenuStyle() {
		
		return menuBox.getSelectedIndex();
	}
	
	private void setColor() {
		
		// Entries 0 and 1 both show the status-line pair, and entries 2 and 3 both show the
		// output-area pair, so the preview always shows text on its matching background.
		if (compoColorList.getSelectedIndex() < 2) {
			textLabel.setForeground(colors[0]);
			textPanel.setBackground(colors[1]);
		}
		else {
			textLabel.setForeground(colors[2]);
			textPanel.setBackground(colors[3]);
		}
		
	}
	
	/*
	 * Innere Klasse für die Vorschau in der Farbauswahl. Es wird nur die Hinter- beziehungsweise
	 * Vordergrundfarbe des ausgewählten Textes gesetzt
	 */
	
	private class PreviewPanel extends JPanel {

		private static final long serialVersionUID = 2L;
		
		/**
		 * Holds the chooser's current colour and is updated on each selection change; paint
		 * applies it to the label or to the panel.
		 */
		private Color previewColor;
		private JLabel previewTextLabel;
				
		public PreviewPanel(JColorChooser cc) {
			
			previewColor = cc.getColor(); 
			previewTextLabel = new JLabel("Text");
			previewTextLabel.setFont(new Font(fontlist[fontBox.getSelectedIndex()], Font.PLAIN, PREVIEW_FONT_SIZE));
			add(previewTextLabel);
			// Starts with the background of the selected group, colors[1] for the status line or
			// colors[3] for the output area, so that a text colour is previewed against its real
			// background.
			int i = compoColorList.getSelectedIndex() < 2 ? 1 : 3;
			setBackground(colors[i]);			
			ColorSelectionModel model = cc.getSelectionModel();
			// Only stores the new colour; the preview shows it on its next paint.
			model.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent evt) {
					ColorSelectionModel model = (ColorSelectionModel)evt.getSource();
					previewColor = model.getSelectedColor(); 
				}
			});
			pack();
			setPreferredSize(new Dimension(60, 30));
		}
		
		@Override
		public void paint(Graphics g) {
			
			// Entries 0 and 2 are text colours and recolour the label; entries 1 and 3 are
			// backgrounds and replace the panel background set in the constructor.
			if ((compoColorList.getSelectedIndex() == 0) || (compoColorList.getSelectedIndex() == 2)) {
				previewTextLabel.setForeground(previewColor);
			}
			else {
				setBackground(previewColor);
			}
			super.paint(g);
		}		
	}
}
