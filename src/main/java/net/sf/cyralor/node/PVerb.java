/*
 * Abstract type of AVerUnit's child; it declares no members.
 */
package net.sf.cyralor.node;

@SuppressWarnings("nls")
public abstract class PVerb extends Node
{
}
