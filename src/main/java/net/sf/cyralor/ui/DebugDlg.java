/*
 * Modal dialog that evaluates expressions typed by the user in the context of the class and
 * function given to the constructor. Each line entered in the CommandField reaches debug, which
 * builds a DbgExp from the text, the game, the caller class and the caller function, evaluates it,
 * and appends "expression = result" to the text area. The close button only hides the dialog.
 */
package net.sf.cyralor.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.DbgExp;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.util.Helpers;

/**
 * Debug-Dialog fuer Schreibtischtest
 */
public class DebugDlg extends JDialog implements ActionListener {
  // Deklarationen

  private static final long serialVersionUID = 1L;
  private JTextArea ta;

  private Game game;
  private FClass callerClass;
  private Function callerFunc;

  // Konstruktor
  DebugDlg(FloydUI owner, FClass callerClass, Function callerFunc) {
    // Being modal, setVisible(true) blocks the caller until the dialog is closed.
    super(owner, "Debug");

    game = owner.getGame();
    this.callerClass = callerClass;
    this.callerFunc = callerFunc;
    setModal(true);

    Container cont = getContentPane();
    cont.setLayout(new BorderLayout(0, 0));

    // The CommandField gets this dialog, so it calls debug with each entered line.
    CommandField input = new CommandField(this);
    input.setEditable(true);
    cont.add(input, BorderLayout.NORTH);

    ta = new JTextArea(5, 40);
    ta.setFocusable(false);
    // Uses a fixed-width font at the area's default size.
    ta.setFont(new Font("Courier New", Font.PLAIN, ta.getFont().getSize()));
    JScrollPane scrollPane = new JScrollPane(ta,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    cont.add(scrollPane);

    // Schliessen-Button fügen ...
    JButton btnClose = new JButton("Schließen");
    btnClose.addActionListener(this);
    // This first placement is replaced: adding the button to the spacer below moves it there, and
    // the spacer then takes the SOUTH slot, leaving the button right-aligned.
    cont.add(btnClose, BorderLayout.SOUTH);

    // Abstandshalter am unteren Rand des Dialogs
    JPanel spacer = new JPanel();
    spacer.setLayout(new BorderLayout(0, 0));
    // Adds 15 pixels of space at the bottom only on Mac.
    int dy = Helpers.os() == Helpers.OS_MAC ? 15 : 0;
    spacer.setBorder(BorderFactory.createEmptyBorder(0, 0, dy, 0));
    spacer.add(btnClose, BorderLayout.EAST);
    cont.add(spacer, BorderLayout.SOUTH);

    pack();

    // Position ... im Hauptfenster zentrieren
    int x = owner.getX() + owner.getWidth() / 2 - this.getWidth() / 2;
    int y = owner.getY() + 20;
    this.setLocation(x, y);
  } // Konstruktor

  // Actionhandler
  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    // Schliessen - Button ...
    if (cmd.equals("Schließen")) {
      setVisible(false);
    }
  } // actionPerformed

  public void debug(String exp) {
    DbgExp d = new DbgExp(exp, game, callerClass, callerFunc);
    // Each result is appended under the earlier ones as "text = value", for example "x+1 = 5".
    ta.append(exp + " = " + d.eval() + "\n");
  } // debug
} // DebugDlg
