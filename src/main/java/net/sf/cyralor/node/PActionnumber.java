/*
 * Abstract Node subtype with no members, used as a common category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PActionnumber extends Node
{
}
