/*
 * Memberless abstract node type shared by its concrete alternative classes.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PClasspart extends Node
{
}
