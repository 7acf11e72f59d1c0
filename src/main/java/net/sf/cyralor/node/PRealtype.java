/*
 * Memberless abstract Node subtype used as a shared type.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PRealtype extends Node
{
}
