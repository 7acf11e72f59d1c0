/*
 * A linked list of Variable entries used as a parameter list.
 */
package net.sf.cyralor.model.expression;

import java.util.LinkedList;

/**
 * Liste von Parametern.
 */
public class ParamList extends LinkedList<Variable> {
  private static final long serialVersionUID = 1L;
}
