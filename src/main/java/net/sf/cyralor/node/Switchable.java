/*
 * Single-method interface through which apply(sw) dispatches a visitor on the concrete class.
 */
package net.sf.cyralor.node;

public interface Switchable
{
    void apply(Switch sw);
}
