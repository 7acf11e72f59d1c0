/*
 * Memberless abstract Node subtype acting as one node category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PSwitch extends Node
{
}
