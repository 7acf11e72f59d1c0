/*
 * Builds a PLev3expr from a PLev4expr, a TLe token and a further PLev3expr, so repeated TLe
 * operands nest to the right, with the left operand one level lower. Ownership follows a single
 * rule: a child has one parent, and every setter removes the incoming node from its old parent
 * before attaching it.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class ALeLev3expr extends PLev3expr
{
    private PLev4expr _lev4expr_;
    private TLe _le_;
    private PLev3expr _lev3expr_;

    public ALeLev3expr()
    {
    }

    public ALeLev3expr(
        @SuppressWarnings("hiding") PLev4expr _lev4expr_,
        @SuppressWarnings("hiding") TLe _le_,
        @SuppressWarnings("hiding") PLev3expr _lev3expr_)
    {
        // Setter order matches field order and print order; any argument may be null, which simply
        // leaves that slot empty.
        setLev4expr(_lev4expr_);

        setLe(_le_);

        setLev3expr(_lev3expr_);

    }

    @Override
    public Object clone()
    {
        return new ALeLev3expr(
            cloneNode(this._lev4expr_),
            cloneNode(this._le_),
            cloneNode(this._lev3expr_));
    }

    /**
     * Double dispatch: the node selects the case method for its own class, so the visitor needs no
     * type checks.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALeLev3expr(this);
    }

    public PLev4expr getLev4expr()
    {
        return this._lev4expr_;
    }

    public void setLev4expr(PLev4expr node)
    {
        // Clearing the old child's parent first means a replaced subtree no longer reports this
        // node as its owner.
        if(this._lev4expr_ != null)
        {
            this._lev4expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev4expr_ = node;
    }

    public TLe getLe()
    {
        return this._le_;
    }

    public void setLe(TLe node)
    {
        if(this._le_ != null)
        {
            this._le_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._le_ = node;
    }

    public PLev3expr getLev3expr()
    {
        return this._lev3expr_;
    }

    public void setLev3expr(PLev3expr node)
    {
        if(this._lev3expr_ != null)
        {
            this._lev3expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                // Example: moving X out of node Y calls Y.removeChild(X), which nulls Y's field,
                // and then X.parent(this) links X here.
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev3expr_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._lev4expr_)
            + toString(this._le_)
            + toString(this._lev3expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev4expr_ == child)
        {
            this._lev4expr_ = null;
            return;
        }

        if(this._le_ == child)
        {
            this._le_ = null;
            return;
        }

        if(this._lev3expr_ == child)
        {
            this._lev3expr_ = null;
            return;
        }

        // Thrown when child is not held in any field; the search stops at the first field that
        // matches.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev4expr_ == oldChild)
        {
            setLev4expr((PLev4expr) newChild);
            return;
        }

        if(this._le_ == oldChild)
        {
            setLe((TLe) newChild);
            return;
        }

        if(this._lev3expr_ == oldChild)
        {
            setLev3expr((PLev3expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
