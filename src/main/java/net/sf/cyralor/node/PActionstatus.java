/*
 * Memberless abstract Node subclass grouping its concrete alternatives under one type.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PActionstatus extends Node
{
}
