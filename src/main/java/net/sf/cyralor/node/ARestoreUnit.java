/*
 * Wraps one PRestore child as a PUnit tree node. setRestore is the single path that changes the
 * slot, keeping the child's parent link in step with it. apply hands the node to its Analysis
 * case, and clone and toString work through the child.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ARestoreUnit extends PUnit
{
    private PRestore _restore_;

    public ARestoreUnit()
    {
        // Constructor
    }

    /**
     * Linking goes through setRestore; a null argument gives an empty slot.
     */
    public ARestoreUnit(
        @SuppressWarnings("hiding") PRestore _restore_)
    {
        // Constructor
        setRestore(_restore_);

    }

    public Object clone()
    {
        // The child's cloneNode result becomes the new node's child through the constructor's
        // setter.
        return new ARestoreUnit(
            cloneNode(this._restore_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseARestoreUnit(this);
    }

    public PRestore getRestore()
    {
        return this._restore_;
    }

    public void setRestore(PRestore node)
    {
        // Releasing the old child first leaves it without this node as its parent.
        if(this._restore_ != null)
        {
            this._restore_.parent(null);
        }

        if(node != null)
        {
            // A node already placed elsewhere is taken out of that parent before being adopted.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._restore_ = node;
    }

    public String toString()
    {
        return ""
            + toString(this._restore_);
    }

    /**
     * Compared by identity; a node that is not the current child triggers RuntimeException.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._restore_ == child)
        {
            this._restore_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * setRestore does the parent bookkeeping; a non-PRestore newChild throws ClassCastException.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._restore_ == oldChild)
        {
            setRestore((PRestore) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
