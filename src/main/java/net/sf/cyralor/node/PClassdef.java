/*
 * Abstract Node subclass with an empty body, used as a supertype.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PClassdef extends Node
{
}
