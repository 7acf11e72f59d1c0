/*
 * Lets a single PLev1expr stand where a PLev0expr is required. It carries no token, only that one
 * child, and keeps the child's parent link pointing here.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ALev1Lev0expr extends PLev0expr
{
    private PLev1expr _lev1expr_;

    public ALev1Lev0expr()
    {
    }

    public ALev1Lev0expr(
        @SuppressWarnings("hiding") PLev1expr _lev1expr_)
    {
        setLev1expr(_lev1expr_);

    }

    @Override
    public Object clone()
    {
        // The cloned child is adopted by the new wrapper, and this wrapper's child stays in place.
        return new ALev1Lev0expr(
            cloneNode(this._lev1expr_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALev1Lev0expr(this);
    }

    public PLev1expr getLev1expr()
    {
        return this._lev1expr_;
    }

    public void setLev1expr(PLev1expr node)
    {
        if(this._lev1expr_ != null)
        {
            this._lev1expr_.parent(null);
        }

        if(node != null)
        {
            // A node that already has a parent is first removed from it, so the same subtree is
            // never shared between two parents.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev1expr_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._lev1expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev1expr_ == child)
        {
            this._lev1expr_ = null;
            return;
        }

        // Membership is decided by identity, not equals; a different node that is equal still ends
        // up here.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev1expr_ == oldChild)
        {
            setLev1expr((PLev1expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
