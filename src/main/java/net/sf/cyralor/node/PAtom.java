/*
 * Empty abstract supertype letting fields and visitors refer to any alternative.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PAtom extends Node
{
}
