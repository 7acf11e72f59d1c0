/*
 * Promotes a PLev6expr to a PLev5expr through one child field and no token; setLev6expr keeps the
 * child owned by exactly one parent.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ALev6Lev5expr extends PLev5expr
{
    private PLev6expr _lev6expr_;

    public ALev6Lev5expr()
    {
    }

    public ALev6Lev5expr(
        @SuppressWarnings("hiding") PLev6expr _lev6expr_)
    {
        // Construction reuses the setter, so a child passed in is taken away from any tree it was
        // in.
        setLev6expr(_lev6expr_);

    }

    @Override
    public Object clone()
    {
        return new ALev6Lev5expr(
            cloneNode(this._lev6expr_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALev6Lev5expr(this);
    }

    public PLev6expr getLev6expr()
    {
        return this._lev6expr_;
    }

    public void setLev6expr(PLev6expr node)
    {
        // The old child is detached first; without this it would keep naming a parent that no
        // longer holds it.
        if(this._lev6expr_ != null)
        {
            this._lev6expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                // A node moving from another parent is cleared out of that parent's field here,
                // before this node takes it.
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev6expr_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._lev6expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev6expr_ == child)
        {
            this._lev6expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev6expr_ == oldChild)
        {
            setLev6expr((PLev6expr) newChild);
            return;
        }

        // Reached when oldChild is not the held node; nothing has changed by the time the
        // exception is thrown.
        throw new RuntimeException("Not a child.");
    }
}
