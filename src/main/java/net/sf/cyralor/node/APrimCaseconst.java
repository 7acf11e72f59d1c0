/*
 * Wraps one PPrimitive child as a PCaseconst tree node. Its structure matches the PAtom wrapper
 * for PPrimitive, but it reaches a different Analysis case through apply. All slot changes run
 * through setPrimitive, which keeps the parent link matched to the slot.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class APrimCaseconst extends PCaseconst
{
    private PPrimitive _primitive_;

    public APrimCaseconst()
    {
        // Constructor
    }

    /**
     * The argument is attached through setPrimitive; passing null builds a node with an empty
     * slot.
     */
    public APrimCaseconst(
        @SuppressWarnings("hiding") PPrimitive _primitive_)
    {
        // Constructor
        setPrimitive(_primitive_);

    }

    public Object clone()
    {
        // The cloneNode result of the child is attached to the new node through its constructor.
        return new APrimCaseconst(
            cloneNode(this._primitive_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPrimCaseconst(this);
    }

    public PPrimitive getPrimitive()
    {
        return this._primitive_;
    }

    public void setPrimitive(PPrimitive node)
    {
        // The old child's parent link is cleared before the slot changes hands.
        if(this._primitive_ != null)
        {
            this._primitive_.parent(null);
        }

        if(node != null)
        {
            // A node still held by another parent is pulled out of it first.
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
     * Identity comparison only; a node not held here throws RuntimeException and leaves the slot
     * unchanged.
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
     * Going through the setter keeps both the old and new child's parent links consistent; a null
     * newChild empties the slot.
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
