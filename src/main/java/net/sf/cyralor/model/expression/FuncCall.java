/*
 * Calls a script function, both as an expression and as a statement, and runs it on eval. The
 * target is either bound up front through a constructor, setFunction or setObject. Otherwise, when
 * a caller function is given, eval looks it up by name on the caller's current this object each
 * time. eval evaluates the arguments, pushes a fresh frame on the callee's VariableMap, binds this
 * and the parameters, and runs the body until it ends or returns. It then reads the result
 * variable and pops the frame. store and restore write and read the call as a tagged text record
 * whose function, this and caller references are numeric ids.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.exception.ReturnException;
import net.sf.cyralor.exception.UnknownMethodException;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.DebugInfo;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.StatementList;
import net.sf.cyralor.model.operators.AssignOperator;

public class FuncCall extends CodeBase implements RValue, Statement {

  private static final Logger logger =
      Logger.getLogger("cyralor.model.FuncCall");

  /**
   * Serialization tag, looked up from FloydData on the first store and then shared by all
   * instances.
   */
  private static String tag = null;

  private String fname;

  private Function func;
  
  /**
   * Argument expressions in parameter order: entry i is bound to func.getParam(i) in eval.
   */
  private List < RValue > exprlist; // Liste der Expression-Parameter
  
  /**
   * Object used as this for the call; when callerfunc is set, eval replaces it for the duration of
   * one call only.
   */
  private FClass obj;
  
  /**
   * Function whose body contains this call; when non-null, the target is resolved late, by name,
   * on the this object of the caller's current frame.
   */
  private Function callerfunc;

  /**
   * Konstruktor
   * 
   * @param fname Der Name der Funktion
   */
  public FuncCall(final String fname) {
    this.fname = fname;
    exprlist = new ArrayList< RValue >();
  }

  public FuncCall(final Function callerfunc, final String fname) {
    this.fname = fname;
    exprlist = new ArrayList< RValue >();
    this.callerfunc = callerfunc;
  }

  public FuncCall(Function func) {
    this.func = func;
    this.fname = func.name;
    exprlist = new ArrayList< RValue >();
  }

  /**
   * Pre-fills the list with null placeholders so setParam can use List.set by index. Every slot
   * must be filled before eval, which evaluates each entry; e.g. setParamCount(2) then setParam(1,
   * x) gives [null, x].
   */
  public void setParamCount(final int paramcount) {
    for (int i = 0; i < paramcount; ++i) {
      exprlist.add(null);
    }
  }

  public void setParam(final int index, final RValue expr) {
    exprlist.set(index, expr);
  }

  public void setFunction(final Function func) throws CodeException {
    if (func != null) {
      this.func = func;
    } else {
      throw new CodeException(this, 
          "Aufruf einer (noch?) unbekannten Funktion");
    }
  }

  /**
   * Binds both this and the function found under fname in obj; if obj has no such function,
   * UnknownMethodException is thrown and nothing is changed.
   */
  public void setObject(final FClass obj) throws CodeException {
    Function func = obj.getFunc(fname);
    if (func != null) {
      this.func = func;
      this.obj = obj;
    } else {
      String error = "Unbekannte Methode " + fname + " fuer Klasse "
          + obj.getName();
      throw new UnknownMethodException(this, error);
    }
  }

  public int getType() {
    return func != null ? func.getType() : Variable.typeUndef;
  }

  public String getName() {
    return fname;
  }

  public boolean isStatic() {
    return false;
  }

  public RValue eval() throws CodeException {
    if (logger.isLoggable(Level.FINER)) {
      logger.finer("FuncCall.eval:" + fname + " " + getCodeRef());
    }
    // Das this-Objekt und die Funktion werden nur fuer diesen Aufruf gesetzt
    // und danach wiederhergestellt.
    FClass origObj = obj;
    Function origFunc = func;
    try {
      // The caller's current this is read from object slot 0 of its local variables, so a method
      // called without a receiver runs on the same object as its caller.
      if (callerfunc != null) {
        obj = callerfunc.getLocalVarMap().getObject(0);
      }
      if (obj != null) {
        if (logger.isLoggable(Level.FINER)) {
          logger.finer("this of function: " + obj.getName());
        }
        if (func == null || callerfunc != null) {
          // Late binding: the function is looked up by name on this call's this object.
          func = obj.getFunc(this.fname);
        }
      }

      if (func == null) {
        String error = "Funktion mit Namen " + this.fname
            + " kann bei Evaluierung nicht einer definierten" + 
              " Funktion zugeordnet werden.";
        logger.severe(error);
        throw new CodeException(this, error);
      }

      // Zeiger auf die aktuelle Funktion merken (fuer Debugger)
      // moeglicherweise hat er sich in der Sequenz der Aufrufe
      // geaendert.
      DebugInfo dbginfo = FloydData.game.getDebugInfo();
      // Debugger state is saved here and put back after the body completes normally, so while the
      // callee runs the debugger sees it and its this object.
      dbginfo.codepos = func.getCodePos();
      Function oldfunc = dbginfo.func;
      dbginfo.func = func;

      FClass oldthisobj = dbginfo.actClass;
      if (obj != null) {
        dbginfo.actClass = obj;
      }

      // The argument count must match exactly; e.g. two expressions for a function with three
      // parameters fail with the message part "(2 anstatt 3)".
      if (func.getParamCount() != exprlist.size()) {
        String msg = "Falsche Anzahl von Parametern für Funktion " + this.fname
            + "(" + exprlist.size() + " anstatt " + func.getParamCount() + ")";
        throw new CodeException(this, msg);
      }

      // All arguments are evaluated before the callee's frame is pushed below, so references in
      // them are read in the caller's frame; in a recursive call both use the same VariableMap.
      List < RValue > vallist = new ArrayList< RValue >();
      for (RValue expr : exprlist) {
        RValue val = expr.eval();
        if (!val.isStatic()) {
          // zur Weiterverarbeitung muss der Wert jedenfalls static sein.
          // (Indexed)VarRef sind aber nicht static, da die Werte veraendert
          // werden koennen.
          // daher wird fuer jeden (Indexed)VarRef Parameter der aktuelle Wert
          // als statischer Wert geholt.
          val = VarRef.getStaticValue(val);
        }
        vallist.add(val);
      }

      VariableMap varmap = func.getLocalVarMap();
      // A new variable frame for this call; popped again after the result is read or on an error.
      varmap.pushVarData();
      // Beim Aufruf einer Funktion muss this uebergeben werden
      if (obj != null) {
        // The this variable is looked up by name in the callee's map and filled through its index
        // in the new frame.
        varmap.setObject(varmap.get("this").index, obj);
      }
      
      int index = 0;
      // Parameters are bound in order through an ordinary AssignOperator, so its type rules apply
      // to each argument; the count check above guarantees every value has a parameter.
      for (RValue val : vallist) {
        Variable param = func.getParam(index);
        VarRef varref = new VarRef(param);
        // Gives the parameter reference the argument's code position, so anything the assignment
        // reports points at the argument.
        if (val instanceof CodeBase) {
          varref.setCodePos(((CodeBase)val).getCodePos());
        }
        AssignOperator assign = new AssignOperator();
        assign.create(varref, val);
        assign.eval();
        ++index;
      }
      
      if (dbginfo.isCodelineToShow()) {
        dbginfo.stmtname = func.getName();
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("Debugger: " + (
                  (dbginfo.codepos == null) ? "unbek." : dbginfo.codepos.getCodeRef()));
          logger.fine("Code: " + dbginfo.stmtname);
        }
        
        FloydData.game.debugControl();
      }
      
      StatementList list = func.getStatementList();
      try {
        // A return statement ends the body by throwing ReturnException, which is swallowed here
        // and treated like normal completion; the value is then taken from the result variable.
        list.eval();
      } catch (ReturnException e) {
      } catch (CodeException e) {
        // Auch bei einem Fehler wird der Variablenrahmen dieses Aufrufs entfernt.
        varmap.popVarData();
        throw e;
      }
      
      // Zeiger auf die urspruegliche Funktion wieder zurueck
      dbginfo.func = oldfunc;
      dbginfo.actClass = oldthisobj;
      
      // The result must be read before popVarData, which drops the frame holding the result
      // variable; functions of type TYPE_NONE yield null.
      RValue result = null;
      if (func.typeid != RValue.TYPE_NONE) {
        Variable resultvar = varmap.get(Function.resultVarName);
        result = varmap.getRValue(resultvar);  
      }

      varmap.popVarData();
      
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("End FuncCall.eval:" + fname);
      }
      return result;
    } finally {
      // Restores the bound object and function even when an exception escapes, so late binding
      // from one evaluation never carries over to the next or to an outer recursive evaluation of
      // this node.
      this.obj = origObj;
      this.func = origFunc;
    }
  }

  public FClass getThis() {
    return obj;
  }


  // alle get... Funktionen - ausser eval() -
  // werden zur Zerlegung der Results
  // benutzt. Sie sind illegal 
  public int getInt() throws CodeException {
    throw new CodeException(this,
        "direct value access ( getInt() ) to function " + fname);
  }

  public String getString() throws CodeException {
    throw new CodeException(this,
        "direct value access ( getString() ) to function " + fname);
  }

  public FClass getObj() throws CodeException {
    throw new CodeException(this,
        "direct value access ( getObj() ) to function " + fname);
  }

  public int[] getIntArray() throws CodeException {
    throw new CodeException(this,
        "direct value access ( getIntArray() ) to function " + fname);
  }

  public String[] getStringArray() throws CodeException {
    throw new CodeException(this,
        "direct value access ( getStringArray() ) to function " + fname);
  }

  public FClass[] getObjArray() throws CodeException {
    throw new CodeException(this,
        "direct value access ( getObjArray() ) to function " + fname);
  }

  /**
   * Writes the tag, then the name, then optional F, T and C records with the ids of func, obj and
   * callerfunc, then P with the argument count, each field closed by a double quote, followed by
   * each argument's own record. E.g. a bound call with two arguments writes tag, name", F<id>",
   * P2", arg1, arg2.
   */
  public void store(PrintWriter f) {
    if (tag == null) {
      tag = FloydData.lookupTag(getClass().getName());
    }
    f.print(tag);
    f.print(fname + '"');
    if (func != null) {
      f.print("F" + func.getId() + '"');
    }
    if (obj != null) {
      f.print("T" + obj.getId() + '"');
    }
    if (callerfunc != null) {
      f.print("C" + callerfunc.getId() + '"');
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest("FuncCall " + callerfunc.getName() + 
            ": " + callerfunc.getId());
      }
    }
    f.print("P" + exprlist.size() + '"');

    for (RValue expr : exprlist) {
      expr.store(f);
    }
  }

  /**
   * Each read consumes one marker character in the fixed order F, T, C, so the last character read
   * is the P marker and the count follows directly. Function and class ids are used as indexes
   * into FloydData.funclist and classlist, which must already be filled.
   */
  public static CodeBase restore(BufferedReader f) throws Exception {
    String fname = FloydData.readString(f);
    FuncCall fc = new FuncCall(fname);
    int c = f.read(); 
    if (c == 'F') {
      int funcId = FloydData.readNumber(f);
      fc.func = FloydData.funclist.get(funcId);
      c = f.read(); 
    }
    if (c == 'T') {
      int thisId = FloydData.readNumber(f);
      fc.obj = FloydData.classlist.get(thisId);
      c = f.read(); 
    }
    if (c == 'C') {
      int callerfuncid = FloydData.readNumber(f);
      fc.callerfunc = FloydData.funclist.get(callerfuncid);
      c = f.read(); 
    }
   
    int paramcount = FloydData.readNumber(f);
    for (int i = 0; i < paramcount; ++i) {
      // Arguments are appended because this constructor starts with an empty list.
      RValue param = (RValue) FloydData.createCodeElem(f);
      fc.exprlist.add(param);   
    }
    return fc;
  }

}
