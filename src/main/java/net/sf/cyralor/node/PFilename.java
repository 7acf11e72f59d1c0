/*
 * Empty abstract Node subclass used only as a shared type.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PFilename extends Node
{
}
