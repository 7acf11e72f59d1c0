/*
 * Empty abstract Node subtype acting as a common category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PCondition extends Node
{
}
