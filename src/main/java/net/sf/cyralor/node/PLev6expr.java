/*
 * Empty abstract Node subclass grouping alternatives of one expression category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev6expr extends Node
{
}
