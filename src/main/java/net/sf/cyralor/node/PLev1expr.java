/*
 * Memberless abstract Node subclass grouping one expression category's alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev1expr extends Node
{
}
