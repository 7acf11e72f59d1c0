/*
 * Empty abstract supertype for one group of expression alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev3expr extends Node
{
}
