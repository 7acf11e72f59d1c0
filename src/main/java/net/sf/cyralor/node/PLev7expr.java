/*
 * Abstract expression category type without fields or methods.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PLev7expr extends Node
{
}
