/*
 * Abstract Node subtype with no members for an expression category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev4expr extends Node
{
}
