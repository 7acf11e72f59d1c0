/*
 * Empty abstract supertype for one group of node alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PRestore extends Node
{
}
