/*
 * Empty abstract class grouping one category of tree nodes.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PFunctionbody extends Node
{
}
