package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.ui.IFloydUI;

/**
 * Einbau-Klasse fuer das statement box()
 * 
 */
public class BoxElem extends CodeBase implements Statement {

  private static String tag = null;
  RValue value;
  IFloydUI floydui;

  /**
   * Initialisiert das Element
   * 
   * @param value R-Value, dessen Wert angezeigt wird
   * @param floydui Oberflaeche fuer die Ausgabe
   * @throws Exception Ungeeigneter Typ des Arguments
   */
  public void create (RValue value, IFloydUI floydui) throws Exception {
    // Type codes are checked when the element is built. A result of type -10 passes here but falls
    // into the default case in eval.
    int type = value.getType ( );
    // erlaubte Typcodes: 1, 0, 2 und -10
    if ((type != Variable.typeString) && (type != Variable.typeInt)
        && (type != Variable.typeObject) && (type != Variable.typeUndef)) {
      throw new CodeException (this, " Ungeeigneter Typ (" + Variable.typeName (type) + ") f\u00fcr Argument von box()");
    }
    this.value = value;
    this.floydui = floydui;
  }

  /**
   * Wertet den Ausdruck aus und zeigt das Ergebnis an
   * 
   * @throws CodeException Fehler bei der Auswertung des Ausdrucks
   */
  public RValue eval () throws CodeException {
    String output;
    RValue result = value.eval ( );
    switch (result.getType ( )) {
      case Variable.typeInt:
        output = Integer.toString (result.getInt ( ));
        break;
      case Variable.typeString:
        output = result.getString ( );
        break;
      case Variable.typeObject:
    	  output = result.getString ( );
    	  break;
      // Any other result type shows an error text in the box instead of throwing.
      default:
        output = "Falscher Typ f\u00fcr box()";
        break;
    }
    floydui.boxText (output);
    return null;
  }

  /**
   * Speichert Code-Anweisung ab
   * 
   * @param f Datei
   */
  public void store (PrintWriter f) {
    // Tag is looked up once and shared by all instances.
    if (tag == null) tag = FloydData.lookupTag (this.getClass ( ).getName ( ));
    f.print (tag);
    value.store (f);
  }

  /**
   * Rekonstruiert Code-Anweisung aus Datei
   * 
   * @param f Datei
   */
  public static BoxElem restore (BufferedReader f) throws Exception {
    // Restoring skips create, so the argument type is not checked again.
    BoxElem box = new BoxElem ( );
    box.floydui = FloydData.floydui;
    box.value = (RValue) FloydData.createCodeElem (f);
    return box;
  }
}
