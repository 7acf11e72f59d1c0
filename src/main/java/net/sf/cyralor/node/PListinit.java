/*
 * Empty abstract Node subtype grouping one category's alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PListinit extends Node
{
}
