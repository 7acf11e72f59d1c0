/*
 * Wraps a single PPrimitive child as a PAtom tree node. The one setter keeps the child's parent
 * link in step with the slot. apply sends the node to its Analysis case, and toString and clone
 * work through that one child.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class APrimAtom extends PAtom
{
    private PPrimitive _primitive_;

    public APrimAtom()
    {
        // Constructor
    }

    /**
     * Goes through setPrimitive so the child is linked back to this node; null leaves the slot
     * empty.
     */
    public APrimAtom(
        @SuppressWarnings("hiding") PPrimitive _primitive_)
    {
        // Constructor
        setPrimitive(_primitive_);

    }

    public Object clone()
    {
        return new APrimAtom(
            cloneNode(this._primitive_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPrimAtom(this);
    }

    public PPrimitive getPrimitive()
    {
        return this._primitive_;
    }

    public void setPrimitive(PPrimitive node)
    {
        // The previous child is released before being replaced, so it stops pointing at this node.
        if(this._primitive_ != null)
        {
            this._primitive_.parent(null);
        }

        if(node != null)
        {
            // A child moved from another node is first removed from that node's slot.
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
     * Only the held child, compared by identity, is accepted; anything else throws
     * RuntimeException.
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
     * Delegates to setPrimitive; a newChild that is not a PPrimitive throws ClassCastException.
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
