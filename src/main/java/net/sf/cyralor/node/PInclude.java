/*
 * Empty abstract Node subtype naming one category of nodes.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PInclude extends Node
{
}
