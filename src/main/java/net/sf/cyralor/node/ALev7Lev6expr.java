/*
 * Puts a single PLev7expr where a PLev6expr is expected. It adds no token and keeps its one child
 * under the same single-parent rule.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ALev7Lev6expr extends PLev6expr
{
    private PLev7expr _lev7expr_;

    public ALev7Lev6expr()
    {
    }

    public ALev7Lev6expr(
        @SuppressWarnings("hiding") PLev7expr _lev7expr_)
    {
        setLev7expr(_lev7expr_);

    }

    @Override
    public Object clone()
    {
        // cloneNode copies the child, so the new wrapper owns its own child rather than sharing
        // this one.
        return new ALev7Lev6expr(
            cloneNode(this._lev7expr_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALev7Lev6expr(this);
    }

    public PLev7expr getLev7expr()
    {
        return this._lev7expr_;
    }

    public void setLev7expr(PLev7expr node)
    {
        if(this._lev7expr_ != null)
        {
            this._lev7expr_.parent(null);
        }

        if(node != null)
        {
            // A node coming from another parent is removed there first, so the old parent's field
            // is nulled before this node claims it.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev7expr_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._lev7expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev7expr_ == child)
        {
            this._lev7expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev7expr_ == oldChild)
        {
            // Reuses the setter, so newChild is detached from its old parent and the replaced
            // child's link is dropped; null empties the slot.
            setLev7expr((PLev7expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
