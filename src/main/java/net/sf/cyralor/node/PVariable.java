/*
 * Abstract Node subtype with an empty body naming one category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PVariable extends Node
{
}
