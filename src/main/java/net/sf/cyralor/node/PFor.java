/*
 * Memberless abstract category node for one group of alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PFor extends Node
{
}
