/*
 * Abstract Node subclass without members, serving only as a shared type.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PAttrib extends Node
{
}
