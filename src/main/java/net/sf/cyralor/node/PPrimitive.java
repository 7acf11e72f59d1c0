/*
 * Abstract category type that declares nothing beyond Node.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PPrimitive extends Node
{
}
