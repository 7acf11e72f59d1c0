/*
 * Empty abstract Node subclass grouping one category's alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PVarinitlist extends Node
{
}
