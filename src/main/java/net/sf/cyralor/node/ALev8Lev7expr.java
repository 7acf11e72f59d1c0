/*
 * Wraps one PLev8expr so it can sit where a PLev7expr goes. It has no token and one child field,
 * whose parent link setLev8expr keeps.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ALev8Lev7expr extends PLev7expr
{
    private PLev8expr _lev8expr_;

    public ALev8Lev7expr()
    {
    }

    public ALev8Lev7expr(
        @SuppressWarnings("hiding") PLev8expr _lev8expr_)
    {
        // Null is allowed here and leaves the child slot empty.
        setLev8expr(_lev8expr_);

    }

    @Override
    public Object clone()
    {
        return new ALev8Lev7expr(
            cloneNode(this._lev8expr_));
    }

    /**
     * Casts the Switch to Analysis, so any other visitor type throws a ClassCastException.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALev8Lev7expr(this);
    }

    public PLev8expr getLev8expr()
    {
        return this._lev8expr_;
    }

    public void setLev8expr(PLev8expr node)
    {
        if(this._lev8expr_ != null)
        {
            // The outgoing child is unlinked before the new one arrives, which keeps each node to
            // at most one parent.
            this._lev8expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev8expr_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._lev8expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev8expr_ == child)
        {
            this._lev8expr_ = null;
            return;
        }

        // Thrown for any node not held in the field; the comparison is by reference.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev8expr_ == oldChild)
        {
            setLev8expr((PLev8expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
