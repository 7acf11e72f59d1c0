/*
 * Wraps one PVarinit child as a PVarinitlist tree node. setVarinit is the single route for filling
 * or clearing the slot, and it keeps the child's parent link matched. apply hands the node to the
 * Analysis case for this class.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ASingleVarinitlist extends PVarinitlist
{
    private PVarinit _varinit_;

    public ASingleVarinitlist()
    {
        // Constructor
    }

    /**
     * The argument is linked through setVarinit; a null argument leaves the node childless.
     */
    public ASingleVarinitlist(
        @SuppressWarnings("hiding") PVarinit _varinit_)
    {
        // Constructor
        setVarinit(_varinit_);

    }

    public Object clone()
    {
        // The child's cloneNode result becomes the child of the new node through its constructor.
        return new ASingleVarinitlist(
            cloneNode(this._varinit_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASingleVarinitlist(this);
    }

    public PVarinit getVarinit()
    {
        return this._varinit_;
    }

    public void setVarinit(PVarinit node)
    {
        // The current child is released first so it no longer claims this node as its parent.
        if(this._varinit_ != null)
        {
            this._varinit_.parent(null);
        }

        if(node != null)
        {
            // A node still held by another parent is detached from it before being linked here.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._varinit_ = node;
    }

    public String toString()
    {
        return ""
            + toString(this._varinit_);
    }

    /**
     * Compares by identity and clears the slot on a match; any other node throws RuntimeException.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._varinit_ == child)
        {
            this._varinit_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Delegates to setVarinit; a non-PVarinit newChild fails with ClassCastException.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._varinit_ == oldChild)
        {
            setVarinit((PVarinit) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
