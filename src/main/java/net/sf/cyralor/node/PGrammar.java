/*
 * Abstract Node subclass with no body, used as a common category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PGrammar extends Node
{
}
