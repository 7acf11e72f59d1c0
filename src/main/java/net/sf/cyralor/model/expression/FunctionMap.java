/*
 * Maps function names to Functions and saves or loads them in two passes. The hull pass writes
 * each name and type and assigns ids. Restoring the hull creates empty Functions and appends them
 * to FloydData.funclist, so references by id can be resolved before any body is read. The body
 * pass then writes or reads local variables, parameter ids and statements. It matches each body to
 * a Function by its position in funclist.
 */
package net.sf.cyralor.model.expression;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.model.FloydData;

public class FunctionMap extends HashMap< String, Function > {
  private static final long serialVersionUID = 1L;
  private static final Logger logger =
      Logger.getLogger("cyralor.model.expression.FunctionMap");

  public void storeHull(PrintWriter f) {
    f.println(size());
    for(Function func : values()) {
      // Ids are handed out in the map's iteration order; store walks the same map again, so the
      // map must not change between storeHull and store.
      int funcId = FloydData.getNextFuncId();
      func.setId(funcId);
      f.println(func.getName() + ":" + func.getType());
    }
  }

  public void store(PrintWriter f) {
    f.println(size());
    for(Function func : values()) {
      f.println(func.getName() + ":");
      func.getLocalVarMap().store(f, false);
      // Parameter besonders speichern
      ParamList pl = func.getParamList();
      f.println(pl.size());
      for(Variable par : pl) {
        f.println(par.getId());
      }
      func.getStatementList().store(f);
    }
  }

  public void restoreHull(BufferedReader f) throws Exception {
    logger.finest("RestoreHull FunctionMap");
    String line = f.readLine();
    int count = Integer.parseInt(line);
    for(int i = 0; i < count; ++i) {
      line = f.readLine();
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest("create Function " + line);
      }
      // Splitting at the last colon keeps a name containing ':' intact; e.g. "move:1" gives name
      // "move" and type 1.
      int trenner = line.lastIndexOf(':');
      String funcname = line.substring(0, trenner);
      String stype = line.substring(trenner + 1, line.length());
      int type = Integer.parseInt(stype);
      Function func = new Function(funcname, type);
      this.put(funcname, func);
      FloydData.funclist.add(func);
    }
  }

  public void restore(BufferedReader f) throws Exception {
    logger.finest("Restore FunctionMap");

    String line = f.readLine();
    int count = Integer.parseInt(line);
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("Functions count: " + count);
    }

    // restoredFunctionsCount counts bodies already restored by earlier maps, so bodies must be
    // read in the same order as the hulls. E.g. after a map with 3 functions, the next map's first
    // body pairs with funclist entry 3.
    int firstfuncindex = FloydData.restoredFunctionsCount;

    for(int i = 0; i < count; ++i) {
      Function func = FloydData.funclist.get(i + firstfuncindex);
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest("restore func: " + func.getName());
      }
      f.readLine(); // Zeile mit dem Funktionsnamen ueberspringen
      
      func.getLocalVarMap().restore(f, false, false);
      // Parameter besonders laden
      line = f.readLine();
      int paramcount = Integer.parseInt(line);
      if (logger.isLoggable(Level.FINEST)) {
        logger.finest(func.getName() + ": Params: " + paramcount);
      }
      for(int j = 0; j < paramcount; ++j) {
        int index = Integer.parseInt(f.readLine());
        // Parameter lines hold variable ids, resolved through FloydData.varlist, which must
        // already contain those variables.
        func.getParamList().add(FloydData.varlist.get(index));
      }
      func.getStatementList().restore(f);
    }
    FloydData.restoredFunctionsCount += count; 
    logger.finest("Restore End FunctionMap");
  }
}
