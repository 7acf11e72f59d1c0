/*
 * Abstract Node subclass with an empty body, used as a category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PMoveto extends Node
{
}
