/*
 * Memberless abstract class naming one expression category of nodes.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev5expr extends Node
{
}
