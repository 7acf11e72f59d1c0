/*
 * Builds a PLev2expr node from a PLev3expr, a TLand token and another PLev2expr. Because the right
 * child is itself a PLev2expr, a chain of operands nests to the right: the first operand sits in
 * lev3expr and the rest hang below it in lev2expr. Each setter keeps the child's parent link aimed
 * at this node and detaches the child from any earlier parent.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class ALandLev2expr extends PLev2expr
{
    private PLev3expr _lev3expr_;
    private TLand _land_;
    private PLev2expr _lev2expr_;

    public ALandLev2expr()
    {
    }

    public ALandLev2expr(
        @SuppressWarnings("hiding") PLev3expr _lev3expr_,
        @SuppressWarnings("hiding") TLand _land_,
        @SuppressWarnings("hiding") PLev2expr _lev2expr_)
    {
        setLev3expr(_lev3expr_);

        setLand(_land_);

        setLev2expr(_lev2expr_);

    }

    @Override
    public Object clone()
    {
        // Children are copied in source order, and the copy's constructor reparents the copies, so
        // the original tree is left untouched.
        return new ALandLev2expr(
            cloneNode(this._lev3expr_),
            cloneNode(this._land_),
            cloneNode(this._lev2expr_));
    }

    /**
     * The cast means sw must implement Analysis; any other Switch throws a ClassCastException
     * before any visiting happens.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALandLev2expr(this);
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
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev3expr_ = node;
    }

    public TLand getLand()
    {
        return this._land_;
    }

    public void setLand(TLand node)
    {
        if(this._land_ != null)
        {
            this._land_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._land_ = node;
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
        // The leading empty string makes the expression a String concatenation, and the children
        // print left to right in grammar order.
        return ""
            + toString(this._lev3expr_)
            + toString(this._land_)
            + toString(this._lev2expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev3expr_ == child)
        {
            this._lev3expr_ = null;
            return;
        }

        if(this._land_ == child)
        {
            this._land_ = null;
            return;
        }

        if(this._lev2expr_ == child)
        {
            this._lev2expr_ = null;
            return;
        }

        // Reached only when child is held in none of the three fields, because the comparison is
        // by reference and not by equals.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev3expr_ == oldChild)
        {
            setLev3expr((PLev3expr) newChild);
            return;
        }

        if(this._land_ == oldChild)
        {
            // A newChild of the wrong type fails this cast with a ClassCastException before the
            // field changes.
            setLand((TLand) newChild);
            return;
        }

        if(this._lev2expr_ == oldChild)
        {
            setLev2expr((PLev2expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
