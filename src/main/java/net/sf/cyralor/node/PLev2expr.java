/*
 * Abstract expression category node that adds nothing to Node.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev2expr extends Node
{
}
