/*
 * Abstract category extended by AVoidType; it declares no members.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PType extends Node
{
}
