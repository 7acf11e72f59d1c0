/*
 * Memberless abstract category node; concrete alternatives extend it.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PAttrlist extends Node
{
}
