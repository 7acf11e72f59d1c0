/*
 * Abstract node category; it declares nothing beyond what Node provides.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PArraybrackets extends Node
{
}
