/*
 * Abstract category type adding no fields or methods to Node.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PCaseconst extends Node
{
}
