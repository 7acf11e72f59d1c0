/*
 * Abstract Node subclass with no members, grouping its alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PReturn extends Node
{
}
