/*
 * Memberless abstract supertype for one group of node alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PElse extends Node
{
}
