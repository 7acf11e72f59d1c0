/*
 * Memberless abstract category type grouping its concrete node alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PValuelist extends Node
{
}
