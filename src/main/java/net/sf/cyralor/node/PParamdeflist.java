/*
 * Abstract Node subtype adding no members, serving as a supertype.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PParamdeflist extends Node
{
}
