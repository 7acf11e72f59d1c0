/*
 * Holds one node of a parse tree with a PLev2expr on the left, a TLor token, and a PLev1expr on
 * the right, so a chain of these operators nests to the right. The setters keep parent links in
 * step with the fields, and removeChild and replaceChild let tree edits detach or swap a child.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class ALorLev1expr extends PLev1expr
{
    private PLev2expr _lev2expr_;
    private TLor _lor_;
    private PLev1expr _lev1expr_;

    public ALorLev1expr()
    {
        // Constructor
    }

    /**
     * Each argument goes through its setter, so it is pulled out of any earlier parent and
     * reparented here; a null argument just leaves that slot empty.
     */
    public ALorLev1expr(
        @SuppressWarnings("hiding") PLev2expr _lev2expr_,
        @SuppressWarnings("hiding") TLor _lor_,
        @SuppressWarnings("hiding") PLev1expr _lev1expr_)
    {
        // Constructor
        setLev2expr(_lev2expr_);

        setLor(_lor_);

        setLev1expr(_lev1expr_);

    }

    @Override
    public Object clone()
    {
        // Children go through cloneNode first, because handing the originals to the constructor
        // would make the setters move them out of this node.
        return new ALorLev1expr(
            cloneNode(this._lev2expr_),
            cloneNode(this._lor_),
            cloneNode(this._lev1expr_));
    }

    /**
     * The cast means a Switch that is not an Analysis fails here with ClassCastException.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALorLev1expr(this);
    }

    public PLev2expr getLev2expr()
    {
        return this._lev2expr_;
    }

    public void setLev2expr(PLev2expr node)
    {
        // Unlinks the outgoing child first; setting the current child again is harmless, since its
        // link is cleared and then restored below.
        if(this._lev2expr_ != null)
        {
            this._lev2expr_.parent(null);
        }

        if(node != null)
        {
            // A node lives in one place only, so its old parent is told to drop it, which clears a
            // field there.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev2expr_ = node;
    }

    public TLor getLor()
    {
        return this._lor_;
    }

    public void setLor(TLor node)
    {
        if(this._lor_ != null)
        {
            this._lor_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lor_ = node;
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
        // Joins the children's text in field order: left operand, TLor token, right operand.
        return ""
            + toString(this._lev2expr_)
            + toString(this._lor_)
            + toString(this._lev1expr_);
    }

    /**
     * Matches by identity, tests the fields in order, and only nulls the matching field without
     * touching the removed node's parent link.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._lev2expr_ == child)
        {
            this._lev2expr_ = null;
            return;
        }

        if(this._lor_ == child)
        {
            this._lor_ = null;
            return;
        }

        if(this._lev1expr_ == child)
        {
            this._lev1expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Goes through the setters so the new child is reparented and the old one unlinked; a newChild
     * of the wrong type throws ClassCastException, and null empties the slot.
     */
    @Override
    void replaceChild(
        @SuppressWarnings("unused") Node oldChild,
        @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._lev2expr_ == oldChild)
        {
            setLev2expr((PLev2expr) newChild);
            return;
        }

        if(this._lor_ == oldChild)
        {
            setLor((TLor) newChild);
            return;
        }

        if(this._lev1expr_ == oldChild)
        {
            setLev1expr((PLev1expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
