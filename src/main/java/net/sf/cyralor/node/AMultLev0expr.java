/*
 * Holds one parse-tree node with a PLev1expr on the left, a TMultassign token, and a PLev0expr on
 * the right, so repeated TMultassign forms nest rightward. The setters keep each child's parent
 * link pointing at this node and detach any node they replace or take from elsewhere. removeChild
 * and replaceChild let tree edits drop or swap a child by identity.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AMultLev0expr extends PLev0expr
{
    private PLev1expr _lev1expr_;
    private TMultassign _multassign_;
    private PLev0expr _lev0expr_;

    /**
     * Leaves every child null for the setters to fill in later.
     */
    public AMultLev0expr()
    {
        // Constructor
    }

    /**
     * Each argument passes through its setter in field order and is detached from any prior
     * parent.
     */
    public AMultLev0expr(
        @SuppressWarnings("hiding") PLev1expr _lev1expr_,
        @SuppressWarnings("hiding") TMultassign _multassign_,
        @SuppressWarnings("hiding") PLev0expr _lev0expr_)
    {
        // Constructor
        setLev1expr(_lev1expr_);

        setMultassign(_multassign_);

        setLev0expr(_lev0expr_);

    }

    @Override
    public Object clone()
    {
        // cloneNode is applied to each child, because passing the originals would make the setters
        // move them out of this node.
        return new AMultLev0expr(
            cloneNode(this._lev1expr_),
            cloneNode(this._multassign_),
            cloneNode(this._lev0expr_));
    }

    /**
     * The cast to Analysis throws ClassCastException for any other Switch.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAMultLev0expr(this);
    }

    public PLev1expr getLev1expr()
    {
        return this._lev1expr_;
    }

    public void setLev1expr(PLev1expr node)
    {
        // The former child's parent link is cleared before the field changes.
        if(this._lev1expr_ != null)
        {
            this._lev1expr_.parent(null);
        }

        if(node != null)
        {
            // A node already in a tree is taken out of its old parent first, so it occupies only
            // one slot.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev1expr_ = node;
    }

    public TMultassign getMultassign()
    {
        return this._multassign_;
    }

    public void setMultassign(TMultassign node)
    {
        if(this._multassign_ != null)
        {
            this._multassign_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._multassign_ = node;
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
        // Joins the children's text as left operand, TMultassign token, right operand.
        return ""
            + toString(this._lev1expr_)
            + toString(this._multassign_)
            + toString(this._lev0expr_);
    }

    /**
     * Reference equality is used, fields are tried in order, and only the matching field is
     * nulled.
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

        if(this._multassign_ == child)
        {
            this._multassign_ = null;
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
     * Delegates to the setters so the parent links stay right; a mismatched newChild type throws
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

        if(this._multassign_ == oldChild)
        {
            setMultassign((TMultassign) newChild);
            return;
        }

        if(this._lev0expr_ == oldChild)
        {
            setLev0expr((PLev0expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
