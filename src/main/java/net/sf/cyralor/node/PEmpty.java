/*
 * Empty abstract Node subclass naming a category of tree nodes.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PEmpty extends Node
{
}
