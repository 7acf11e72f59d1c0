/*
 * Empty abstract Node subtype acting as one expression category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev0expr extends Node
{
}
