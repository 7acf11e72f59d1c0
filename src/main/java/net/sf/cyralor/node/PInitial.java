/*
 * Abstract category type extended by AVardefInitial; it adds no members.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PInitial extends Node
{
}
