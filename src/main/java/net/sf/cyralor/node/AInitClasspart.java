/*
 * Holds one PInitial child as a PClasspart tree node and keeps that child's parent link pointed
 * back at this node. The setter and replaceChild take a node in only after detaching it from any
 * previous parent, and apply hands the node to an Analysis visitor.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class AInitClasspart extends PClasspart
{
    private PInitial _initial_;

    public AInitClasspart()
    {
    }

    public AInitClasspart(
        @SuppressWarnings("hiding") PInitial _initial_)
    {
        // Goes through the setter, so a node passed in that already belongs to another parent is
        // removed from that parent first; null leaves the slot empty.
        setInitial(_initial_);

    }

    @Override
    public Object clone()
    {
        return new AInitClasspart(
            cloneNode(this._initial_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAInitClasspart(this);
    }

    public PInitial getInitial()
    {
        return this._initial_;
    }

    public void setInitial(PInitial node)
    {
        // The outgoing child is released before the new one is adopted, so each node keeps at most
        // one parent.
        if(this._initial_ != null)
        {
            this._initial_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._initial_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._initial_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._initial_ == child)
        {
            this._initial_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._initial_ == oldChild)
        {
            setInitial((PInitial) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
