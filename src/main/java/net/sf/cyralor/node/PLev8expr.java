/*
 * Abstract category extended by ASuperLev8expr; it declares no members.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev8expr extends Node
{
}
