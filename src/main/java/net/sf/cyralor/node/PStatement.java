/*
 * Abstract category extended by AVardefStatement; the body is empty.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PStatement extends Node
{
}
