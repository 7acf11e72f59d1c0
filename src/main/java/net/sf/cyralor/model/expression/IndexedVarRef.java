/*
 * Reads and writes single elements of int, string or object array variables in expressions and
 * assignments. The index is either a constant stored in pos when the reference is built, or an
 * expression kept aside and evaluated into pos on each eval. The element getters and setters check
 * that the bound variable has the matching array type and then use its element accessors at pos.
 * Whole-array access always fails. store and restore_2 write and read the position, the optional
 * index expression and the variable id or name.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

/**
 * Klasse für den Zugriff auf indizierte Variablen als Bestandteil von
 * Ausdruecken, z.B. a[1], a[b] usw.
 */
public class IndexedVarRef extends VarRef {

  private static String indexedtag = null;

  /**
   * Element index: -1 until set, then either the constant index or the value of indexexpr from the
   * latest eval.
   */
  protected int pos;

  /**
   * Non-constant index expression, or null when the index is constant.
   */
  protected RValue indexexpr;

  public IndexedVarRef(final Variable var) {
    super(var);
    init();
  }

  public IndexedVarRef(final String varname) {
    super(varname);
    init();
  }

  /**
   * Used only by restore_2, which fills pos, indexexpr and the variable itself; init is not called
   * here.
   */
  private IndexedVarRef() {
  }

  private void init() {
    pos = -1;
    indexexpr = null;
  }

  public void setPos(int pos) throws Exception {
    if (pos < 0) {
      throw new CodeException(this, 
          "Negativer Index für Indexzugriff auf " + getName());
    }
    this.pos = pos;
  }

  public void setVar(final Variable var) {
    this.var = var;
  }

  public void setPosRValue(RValue indexexpr) throws Exception {
    // Only int-typed index expressions are accepted. A constant one is folded into pos at once and
    // must not be negative; e.g. a[2] stores pos 2 and keeps no expression.
    if (indexexpr.getType() != RValue.TYPE_INT) {
      throw new CodeException(this, 
          "Index für Zugriff auf " + getName() + " muss vom Typ int sein");
    }
    if (indexexpr.isStatic()) {
      int value = indexexpr.getInt();
      if (value < 0) {
        throw new CodeException(this, 
            "Negativer Index für Indexzugriff auf " + getName());
      }
      pos = value;
    } else {
      this.indexexpr = indexexpr;
    }
  }

  public int getType() {
    return var != null ? var.getType() - 3 : Variable.typeUndef;
  }

  /**
   * The printed index is pos, so a computed index shows -1 before the first eval and the latest
   * evaluated index afterwards.
   */
  public String getName() {
    if(var != null) {
      return var.name + "[" + pos + "]";
    } else {
      return varname + "[" + pos + "]";
    }
  }

  public String getVarName() {
    return var != null ? var.name : varname;
  }

  /**
   * Never static, since the element can change; FuncCall copies such values with
   * VarRef.getStaticValue before binding them.
   */
  public boolean isStatic() {
    return false;
  }

  // wenn indexexpr != null, muessen wir uns den Arrayindex merken
  public RValue eval() throws CodeException {
    // Returns the reference itself, not the element; later reads and writes use the pos fixed
    // here, so a reference evaluated twice acts on the element chosen by the latest evaluation.
    if (indexexpr != null) {
      pos = indexexpr.eval().getInt();
    }
    return this;
  }

  /**
   * Element access needs var to be bound; a reference built from a name gets its variable through
   * setVar or restore.
   */
  public int getInt() throws CodeException {
    if (var.getType() == RValue.TYPE_INT_ARRAY) {
      return var.getIntArrayValue(pos);
    } else {
      throw new CodeException(this, "getInt()-Index-Zugriff auf Variable "
          + var.name);
    }
  }

  public String getString() throws CodeException {
    if (var.getType() == RValue.TYPE_STRING_ARRAY) {
      return var.getStringArrayValue(pos);
    } else {
      throw new CodeException(this, "getString()-Index-Zugriff auf Variable "
          + var.name);
    }
  }

  public FClass getObj() throws CodeException {
    if (var.getType() == RValue.TYPE_OBJECT_ARRAY) {
      return var.getObjectArrayValue(pos);
    } else {
      throw new CodeException(this, "getObj()-Index-Zugriff auf Variable "
          + var.name);
    }
  }

  /**
   * Whole-array reads and writes through an element reference always fail.
   */
  public int[] getIntArray() throws CodeException {
    throw new CodeException(this, "getIntArray()-Index-Zugriff auf Variable "
        + var.name);
  }

  public String[] getStringArray() throws CodeException {
    throw new CodeException(this, "getString()-Index-Zugriff auf Variable "
        + var.name);
  }

  public FClass[] getObjArray() throws CodeException {
    throw new CodeException(this, "getObj()-Index-Zugriff auf Variable "
        + var.name);
  }

  public void setInt(int value) throws CodeException {
    if (var.getType() == RValue.TYPE_INT_ARRAY) {
      var.setIntArrayValue(pos, value);
    } else {
      throw new CodeException(this, "setInt()-Index-Zuweisung an Variable "
          + var.name);
    }
  }

  public void setString(String value) throws CodeException {
    if (var.getType() == RValue.TYPE_STRING_ARRAY) {
      var.setStringArrayValue(pos, value);
    } else {
      throw new CodeException(this, 
          "setString()-Index-Zuweisung an Variable " + var.name);
    }
  }

  public void setObj(FClass obj) throws CodeException {
    if (var.getType() == RValue.TYPE_OBJECT_ARRAY) {
      var.setObjectArrayValue(pos, obj);
    } else {
      throw new CodeException(this, "setObj()-Zuweisung an Variable "
          + var.name);
    }
  }

  public void setIntArray(int[] values) throws CodeException {
    throw new CodeException(this,
        "setIntArray()-Index-Zuweisung an Variable " + var.name);

  }

  public void setStringArray(String[] strs) throws CodeException {
    throw new CodeException(this,
        "setStringArray()-Index-Zuweisung an Variable " + var.name);
  }

  public void setObjArray(FClass[] objs) throws CodeException {
    throw new CodeException(this,
        "setObjArray()-Index-Zuweisung an Variable " + var.name);
  }

  public void store(PrintWriter f) {
    if (indexedtag == null) {
      indexedtag = FloydData.lookupTag(getClass().getName());
    }

    f.print(indexedtag);
    f.print(pos + "\"");
    
    if (indexexpr != null) {
      f.print("I");
      indexexpr.store(f);      
    } else {
      f.print("X");
    }

    if (var != null) {
      f.print("V" + var.getId() + '"');
    } else {
      f.print("N" + varname + '"');
    }
  }

  public static IndexedVarRef restore_2(BufferedReader f) throws Exception {
    IndexedVarRef vref = new IndexedVarRef();
    vref.pos = FloydData.readNumber(f);
    if (f.read() == 'I') {
      vref.indexexpr = (RValue) FloydData.createCodeElem(f);
    }
    VarRef.fillVarRef(f, vref);
    return vref;
  }

  /**
   * Same as restore_2, declared with VarRef as its return type.
   */
  public static VarRef restore(BufferedReader reader) throws Exception {
    return restore_2(reader);
  }
}
