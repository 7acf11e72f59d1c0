/*
 * Wraps one PParamdef child as a PParamdeflist tree node. Every change to the slot, from the
 * constructor, the setter or replaceChild, runs through setParamdef, so the child's parent link
 * always matches the slot. apply dispatches to the Analysis case for this class.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ASingleParamdeflist extends PParamdeflist
{
    private PParamdef _paramdef_;

    public ASingleParamdeflist()
    {
        // Constructor
    }

    /**
     * Attaches the argument via setParamdef; passing null produces a node with no child.
     */
    public ASingleParamdeflist(
        @SuppressWarnings("hiding") PParamdef _paramdef_)
    {
        // Constructor
        setParamdef(_paramdef_);

    }

    public Object clone()
    {
        // The child passes through cloneNode and the result is attached to the new node by its
        // constructor.
        return new ASingleParamdeflist(
            cloneNode(this._paramdef_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASingleParamdeflist(this);
    }

    public PParamdef getParamdef()
    {
        return this._paramdef_;
    }

    public void setParamdef(PParamdef node)
    {
        // The old child drops its link to this node before being replaced.
        if(this._paramdef_ != null)
        {
            this._paramdef_.parent(null);
        }

        if(node != null)
        {
            // The incoming node is first taken out of any parent that still holds it.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._paramdef_ = node;
    }

    public String toString()
    {
        return ""
            + toString(this._paramdef_);
    }

    /**
     * Matching is by identity; any other node throws RuntimeException.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._paramdef_ == child)
        {
            this._paramdef_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Uses setParamdef for the parent bookkeeping; a newChild that is not a PParamdef throws
     * ClassCastException.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._paramdef_ == oldChild)
        {
            setParamdef((PParamdef) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
