/*
 * Memberless abstract class grouping one category of node alternatives.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PPclass extends Node
{
}
