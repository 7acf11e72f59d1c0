/*
 * Holds three children as one PLev0expr tree node: a PLev1expr, a TSubassign token and a further
 * PLev0expr. Because the last slot has this node's own base type, nodes of this kind can nest
 * through it to the right. All three slots are written only through setters, which release the
 * outgoing child and pull the incoming one away from any previous parent. apply dispatches to this
 * class's Analysis case, and toString and clone walk the slots left to right.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ASubLev0expr extends PLev0expr
{
    private PLev1expr _lev1expr_;
    private TSubassign _subassign_;
    /**
     * This slot accepts any PLev0expr, including another node of this class, so chains nest here.
     */
    private PLev0expr _lev0expr_;

    public ASubLev0expr()
    {
        // Constructor
    }

    /**
     * The setters run in field order so every non-null argument ends up with this node as its
     * parent; a null argument leaves its slot empty.
     */
    public ASubLev0expr(
        @SuppressWarnings("hiding") PLev1expr _lev1expr_,
        @SuppressWarnings("hiding") TSubassign _subassign_,
        @SuppressWarnings("hiding") PLev0expr _lev0expr_)
    {
        // Constructor
        setLev1expr(_lev1expr_);

        setSubassign(_subassign_);

        setLev0expr(_lev0expr_);

    }

    public Object clone()
    {
        // The three children are cloned in slot order and attached to the new node by its
        // constructor, so a nested chain in the last slot is handled by that child's own clone
        // through cloneNode.
        return new ASubLev0expr(
            cloneNode(this._lev1expr_),
            cloneNode(this._subassign_),
            cloneNode(this._lev0expr_));
    }

    /**
     * A Switch that is not an Analysis makes this cast throw ClassCastException.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASubLev0expr(this);
    }

    public PLev1expr getLev1expr()
    {
        return this._lev1expr_;
    }

    public void setLev1expr(PLev1expr node)
    {
        // The old left-hand child is released before the slot is reassigned.
        if(this._lev1expr_ != null)
        {
            this._lev1expr_.parent(null);
        }

        if(node != null)
        {
            // Suppose node n sits in the last slot of another node P of this class. Calling
            // setLev1expr(n) here first runs P.removeChild(n), which nulls P's last slot, and then
            // n is linked to this node.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev1expr_ = node;
    }

    public TSubassign getSubassign()
    {
        return this._subassign_;
    }

    public void setSubassign(TSubassign node)
    {
        // The outgoing token is released first, in the same way as the expression slots.
        if(this._subassign_ != null)
        {
            this._subassign_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._subassign_ = node;
    }

    public PLev0expr getLev0expr()
    {
        return this._lev0expr_;
    }

    public void setLev0expr(PLev0expr node)
    {
        // The old nested expression is released before the new one takes its place.
        if(this._lev0expr_ != null)
        {
            this._lev0expr_.parent(null);
        }

        if(node != null)
        {
            // A nested expression taken from another parent is removed from that parent first, so
            // it is held in only one place.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev0expr_ = node;
    }

    public String toString()
    {
        // For a two-level chain whose last slot holds another of these nodes, the result is the
        // left text, then the token text, then the inner node's whole text.
        return ""
            + toString(this._lev1expr_)
            + toString(this._subassign_)
            + toString(this._lev0expr_);
    }

    /**
     * The slots are checked left to right by identity, and only the first match is nulled. A node
     * held in none of them throws RuntimeException.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._lev1expr_ == child)
        {
            this._lev1expr_ = null;
            return;
        }

        if(this._subassign_ == child)
        {
            this._subassign_ = null;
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
     * If oldChild is the token, the first test fails and the second calls setSubassign. Going
     * through the setters keeps parent links consistent, a null newChild clears that slot, and a
     * wrongly typed one throws ClassCastException.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._lev1expr_ == oldChild)
        {
            setLev1expr((PLev1expr) newChild);
            return;
        }

        if(this._subassign_ == oldChild)
        {
            setSubassign((TSubassign) newChild);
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
