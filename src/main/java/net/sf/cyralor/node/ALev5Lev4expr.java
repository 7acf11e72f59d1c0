/*
 * Wraps a single PLev5expr as a PLev4expr and adds no token. The child is held in one field whose
 * parent link this node maintains.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ALev5Lev4expr extends PLev4expr
{
    private PLev5expr _lev5expr_;

    public ALev5Lev4expr()
    {
    }

    public ALev5Lev4expr(
        @SuppressWarnings("hiding") PLev5expr _lev5expr_)
    {
        setLev5expr(_lev5expr_);

    }

    @Override
    public Object clone()
    {
        return new ALev5Lev4expr(
            cloneNode(this._lev5expr_));
    }

    /**
     * apply picks the case method for this class, so an Analysis receives caseALev5Lev4expr
     * without type tests.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALev5Lev4expr(this);
    }

    public PLev5expr getLev5expr()
    {
        return this._lev5expr_;
    }

    public void setLev5expr(PLev5expr node)
    {
        if(this._lev5expr_ != null)
        {
            this._lev5expr_.parent(null);
        }

        if(node != null)
        {
            // Example: if X belongs to node Y, Y.removeChild(X) clears Y's field, and then
            // X.parent(this) makes this node its only owner.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev5expr_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._lev5expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev5expr_ == child)
        {
            // The field is cleared without calling parent(null); relinking or dropping the removed
            // node is left to the caller.
            this._lev5expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev5expr_ == oldChild)
        {
            setLev5expr((PLev5expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
