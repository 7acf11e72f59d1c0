package net.sf.cyralor.model.operators;

import net.sf.cyralor.model.expression.RValue;

/**
 * Common evaluation contract for the operator nodes of a code tree.
 */
public interface Operator
{
  /**
   * zur Auswertung lebender Code-Bäume
   * @return  Wert des Bearbeitungsergebnisses
   */

  public RValue eval() throws Exception;
}
