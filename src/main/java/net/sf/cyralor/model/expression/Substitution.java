/*
 * Turns a token list containing placeholders in angle brackets into an expression that yields the
 * finished string when evaluated. The public create splits the list into text and placeholder
 * parts, builds a StringValue or a Substitution for each, and chains them with PlusOperator. An
 * object placeholder gets its text from the referenced object's getSubstName. A verb placeholder
 * picks one of two words, depending on whether the actor is the player.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.CodeGenerator;
import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.operators.PlusOperator;
import net.sf.cyralor.shortnames.ShortNames;

public class Substitution extends CodeBase implements RValue {
  private static final Logger logger = Logger.getLogger("cyralor.model.expression.Substitution");

  private static String tag = null;

  private int type;
  private String placeholder;
  /**
   * Kind codes are written as numbers by store and compared after restore, so their values are
   * part of the saved format.
   */
  private static int TYPE_OBJ = 0;
  private static int TYPE_VERB = 1;
  /**
   * Expression for the object an article placeholder refers to; it is set only for TYPE_OBJ, and
   * createSubstitution checks that it is of type TYPE_OBJECT.
   */
  private RValue varexpr;

  private Game game;

  // -----------------------------------------------
  public static RValue create(List<String> list, CodeGenerator cg) throws Exception {
    List<String> parts = new ArrayList<String>();
    // The leading t marks a text part, so a length above one means text has been collected; a
    // placeholder part gets the prefix s instead.
    String text = "t";

    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("Substitution:");
    }
    for (String s : list) {
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest("part:" + s + "@");
      }
      // A token counts as a placeholder when it is enclosed in angle brackets and contains a
      // space; pending text is added first so the parts stay in input order.
      if (s.matches("<.+ .+>") || s.matches("<.+ .+ .+ .+>")) {
        if (text.length() > 1) {
          parts.add(text);
          text = "t";
        }
        parts.add("s" + s);
      } else {
        text += s;
      }
    }
    if (text.length() > 1) {
      parts.add(text);
    }
    // Builds the chain from the right: for parts A, B, C the loop first makes B+C and then
    // A+(B+C). An empty list leaves parts empty, and parts.get(-1) then throws
    // IndexOutOfBoundsException.
    int partslen = parts.size();
    RValue aktOperand;
    RValue last = create(parts.get(partslen - 1), cg);
    for (partslen--;partslen>0;partslen--) {
      aktOperand = create(parts.get(partslen - 1), cg);
      PlusOperator plus = new PlusOperator();
      plus.create(aktOperand, last);
      last = plus;
    }
    return last;
  }

  // -----------------------------------------------
  /* Es wird ein Teil aus einem Substitutionsstring erzeugt, entweder
   * ein String-Teil zwischen zwei Substitutionen oder eine Substitution
   */
  private static RValue create(String s, CodeGenerator cg) throws Exception {
    // Strips the one-character prefix from a text part; for a placeholder it also drops the angle
    // brackets, so s<der Ball> becomes der Ball.
    if (s.charAt(0) == 't') {
      return new StringValue(s.substring(1, s.length()));
    } else {
      return createSubstitution(s.substring(2, s.length() - 1), cg);
    }
  }

  // -----------------------------------------------
  private static Substitution createSubstitution(String s, CodeGenerator cg) throws Exception {
    Substitution sub = new Substitution();
    String[] parts = s.split(" ");
    sub.game = cg.getGame();
    sub.placeholder = s;

    // es heisst <artikel- klassenvariable> oder <verb tense>

    if (ShortNames.isArtikel(parts[0])) {
      sub.type = TYPE_OBJ;
      FClass substclass = sub.game.getClassMap().get(parts[1]);
      if (substclass != null) {
        sub.varexpr = new ObjectValue(substclass);
      } else {
        sub.varexpr = cg.getVarRef(parts[1]);
      }
      if (sub.varexpr == null) {
        throw new CodeException(sub, "Ersetzung: unbekannte Klassen-Variable " + parts[1]);
      } else if (sub.varexpr.getType() != RValue.TYPE_OBJECT) {
        throw new CodeException(sub, "Ersetzung: Variable " + parts[1] + " ist nicht vom Typ object");
      }
    } else {
      // Any other first word makes a verb placeholder: its first word is used when the player
      // acts, its second otherwise.
      sub.type = TYPE_VERB;
    }
    logger.finest("Substitution created:"+ s +" type"+sub.type);
    return sub;
  }

  // -----------------------------------------------
  public String getName() {
    return "Substitution";
  }

  // -----------------------------------------------
  public RValue eval() throws CodeException {
    // The object is read at evaluation time, so the same text can name different objects as the
    // variable changes; a variable with no object yields an inline notice instead of an exception.
    if (type == TYPE_OBJ) { // Ersetzung bezogen auf Objekt
      FClass obj = varexpr.eval().getObj();
      FClass player = game.getPlayer();

      if (obj != null) {
        String replacement = obj.getSubstName(placeholder, player);
        logger.finer(placeholder + " -> " + replacement);
        return new StringValue(replacement);
      } else {
        return new StringValue("<Variable in \"" + placeholder + "\" hat keine Belegung>");
      }
    } else { // Ersetzung bezogen auf Verb
      String[] parts = placeholder.split(" ");
      // For the placeholder gehst geht this returns gehst when the player is the actor, and geht
      // otherwise.
      if (game.getActor() == game.getPlayer()) {
        return new StringValue(parts[0]);
      } else {
        return new StringValue(parts[1]);
      }
    }
  }

  // -----------------------------------------------
  public int getInt() throws CodeException {
    // Value getters are refused; callers must eval first and read the resulting StringValue.
    throw new CodeException(this, "Keine Wertabfragen auf Substitution");
  }

  // -----------------------------------------------
  public int[] getIntArray() throws CodeException {
    throw new CodeException(this, "Keine Wertabfragen auf Substitution");
  }

  // -----------------------------------------------
  public FClass getObj() throws CodeException {
    throw new CodeException(this, "Keine Wertabfragen auf Substitution");
  }

  // -----------------------------------------------
  public FClass[] getObjArray() throws CodeException {
    throw new CodeException(this, "Keine Wertabfragen auf Substitution");
  }

  // -----------------------------------------------
  public String getString() throws CodeException {
    throw new CodeException(this, "Keine Wertabfragen auf Substitution");
  }

  // -----------------------------------------------
  public String[] getStringArray() throws CodeException {
    throw new CodeException(this, "Keine Wertabfragen auf Substitution");
  }

  // -----------------------------------------------
  public int getType() {
    return RValue.TYPE_STRING;
  }

  // -----------------------------------------------
  public boolean isStatic() {
    // Unlike the constant value classes this returns false; eval builds a new StringValue from the
    // current game state on each call.
    return false;
  }

  // -----------------------------------------------
  public void store(PrintWriter f) {
    if (tag == null) {
      tag = FloydData.lookupTag(this.getClass().getName());
    }
    f.print(tag);
    // The order must match restore: type, placeholder, then, for object placeholders only, the
    // nested expression with its own tag.
    f.print(type + "\"");
    f.print(placeholder + "\"");
    if (type == TYPE_OBJ) {
      varexpr.store(f);
    }
  }

  // -----------------------------------------------
  public static Substitution restore(BufferedReader f) throws Exception {
    Substitution sub = new Substitution();
    sub.game = FloydData.game;
    sub.type = FloydData.readNumber(f);
    sub.placeholder = FloydData.readString(f);
    if (sub.type == TYPE_OBJ) {
      // Read through FloydData.createCodeElem, because store wrote the nested expression together
      // with its own tag.
      sub.varexpr = (RValue) FloydData.createCodeElem(f);
    }
    return sub;
  }
}
