/*
 * Holds one script function: its name, result type, parameters in declaration order, statement
 * body, and the local VariableMap used by all its calls. Construction seeds that map with this
 * and, for typed functions, the result variable. FuncCall pushes a frame on the map for each call
 * and binds arguments by position from the parameter list.
 */
package net.sf.cyralor.model.expression;

import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.StatementList;

public class Function extends CodeBase {

  String name;

  int typeid;

  /**
   * Numeric id assigned by FunctionMap.storeHull and written by FuncCall.store to refer to this
   * function.
   */
  private int funcid;

  private VariableMap localvarmap;

  private ParamList paramlist;

  private StatementList statements;

  /**
   * Local variable name holding the return value; FuncCall reads it after the body has run.
   */
  public static final String resultVarName = "@result";

  public Function(String name, int typeid) {
    this.name = name;
    this.typeid = typeid;
    localvarmap = new VariableMap();
    paramlist = new ParamList();
    statements = new StatementList();

    // Every function gets a this variable of type 2, which FuncCall fills with the call object.
    // It is added first: callers read this from object slot 0.
    Variable thisvar = new Variable("this", RValue.TYPE_OBJECT);
    addVariable(thisvar);
    
    // Fuer den Rueckgabewert die spezielle Resultvariable einrichten
    if (typeid != RValue.TYPE_NONE) {
      Variable resultvar = new Variable(resultVarName, typeid);
      addVariable(resultvar);
    }
  }

  public void addVariable(Variable var) {
    localvarmap.put(var.getName(), var);
  }

  /**
   * Parameters are registered both by name and in order; the order of addParam calls fixes
   * argument positions.
   */
  public void addParam(Variable var) {
    localvarmap.put(var.getName(), var);
    paramlist.add(var);
  }

  public Variable getResultVar() {
    return localvarmap.get(resultVarName);
  }

  public int getParamType(final int index) {
    return paramlist.get(index).getType();
  }

  public int getType() {
    return typeid;
  }

  public String getName() {
    return name;
  }

  public VariableMap getLocalVarMap() {
    return localvarmap;
  }

  public Variable getVarByName(final String id) {
    return localvarmap == null ? null : localvarmap.get(id);
  }

  public ParamList getParamList() {
    return paramlist;
  }

  public StatementList getStatementList() {
    return statements;
  }

  public int getParamCount() {
    return paramlist.size();
  }

  public Variable getParam(final int index) {
    return paramlist.get(index);
  }

  public void setId(int id) {
    funcid = id;
  }

  public int getId() {
    return funcid;
  }
}
