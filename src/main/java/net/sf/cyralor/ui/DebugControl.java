/*
 * Modal Swing dialog that pauses a running game so the user can inspect it, manage breakpoints,
 * pick which local, global and class variables to watch, and resume. Every choice is stored in the
 * shared DebugInfo object: its breakpoints, locals, globals and classes lists and its singlestep
 * and noStdLib flags. updateData sets the code-position label and calls initDlg, which rebuilds
 * the combo boxes and the text dump of watched values from dbginfo. The add buttons call initDlg
 * again, so the view refreshes while the dialog stays open. The constructor also redirects
 * System.out and System.err into the "Ausgabe" text area, and createDebugControl keeps one
 * instance per DebugInfo.
 */
package net.sf.cyralor.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.cyralor.model.Breakpoint;
import net.sf.cyralor.model.DebugInfo;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.model.expression.VariableMap;
import net.sf.cyralor.util.Helpers;
import net.sf.cyralor.util.JTextAreaOutputStream;

/**
 * Steuerung des Debuggers (Single Step)
 */
public class DebugControl extends JDialog implements ActionListener, KeyListener {

  private static final long serialVersionUID = 1L;
  /**
   * Shared instance; createDebugControl builds it anew for each game's DebugInfo.
   */
  private static DebugControl dbgctrl;
  /**
   * Selectors for addAllVariables.
   */
  private static final int GLOBAL = 1;
  private static final int LOCAL = 2;

  /**
   * The dialog keeps no debugger state of its own; breakpoints, watch lists and stepping flags are
   * all written into this object, so they outlast hiding and reshowing the dialog.
   */
  private DebugInfo dbginfo; // Daten Fuer den Debugger

  private JLabel code; // Label fuer Code+Position
  private JComboBox cboLocal, cboClasses, cboGlobal, cboSource; // Drop-Down
                                                                // Listen fuer
  // Variablen
  private JFormattedTextField bpLine; // Eingabefelder Breakpoints
  private JCheckBox ckbStdLib; // Checkbox fuer Einzelschritte in Bibliotheken
  private JTextArea ta; // textarea zum Anzeigen der Variablen
  private Game game;
  private JList lstBreakpoints;
  /**
   * Holds one "file:line" string per breakpoint, kept in step with dbginfo.breakpoints only by
   * actionPerformed; the two are matched by that string alone.
   */
  private DefaultListModel bpmodel;

  /**
   * Receives everything written to System.out and System.err once the constructor has run.
   */
  private JTextArea stdOutTArea;

  /**
   * Konstruktor.
   * 
   * @param owner
   * @param dbginfo
   */
  private DebugControl(FloydUI owner, DebugInfo dbginfo) {
    super(owner, "Debug Steuerung");
    game = owner.getGame();
    // Being modal, a call to setVisible(true) does not return until a button or key hides the
    // dialog again.
    setModal(true);
    this.dbginfo = dbginfo;
    Container cont = getContentPane();
    cont.setLayout(new GridBagLayout());

    JPanel breakpanel = new JPanel();
    breakpanel.setBorder(BorderFactory.createTitledBorder("Haltepunkte"));
    GridBagLayout gbl = new GridBagLayout();
    breakpanel.setLayout(gbl);

    JPanel codeline = new JPanel();
    code = new JLabel();
    codeline.add(code);
    // Breakpoint panel grid: the code label sits in row 0, the breakpoint list in column 2, and
    // the edit row, Setzen, Entfernen, Einzelschritt with StdLib, and Laufen sit at gridx 5 on
    // even rows 2 to 10.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 4;
    gbc.gridheight = 1;
    gbc.weightx = 200;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(codeline, gbc);
    breakpanel.add(codeline);

    // --- Liste der Breakpoints ---
    bpmodel = new DefaultListModel();
    lstBreakpoints = new JList(bpmodel);

    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    // A height of 10 makes the list span rows 2 to 11, so it stands beside the whole button
    // column.
    gbc.gridheight = 10;
    gbc.weightx = 200;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(lstBreakpoints, gbc);
    breakpanel.add(lstBreakpoints);

    // --- Breakpoints hinzufuegen ---
    JPanel bpEditPanel = new JPanel();
    GridBagLayout gbl2 = new GridBagLayout();
    bpEditPanel.setLayout(gbl2);

    cboSource = new JComboBox();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 200;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl2.setConstraints(cboSource, gbc);

    JLabel lbLine = new JLabel(" Zeile");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 80;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl2.setConstraints(lbLine, gbc);

    NumberFormat nf = NumberFormat.getIntegerInstance();
    // With grouping off, a line such as 1200 displays as "1200" rather than "1,200"; this matters
    // because actionPerformed only accepts pure digits.
    nf.setGroupingUsed(false);
    bpLine = new JFormattedTextField(nf);
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 80;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl2.setConstraints(bpLine, gbc);

    bpEditPanel.add(cboSource);
    bpEditPanel.add(lbLine);
    bpEditPanel.add(bpLine);

    gbc = new GridBagConstraints();
    gbc.gridx = 5;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(bpEditPanel, gbc);

    breakpanel.add(bpEditPanel);

    // No action command is set, so Swing uses the label; the literal "Setzen" must match
    // actionPerformed, and the same applies to "Entfernen", "Einzelschritt" and "Laufen".
    JButton btnAddBp = new JButton("Setzen");
    btnAddBp.addActionListener(this);
    gbc = new GridBagConstraints();
    gbc.gridx = 5;
    gbc.gridy = 4;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(btnAddBp, gbc);
    breakpanel.add(btnAddBp);

    JButton btnDelBp = new JButton("Entfernen");
    btnDelBp.addActionListener(this);
    gbc = new GridBagConstraints();
    gbc.gridx = 5;
    gbc.gridy = 6;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(btnDelBp, gbc);
    breakpanel.add(btnDelBp);

    // --- Steuerung: Einzelschritt und Laufen ---
    JButton btnStep = new JButton("Einzelschritt");
    btnStep.addActionListener(this);
    gbc = new GridBagConstraints();
    gbc.gridx = 5;
    gbc.gridy = 8;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(btnStep, gbc);
    breakpanel.add(btnStep);

    ckbStdLib = new JCheckBox(" StdLib");
    // The listener can fire for any change to the checkbox model, including press and rollover,
    // but setStdLib only copies the selection, so repeated calls give the same result.
    ckbStdLib.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        setStdLib(ckbStdLib.isSelected());
      }
    });
    gbc = new GridBagConstraints();
    gbc.gridx = 6;
    gbc.gridy = 8;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 50;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(ckbStdLib, gbc);
    breakpanel.add(ckbStdLib);

    JButton btnCont = new JButton("Laufen");
    btnCont.addActionListener(this);
    gbc = new GridBagConstraints();
    gbc.gridx = 5;
    gbc.gridy = 10;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(btnCont, gbc);
    breakpanel.add(btnCont);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    cont.add(breakpanel, gbc);

    JPanel vars = new JPanel();
    vars.setBorder(BorderFactory.createTitledBorder("Variablen"));

    gbl = new GridBagLayout();
    vars.setLayout(gbl);

    JLabel lbLocVars = new JLabel("lokale Variablen");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(lbLocVars, gbc);
    vars.add(lbLocVars);

    cboLocal = new JComboBox();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(cboLocal, gbc);
    vars.add(cboLocal);

    JButton btnAddLocal = new JButton("Hinzufügen");
    btnAddLocal.addActionListener(this);
    // The three add buttons share the label "Hinzufügen", so each needs its own action command for
    // actionPerformed to tell them apart.
    btnAddLocal.setActionCommand("AddLocal");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(btnAddLocal, gbc);
    vars.add(btnAddLocal);

    JLabel lbClasses = new JLabel("Klassen");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(lbClasses, gbc);
    vars.add(lbClasses);

    cboClasses = new JComboBox();
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(cboClasses, gbc);
    vars.add(cboClasses);

    JButton btnAddClass = new JButton("Hinzufügen");
    btnAddClass.addActionListener(this);
    btnAddClass.setActionCommand("AddClass");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(btnAddClass, gbc);
    vars.add(btnAddClass);

    JLabel lbGlobVars = new JLabel("globale Variablen");
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(lbGlobVars, gbc);
    vars.add(lbGlobVars);

    cboGlobal = new JComboBox();
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(cboGlobal, gbc);
    vars.add(cboGlobal);

    JButton btnAddGlobal = new JButton("Hinzufügen");
    btnAddGlobal.addActionListener(this);
    btnAddGlobal.setActionCommand("AddGlobal");
    gbc = new GridBagConstraints();
    gbc.gridx = 3;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 100;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbl.setConstraints(btnAddGlobal, gbc);
    vars.add(btnAddGlobal);

    // --- Textarea fuer die Anzeige aller Variablen ---
    ta = new JTextArea(10, 60);
    ta.setFocusable(false);
    // A fixed-width font keeps the indented "name = value" lines of the dump aligned.
    ta.setFont(new Font("Courier New", Font.PLAIN, ta.getFont().getSize()));
    JScrollPane scrollPane = new JScrollPane(ta,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 3;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(scrollPane, gbc);
    vars.add(scrollPane);

    JPanel pout = new JPanel(new GridBagLayout());
    pout.setBorder(BorderFactory.createTitledBorder("Ausgabe"));

    stdOutTArea = new JTextArea(10, 60);
    stdOutTArea.setEditable(false);
    // Takes its size from ta's font, so both text areas use the same size.
    stdOutTArea.setFont(new Font("Courier New", Font.PLAIN, ta.getFont()
        .getSize()));
    scrollPane = new JScrollPane(stdOutTArea,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    stdOutTArea.setAutoscrolls(true);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.fill = GridBagConstraints.BOTH;
    pout.add(scrollPane, gbc);

    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, vars,
        pout);
    split.setOneTouchExpandable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    cont.add(split, gbc);

    // --- Abstandshalter am unteren Rand des Dialogs ---
    if (Helpers.os() == Helpers.OS_MAC) {
      JPanel spacer = new JPanel();
      spacer.setLayout(new BorderLayout(0, 0));
      spacer.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.weightx = 0.0;
      gbc.weighty = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      cont.add(spacer, gbc);
    }

    // pack must come first: a proportional divider location only works once the split pane has a
    // size, and 0.6 then gives the variables panel 60% of the height.
    pack();

    split.setDividerLocation(0.6);
    
    // Opens the dialog flush against the right edge of the main window, aligned with its top.
    int x = owner.getX() + owner.getWidth();
    int y = owner.getY();
    setLocation(x, y);

    // lokalen Printstream mit JTextArea verbinden
    System.setOut(new PrintStream(new JTextAreaOutputStream(stdOutTArea),
        false));
    // Both streams write into the same area, so normal and error output appear interleaved in the
    // order written; each new dialog redirects them to its own area.
    System.setErr(new PrintStream(new JTextAreaOutputStream(stdOutTArea),
        false));
    // Called after all components are added, because listenToKeys only reaches the children that
    // exist at that moment.
    listenToKeys(cont);
  }

  /**
   * Registers this dialog as KeyListener of every element, so 'e' and 'l' work whichever element
   * has the focus.
   */
  private void listenToKeys(Container c) {
    // Walks the content pane depth first, so nested panels and their buttons, fields and lists all
    // get the listener; each call adds it again, and it is only called once, from the constructor.
    for (Component comp : c.getComponents()) {
      comp.addKeyListener(this);
      listenToKeys((Container) comp);
    }
  }

  private void fillCombo(JComboBox cbo, VariableMap varMap) {
    // A null map adds nothing, which leaves just the fixed "(alle)" and "(keine)" entries.
    if (varMap == null)
      return;
    for (Variable v : varMap.values()) {
      cbo.addItem(v.getName());
    }
  }

  /**
   * Dialog-Inhalte auffuellen.
   */
  private void initDlg() {
    // --- Dropdown fuer Quelltext-Dateien (Breakpoints) ---
    List<String> files = game.getSourceFiles();
    // Source files are loaded only on the first call, so this list stays fixed for the dialog's
    // lifetime, while the other three combos are rebuilt on every call.
    if (cboSource.getItemCount() == 0)
      for (String file: files)
        cboSource.addItem(file);

    // --- Dropdown fuer lokale Variablen belegen ---
    VariableMap locmap = null;
    cboLocal.removeAllItems();
    // The first two entries are fixed, and actionPerformed recognises them by these exact strings.
    cboLocal.addItem("(alle)");
    cboLocal.addItem("(keine)");
    // With no current function, the local combo holds only the two fixed entries and no locals are
    // dumped.
    if (dbginfo.func != null) {
      locmap = dbginfo.func.getLocalVarMap();
      fillCombo(cboLocal, locmap);
    }

    // --- Dropdown fuer globale Variablen belegen ---
    cboGlobal.removeAllItems();
    cboGlobal.addItem("(alle)");
    cboGlobal.addItem("(keine)");
    VariableMap globmap = game.getGlobVarMap();
    fillCombo(cboGlobal, globmap);

    // --- Dropdown fuer Klassen belegen ---
    cboClasses.removeAllItems();
    cboClasses.addItem("(this)");
    cboClasses.addItem("(keine)");
    for (FClass obj: game.getClassList()) {
      cboClasses.addItem(obj.getName());
    }

    // The dump is rebuilt from scratch on every refresh, so it always reflects the current values.
    ta.setText(null);

    ta.append("lokale Variablen\n");
    if (dbginfo.func != null) {
      // A watched name that is missing from the current function's map is skipped but stays in
      // dbginfo.locals, so it shows again when a function that has it is active.
      for (String s : dbginfo.locals) {
        Variable var = locmap.get(s);
        if (var != null) {
          ta.append("  " + s + " = " + var.getValueAsString(true) + "\n");
        }
      }
    }
    ta.append("globale Variablen\n");
    for (String s : dbginfo.globals) {
      Variable var = globmap.get(s);
      if (var != null) {
        ta.append("  " + s + " = " + var.getValueAsString(true) + "\n");
      }
    }
    ta.append("Klassen\n");
    for (String s : dbginfo.classes) {
      FClass obj;
      // "(this)" is stored literally and resolved on each refresh to dbginfo.actClass, so it
      // follows whatever object is current; other names are looked up by class name in the game.
      if (s.equals("(this)"))
        obj = dbginfo.actClass;
      else
        obj = game.getClassByName(s);
      if (obj != null) {
        ta.append("  " + s + " = " + obj.getName() + "\n");

        ta.append("    Attribute: ");
        // Every attribute is followed by ", ", including the last, for example "Attribute: a, b,
        // ".
        for (String a : obj.getAttributes().values()) {
          ta.append(a + ", ");
        }
        ta.append("\n");

        VariableMap map = obj.getLocalVarMap();
        for (Variable v : map.values()) {
          ta.append("    " + v.getName() + " = " + v.getValueAsString(true)
              + "\n");
        }
      }
    }
  }

  void setStdLib(boolean stepIntoStdLib) {
    // The checkbox means "step into the StdLib" but is stored inverted: checked sets noStdLib to
    // false.
    dbginfo.noStdLib = !stepIntoStdLib;
  }

  /**
   * Erzeugen des Debug-Dialogs Aufruf praktisch nur aus FloydUI.
   * 
   * @param owner Parent-Dialog
   * @param dbginfo Debugdaten
   * @return DebugControl
   */
  public static DebugControl createDebugControl(FloydUI owner,
      DebugInfo dbginfo) {
    // Lazy singleton, built anew when another game's DebugInfo comes in.
    if (dbgctrl == null || dbgctrl.dbginfo != dbginfo)
      dbgctrl = new DebugControl(owner, dbginfo);
    // A DebugInfo other than the stored one builds a fresh dialog with an empty breakpoint list,
    // which also points System.out and System.err at the new dialog's area.
    return dbgctrl;
  }

  /**
   * Callback fuer die Aktionen der Dialog-Buttons.
   */
  public void actionPerformed(ActionEvent e) {
    // For the buttons without an explicit command, this is their label.
    String cmd = e.getActionCommand();

    if (cmd.equals("Einzelschritt")) {
      // Only hides the dialog and leaves dbginfo.singlestep as it is, so the modal setVisible call
      // returns to whoever opened it.
      setVisible(false);
    } else if (cmd.equals("Laufen")) {
      // Unlike Einzelschritt, clears singlestep before hiding.
      dbginfo.singlestep = false;
      setVisible(false);
    } else if (cmd.equals("Setzen") && cboSource.getItemCount() > 0
        && bpLine.getText().matches("[0-9]{1,9}")) {
      Breakpoint bp = new Breakpoint();
      String source = cboSource.getSelectedItem().toString();
      int line = Integer.valueOf(bpLine.getText());
      bp.setFile(source);
      bp.setLine(line);
      dbginfo.breakpoints.add(bp);

      // The list shows "file:line", for example "main.fl:12"; "Entfernen" later removes the
      // breakpoint that gives this same string.
      bpmodel.addElement(source + ":" + line);
    } else if (cmd.equals("Entfernen")) {
      String selection = (String) lstBreakpoints.getSelectedValue();
      for (Breakpoint bp : dbginfo.breakpoints) {
        // The breakpoint is found by rebuilding the same "file:line" string used for the list
        // entry, for example "main.fl:12".
        if ((bp.getFile() + ":" + bp.getLine()).equals(selection)) {
          dbginfo.breakpoints.remove(bp);
          // The break removes only the first match and ends the for-each loop right after the list
          // was changed, before its iterator moves on.
          break;
        }
      }
      bpmodel.removeElement(selection);
    } else if (cmd.equals("AddLocal")) {
      String selection = (String) cboLocal.getSelectedItem();
      // "(keine)" clears the watch list, "(alle)" adds every local of the current function, and
      // any other name is added once.
      if (selection.equals("(keine)"))
        dbginfo.locals.clear();
      else if (selection.equals("(alle)"))
        addAllVariables(LOCAL);
      else if (!dbginfo.locals.contains(selection))
        dbginfo.locals.add(selection); // hinzufuegen, aber nur einmal

      // Rebuilding the combos also resets each one to its first entry, because the first item
      // added to an empty model becomes selected.
      initDlg(); // muss nicht schliessen und neu oeffnen
      invalidate();
    } else if (cmd.equals("AddGlobal")) {
      String selection = (String) cboGlobal.getSelectedItem();
      if (selection.equals("(keine)"))
        dbginfo.globals.clear();
      else if (selection.equals("(alle)"))
        addAllVariables(GLOBAL);
      else if (!dbginfo.globals.contains(selection))
        dbginfo.globals.add(selection); // hinzufuegen, aber nur einmal

      initDlg(); // muss nicht schliessen und neu oeffnen
      invalidate();
    } else if (cmd.equals("AddClass")) {
      String selection = (String) cboClasses.getSelectedItem();
      // Classes have no "(alle)" entry; any other choice, including "(this)", is added once as a
      // literal name.
      if (selection.equals("(keine)"))
        dbginfo.classes.clear();
      else if (!dbginfo.classes.contains(selection))
        dbginfo.classes.add(selection); // hinzufuegen, aber nur einmal

      initDlg(); // muss nicht schliessen und neu oeffnen
      invalidate();
    }
  } // actionPerformed

  /**
   * Alle lokalen bzw. globalen Variablen zur Anzeige markieren Voraussetzung:
   * aktuelle Funktion gesetzt
   * 
   * @param type
   */
  private void addAllVariables(int type) {
    // Names already watched are skipped, so choosing "(alle)" twice adds no duplicates and keeps
    // names picked earlier; LOCAL does nothing while no function is current.
    VariableMap varMap = null;
    switch (type) {
    case GLOBAL:
      varMap = game.getGlobVarMap();
      for (Variable v: varMap.values())
        if (!dbginfo.globals.contains(v.getName()))
          dbginfo.globals.add(v.getName());
      break;
    case LOCAL:
      if (dbginfo.func != null) {
        varMap = dbginfo.func.getLocalVarMap();
        for (Variable v: varMap.values())
          if (!dbginfo.locals.contains(v.getName()))
            dbginfo.locals.add(v.getName());
      }
      break;
    } // switch
  } // addAllVariables

  public void updateData() {
    // The label reads "(Class.func) codeRef  statement", or "(func) ..." when there is no current
    // object.
    String classname = "";
    if (dbginfo.actClass != null)
      classname = dbginfo.actClass.getName() + ".";
    // A null func means no code is running yet, so the label shows that input is awaited.
    if (dbginfo.func == null) {
      code.setText("-- warte auf Eingabe --");
    } else {
      code.setText("(" + classname + dbginfo.func.getName() + ") "
          + dbginfo.codepos.getCodeRef() + "  " + dbginfo.stmtname);
    }
    // After the label is set, the combos and the dump are rebuilt from dbginfo.
    initDlg();
  }

  public void keyPressed(KeyEvent e) {
  } // keyPressed

  public void keyReleased(KeyEvent e) {
    // Key 'e' acts like Einzelschritt and 'l' like Laufen; getKeyChar is case sensitive, so 'E'
    // and 'L' do nothing.
    if (e.getKeyChar() == 'e') {
      setVisible(false);
    } else if (e.getKeyChar() == 'l') {
      dbginfo.singlestep = false;
      setVisible(false);
    }
  } // keyReleased

  public void keyTyped(KeyEvent e) {
  } // keyTyped

} // DebugControl
