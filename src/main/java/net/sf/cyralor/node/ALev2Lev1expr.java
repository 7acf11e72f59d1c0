/*
 * Promotes one PLev2expr to a PLev1expr and adds no token of its own. The single child is owned
 * through setLev2expr, which keeps the child's parent link aimed at this node.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ALev2Lev1expr extends PLev1expr
{
    private PLev2expr _lev2expr_;

    public ALev2Lev1expr()
    {
    }

    public ALev2Lev1expr(
        @SuppressWarnings("hiding") PLev2expr _lev2expr_)
    {
        // Routing through the setter means the constructor also detaches the argument from any
        // former parent; null is accepted and leaves the slot empty.
        setLev2expr(_lev2expr_);

    }

    @Override
    public Object clone()
    {
        return new ALev2Lev1expr(
            cloneNode(this._lev2expr_));
    }

    /**
     * The visitor must be an Analysis; any other Switch fails the cast with a ClassCastException.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALev2Lev1expr(this);
    }

    public PLev2expr getLev2expr()
    {
        return this._lev2expr_;
    }

    public void setLev2expr(PLev2expr node)
    {
        if(this._lev2expr_ != null)
        {
            this._lev2expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev2expr_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._lev2expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev2expr_ == child)
        {
            this._lev2expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev2expr_ == oldChild)
        {
            // Going through the setter makes the old child lose its parent and the new one gain
            // this node as parent, unlike removeChild.
            setLev2expr((PLev2expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
