/*
 * Empty abstract type used for the child fields of the AVardef* nodes.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PVardef extends Node
{
}
