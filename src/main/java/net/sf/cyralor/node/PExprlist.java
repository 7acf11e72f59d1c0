/*
 * Abstract category type; concrete node classes extend this empty class.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PExprlist extends Node
{
}
