package net.sf.cyralor.model.operators;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.exception.UnknownMethodException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.expression.FuncCall;
import net.sf.cyralor.model.expression.IndexedVarRef;
import net.sf.cyralor.model.expression.LValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.VarRef;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.model.sysfunctions.InternalObjectFunc;
import net.sf.cyralor.model.sysfunctions.SuperFunction;

/**
 * Der Binär-Operator ".", z.B. auswahl eines Feldes aus einem Objekt.
 * An dieser Stelle muss natürlich bekannt sein, welche Klasse zu operand1
 * zugeordnet ist.
 * Es kann weiter ein DotOperator stehen, wenn als linkes Operandum ein FuncCall
 * (mit dem Namen einer Klasse) verwendet wird. Dies ist der Punkt-Operator bei
 * dem ein Funktionsaufruf dem Klassenobjekt zugeordnet ist, also z.B.
 * a.sqrt(...) oder Math.sin(...) oder a[2].<...>
 * operand2 kann sein:
 *  DotOperator (operand1 = Variable), DotOperator (operand1 = Funktion)
 *  InternalObjectFunction, FuncCall, VarRef, IndexedVarRef.
 */

public class DotOperator extends BinaryOperator implements RValue, Statement {

  private static final Logger logger = Logger.
      getLogger("cyralor.model.operators.DotOperator");
  private static String tag = null;
  /**
   * DotOperators whose target class did not yet know its functions or variables wait here until
   * forwardCheck resolves them; the list is shared by all instances.
   */
  public final static ArrayList<DotOperator> forwardList = new ArrayList<DotOperator>();

  public DotOperator() {
  }

  /**
   * The type is that of the selected member; once forwardCheck has resolved the operator, operand2
   * is null and operand1 holds the result.
   */
  public int getType() {
    // .....der Typ ist der rechten Seite...
    if (operand2 != null)
      return operand2.getType();
    return operand1.getType();
  }

  public String getName() {
    return ". Operator";
  }

  @Override
  public RValue create(RValue op1, RValue op2) throws CodeException {
    operand1 = op1;
    operand2 = op2;
    typeCheck();

    return this;
  }

  @Override
  protected void typeCheck() throws CodeException {
    // The left side must be of type 2 (object) or -10; any other type cannot own fields or
    // functions.
    if (operand1.getType() != Variable.typeObject && operand1.getType() != Variable.typeUndef) {
      String error = operand1.getName() + " muss vom Typ "
          +
          Variable.typeName(Variable.typeObject) + " sein";
      throw new CodeException(this, error);
    }
    // super darf nur für Funktionen verwendet werden
    if ((operand1 instanceof SuperFunction)
        && !(operand2 instanceof FuncCall)) {
      String error = "super kann mit dem \".\"-Operator " +
          "nur für Funktionsaufrufe verwendet werden";
      throw new CodeException(this, error);
    }
  }

  public boolean isStatic() {
    return false;
  }

  @Override
  protected RValue condenseOperation() throws CodeException {
    // The left side is evaluated first to find the class whose members the right side refers to.
    RValue obj1 = operand1.eval();
    FClass base = obj1.getObj();
    if (base == null) {
      String error = "Klasse für " + operand1.getName() + " konnte " +
          "nicht bestimmt werden";
      throw new CodeException(this, error);
    }
    // Wenn operand2 ein Funktionsaufruf ist, dann kann der Code hier reduziert
    // werden...
    if (operand2 instanceof FuncCall) {
      // For super, the object stays the caller's this while the function comes from the super
      // class, so an override in the subclass is not picked.
      if (operand1 instanceof SuperFunction) {
        // Objekt ist das this der super-Funktion
        ((FuncCall)operand2).setObject(((SuperFunction)operand1).getThis());
        // Function wird festgelegt in base (== obj.super)
        ((FuncCall) operand2).setFunction(base.getFunc(operand2.getName()));
      }
      else {
        if (logger.isLoggable(Level.FINEST))
          logger.
              finest("Dotop FuncCall: base =" +
              base.getName() + " Code:" + this.getCodeRef());
        try {
          ((FuncCall) operand2).setObject(base);
        }
        catch (UnknownMethodException ume) {
          // aufschieben, solange die Funktionen der Klasse noch nicht bekannt sind
          if (base.getLocalFuncMap() == null) {
            forwardList.add(this);
            return this;
          }
          else
            throw ume;
        }
      }
      if (logger.isLoggable(Level.FINEST))
        logger.finest("Dotop FuncCall: name = " +
            ( (FuncCall)operand2).getName() + " base =" +
            ( (FuncCall)operand2).getThis().getName() + " Code:" +
            this.getCodeRef());
      return operand2;
    }
    else if (operand2 instanceof InternalObjectFunc) {
      ((InternalObjectFunc) operand2).setObject(base);
      return operand2;
    }
    // .... else: variable
    // hier: class und variable in der Klasse feststellen!
    if (base.getLocalVarMap() == null) {
      forwardList.add(this);
      return this;
    }
    // Wenn das rechte Operandum eine IndexedVarRef ist, muss diesem
    // eine Variable zugewiesen werden
    if (operand2 instanceof IndexedVarRef) {
      String arrayvarname = ( (IndexedVarRef) operand2).getVarName();
      Variable var = base.getVar(arrayvarname);
      if (var == null) {
        String error = "Unbekannte Array-Variable " + arrayvarname +
            " für Klasse " +
            base.getName();
        //Fehlerausgabe muss die IndexdVar-position verwenden, nicht diese
        throw new CodeException( (IndexedVarRef) operand2, error);
      }
      ( (IndexedVarRef) operand2).setVar(var);
      return operand2;
    }
    else if (operand2 instanceof VarRef) {
      String varname = operand2.getName();
      Variable var = base.getVar(varname);
      if (logger.isLoggable(Level.FINEST))
        logger.finest("VarRef: base =" + base.getName() + " Code:" +
            this.getCodeRef());
      if (var == null) {
        String error = "Unbekannte Variable " + varname + " für Klasse " +
            base.getName();
        throw new CodeException( (VarRef) operand2, error);
      }
      // A new VarRef bound to the class variable replaces the unbound one but keeps its source
      // position for error messages.
      VarRef varref = new VarRef(var);
      varref.setCodePos(((VarRef)operand2).getCodePos());
      return varref;
    }
    else if (operand2 instanceof DotOperator) {
      // base wird in die Tiefe weitergereicht!
      RValue obj = ((DotOperator) operand2).operand1;
      if (obj instanceof FuncCall)
        ((FuncCall) obj).setObject(base);
      else if (obj instanceof InternalObjectFunc)
        ((InternalObjectFunc) obj).setObject(base);
      else {
        String error = "Unerlaubt!";
        throw new CodeException(this, error);
      }
      //...aber kein "eval"!
      return operand2;
    }
    String error = "Unbekannter Objekttyp <" + operand2.getName() +
        "> für Klasse " +base.getName();
    throw new CodeException(this, error);
  }

  // "eval" eines DotOperator ist nur als Zwischenschritt für das Erzeugen
  // des daraus dann direkt folgenden FuncCall/VarRef zu verstehen.
  public RValue eval() throws CodeException {
    return condenseOperation().eval();
  }

  /**
   * Resolves all deferred operators once the classes are complete; the result goes into operand1
   * and operand2 is set to null, which marks the operator as resolved. Each failure adds one
   * message and does not stop the loop, and the list is always emptied afterwards.
   */
  public static void forwardCheck(List<String> messages) {
    for (DotOperator op: forwardList) {
      try {
        RValue compact = op.condenseOperation();
        op.operand1 = compact;
        op.operand2 = null;
      }
      catch (Exception e) {
        messages.add(op.getCodeRef() + e.getMessage());
      }
    }
    forwardList.clear();
  }

  /**
   * A resolved operator writes only its result, so restore reads back that element and not a
   * DotOperator.
   */
  public void store(PrintWriter f) {
    if (tag == null)
      tag = FloydData.lookupTag(this.getClass().getName());

    // Ist operand2 null, wurde der Operator bereits aufgelöst; dann wird
    // nur das Ergebnis in operand1 gespeichert.
    if (operand2 != null) {
      f.print(tag);
      super.store(f);
    } else
      operand1.store(f);

  }

  public static DotOperator restore(BufferedReader f) throws Exception {
    DotOperator op = new DotOperator();
    op.restoreBase(f);
    return op;
  }

  /**
   * Follows the chain down to the last selected member; the operator is assignable only if that
   * member is an LValue.
   */
  public boolean isLValue() {
    if (operand2 != null)
      if (operand2 instanceof LValue)
        return true;
      else {
        if (operand2 instanceof DotOperator)
          return ((DotOperator)operand2).isLValue();
      }
    else
      if (operand1 instanceof LValue)
        return true;
      else {
        if (operand1 instanceof DotOperator)
          return ((DotOperator)operand1).isLValue();
      }

    return false;
  }
}
