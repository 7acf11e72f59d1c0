/*
 * Holds one parse-tree node made of a PLev4expr, a TLsh token, and a nested PLev3expr, so a chain
 * of these operators nests to the right. Each setter keeps parent links consistent, and
 * removeChild and replaceChild support tree rewriting.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class ALshLev3expr extends PLev3expr
{
    private PLev4expr _lev4expr_;
    private TLsh _lsh_;
    private PLev3expr _lev3expr_;

    public ALshLev3expr()
    {
        // Constructor
    }

    /**
     * The setters run left to right, and each pulls its argument out of any earlier parent before
     * adopting it; null leaves a slot empty.
     */
    public ALshLev3expr(
        @SuppressWarnings("hiding") PLev4expr _lev4expr_,
        @SuppressWarnings("hiding") TLsh _lsh_,
        @SuppressWarnings("hiding") PLev3expr _lev3expr_)
    {
        // Constructor
        setLev4expr(_lev4expr_);

        setLsh(_lsh_);

        setLev3expr(_lev3expr_);

    }

    @Override
    public Object clone()
    {
        // The children pass through cloneNode, because giving the originals to the constructor
        // would make the setters move them out of this node.
        return new ALshLev3expr(
            cloneNode(this._lev4expr_),
            cloneNode(this._lsh_),
            cloneNode(this._lev3expr_));
    }

    /**
     * Casting to Analysis makes any other kind of Switch fail with ClassCastException.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALshLev3expr(this);
    }

    public PLev4expr getLev4expr()
    {
        return this._lev4expr_;
    }

    public void setLev4expr(PLev4expr node)
    {
        // The outgoing child loses its parent link before being dropped.
        if(this._lev4expr_ != null)
        {
            this._lev4expr_.parent(null);
        }

        if(node != null)
        {
            // Detaching from the old parent first keeps the node in exactly one slot; that
            // parent's removeChild clears its field.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev4expr_ = node;
    }

    public TLsh getLsh()
    {
        return this._lsh_;
    }

    public void setLsh(TLsh node)
    {
        if(this._lsh_ != null)
        {
            this._lsh_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lsh_ = node;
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

    @Override
    public String toString()
    {
        // The children's text is joined in the order left operand, TLsh token, right operand.
        return ""
            + toString(this._lev4expr_)
            + toString(this._lsh_)
            + toString(this._lev3expr_);
    }

    /**
     * Uses reference equality, checks the fields in order, and only nulls the first match.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._lev4expr_ == child)
        {
            this._lev4expr_ = null;
            return;
        }

        if(this._lsh_ == child)
        {
            this._lsh_ = null;
            return;
        }

        if(this._lev3expr_ == child)
        {
            this._lev3expr_ = null;
            return;
        }

        // Thrown when the node is not any of the three current children.
        throw new RuntimeException("Not a child.");
    }

    /**
     * Routing through the setters reparents newChild and unlinks the old one; a mismatched type
     * throws ClassCastException, and null clears the slot.
     */
    @Override
    void replaceChild(
        @SuppressWarnings("unused") Node oldChild,
        @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._lev4expr_ == oldChild)
        {
            setLev4expr((PLev4expr) newChild);
            return;
        }

        if(this._lsh_ == oldChild)
        {
            setLsh((TLsh) newChild);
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
