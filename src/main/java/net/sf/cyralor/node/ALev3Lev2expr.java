/*
 * Lets a lone PLev3expr fit where a PLev2expr is expected. It is the PLev2expr form without a
 * TLand token, and its parent link follows the same single-owner rule.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ALev3Lev2expr extends PLev2expr
{
    private PLev3expr _lev3expr_;

    public ALev3Lev2expr()
    {
    }

    public ALev3Lev2expr(
        @SuppressWarnings("hiding") PLev3expr _lev3expr_)
    {
        setLev3expr(_lev3expr_);

    }

    @Override
    public Object clone()
    {
        return new ALev3Lev2expr(
            cloneNode(this._lev3expr_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALev3Lev2expr(this);
    }

    public PLev3expr getLev3expr()
    {
        return this._lev3expr_;
    }

    public void setLev3expr(PLev3expr node)
    {
        if(this._lev3expr_ != null)
        {
            // The old child is released before the new one is linked, so a replaced subtree stops
            // pointing back here.
            this._lev3expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev3expr_ = node;
    }

    @Override
    public String toString()
    {
        // With one child, the result is whatever toString gives for that child.
        return ""
            + toString(this._lev3expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev3expr_ == child)
        {
            this._lev3expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev3expr_ == oldChild)
        {
            // A newChild of another type fails the cast, and the field keeps its old value.
            setLev3expr((PLev3expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
