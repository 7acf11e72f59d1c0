/*
 * Memberless abstract supertype shared by its concrete node alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PIf extends Node
{
}
