/*
 * Abstract Node subtype with no members, grouping its alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PExpr extends Node
{
}
