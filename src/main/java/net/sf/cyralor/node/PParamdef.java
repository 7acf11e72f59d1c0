/*
 * Empty abstract category node shared by its concrete alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PParamdef extends Node
{
}
