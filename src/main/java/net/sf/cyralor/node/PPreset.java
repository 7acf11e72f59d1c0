/*
 * Empty abstract Node subclass naming one category of nodes.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PPreset extends Node
{
}
