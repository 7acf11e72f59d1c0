/*
 * Abstract Node subclass with no members, used as a category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PValue extends Node
{
}
