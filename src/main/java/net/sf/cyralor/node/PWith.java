/*
 * Memberless abstract Node subtype serving as a common category.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PWith extends Node
{
}
