/*
 * Empty marker interface for visitors; the apply methods here cast it to Analysis.
 */
package net.sf.cyralor.node;

public interface Switch
{
}
