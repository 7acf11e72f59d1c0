/*
 * Abstract category node; its body adds nothing to Node.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PDefault extends Node
{
}
