/*
 * Memberless abstract supertype for one category of tree nodes.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLval extends Node
{
}
