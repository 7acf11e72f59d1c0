/*
 * Wraps a single PPrimitive child as a PValuelist tree node. It has the same one-slot layout as
 * the other PPrimitive wrappers, but apply routes it to its own Analysis case. setPrimitive is the
 * only write path and keeps the child's parent link in step with the slot.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ASingleValuelist extends PValuelist
{
    private PPrimitive _primitive_;

    public ASingleValuelist()
    {
        // Constructor
    }

    /**
     * Goes through setPrimitive so the child's parent is this node; null leaves the slot empty.
     */
    public ASingleValuelist(
        @SuppressWarnings("hiding") PPrimitive _primitive_)
    {
        // Constructor
        setPrimitive(_primitive_);

    }

    public Object clone()
    {
        // The cloneNode result is parented to the new node by the constructor's setter.
        return new ASingleValuelist(
            cloneNode(this._primitive_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASingleValuelist(this);
    }

    public PPrimitive getPrimitive()
    {
        return this._primitive_;
    }

    public void setPrimitive(PPrimitive node)
    {
        // The previous child is released before the slot is overwritten.
        if(this._primitive_ != null)
        {
            this._primitive_.parent(null);
        }

        if(node != null)
        {
            // A child still attached to another node is removed from there first.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._primitive_ = node;
    }

    public String toString()
    {
        return ""
            + toString(this._primitive_);
    }

    /**
     * Only the exact held object matches; otherwise RuntimeException is thrown.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._primitive_ == child)
        {
            this._primitive_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * The setter handles detaching and reattaching; a null newChild empties the slot and a
     * mistyped one throws ClassCastException.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._primitive_ == oldChild)
        {
            setPrimitive((PPrimitive) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
