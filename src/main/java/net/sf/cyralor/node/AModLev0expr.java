/*
 * Stores one parse-tree node with a PLev1expr on the left, a TModassign token, and a PLev0expr on
 * the right, so repeated TModassign forms nest rightward. The setters keep every child's parent
 * link pointing here and detach replaced or moved nodes. removeChild and replaceChild let tree
 * edits drop or swap a child found by identity.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AModLev0expr extends PLev0expr
{
    private PLev1expr _lev1expr_;
    private TModassign _modassign_;
    private PLev0expr _lev0expr_;

    /**
     * All three children start out null until the setters fill them.
     */
    public AModLev0expr()
    {
        // Constructor
    }

    /**
     * Setting through the setters means arguments taken from another tree are removed from it
     * first.
     */
    public AModLev0expr(
        @SuppressWarnings("hiding") PLev1expr _lev1expr_,
        @SuppressWarnings("hiding") TModassign _modassign_,
        @SuppressWarnings("hiding") PLev0expr _lev0expr_)
    {
        // Constructor
        setLev1expr(_lev1expr_);

        setModassign(_modassign_);

        setLev0expr(_lev0expr_);

    }

    @Override
    public Object clone()
    {
        // Each child is passed through cloneNode, because the setters would otherwise pull the
        // original children away from this node.
        return new AModLev0expr(
            cloneNode(this._lev1expr_),
            cloneNode(this._modassign_),
            cloneNode(this._lev0expr_));
    }

    /**
     * Any Switch that is not an Analysis causes a ClassCastException at the cast.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAModLev0expr(this);
    }

    public PLev1expr getLev1expr()
    {
        return this._lev1expr_;
    }

    public void setLev1expr(PLev1expr node)
    {
        // Clears the former child's parent link so it no longer points at this node.
        if(this._lev1expr_ != null)
        {
            this._lev1expr_.parent(null);
        }

        if(node != null)
        {
            // If the incoming node is attached elsewhere, that parent removes it, so one node
            // never fills two slots.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev1expr_ = node;
    }

    public TModassign getModassign()
    {
        return this._modassign_;
    }

    public void setModassign(TModassign node)
    {
        if(this._modassign_ != null)
        {
            this._modassign_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._modassign_ = node;
    }

    public PLev0expr getLev0expr()
    {
        return this._lev0expr_;
    }

    public void setLev0expr(PLev0expr node)
    {
        if(this._lev0expr_ != null)
        {
            this._lev0expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev0expr_ = node;
    }

    @Override
    public String toString()
    {
        // The text is the concatenation of the left operand, the TModassign token, and the right
        // operand, in that order.
        return ""
            + toString(this._lev1expr_)
            + toString(this._modassign_)
            + toString(this._lev0expr_);
    }

    /**
     * Compares with ==, so only the exact child object matches; only the field is nulled.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._lev1expr_ == child)
        {
            this._lev1expr_ = null;
            return;
        }

        if(this._modassign_ == child)
        {
            this._modassign_ = null;
            return;
        }

        if(this._lev0expr_ == child)
        {
            this._lev0expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * The setters handle reparenting; casting a newChild of the wrong class throws
     * ClassCastException, and null empties the slot.
     */
    @Override
    void replaceChild(
        @SuppressWarnings("unused") Node oldChild,
        @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._lev1expr_ == oldChild)
        {
            setLev1expr((PLev1expr) newChild);
            return;
        }

        if(this._modassign_ == oldChild)
        {
            setModassign((TModassign) newChild);
            return;
        }

        if(this._lev0expr_ == oldChild)
        {
            setLev0expr((PLev0expr) newChild);
            return;
        }

        // Reached when oldChild is none of this node's children.
        throw new RuntimeException("Not a child.");
    }

}
