/*
 * Empty abstract supertype extended by both AVdefUnit and AVerUnit.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PUnit extends Node
{
}
