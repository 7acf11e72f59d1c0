/*
 * Empty abstract Node subtype grouping the alternatives of one category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PCase extends Node
{
}
