/*
 * Holds a PLev7expr child followed by a TDplus token child as one PLev6expr tree node, and keeps
 * each child's parent link matched to the slot that holds it. Every slot write goes through a
 * setter, whether it comes from the constructor, a setter call or replaceChild. The setter
 * releases the outgoing child and takes the incoming one out of any former parent. apply hands the
 * node to its own Analysis case, and toString and clone visit the expression before the token.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class APostincLev6expr extends PLev6expr
{
    /**
     * Both slots start null with the no-argument constructor and return to null after removeChild.
     */
    private PLev7expr _lev7expr_;
    private TDplus _dplus_;

    public APostincLev6expr()
    {
        // Constructor
    }

    /**
     * Both arguments go through the setters, so each one gets this node as its parent; a null
     * argument leaves that slot empty.
     */
    public APostincLev6expr(
        @SuppressWarnings("hiding") PLev7expr _lev7expr_,
        @SuppressWarnings("hiding") TDplus _dplus_)
    {
        // Constructor
        setLev7expr(_lev7expr_);

        setDplus(_dplus_);

    }

    public Object clone()
    {
        // Each child passes through cloneNode and is then attached by the constructor's setters,
        // so the results take the new node as their parent.
        return new APostincLev6expr(
            cloneNode(this._lev7expr_),
            cloneNode(this._dplus_));
    }

    /**
     * The cast means a Switch that is not an Analysis fails here with ClassCastException.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPostincLev6expr(this);
    }

    public PLev7expr getLev7expr()
    {
        return this._lev7expr_;
    }

    public void setLev7expr(PLev7expr node)
    {
        // The outgoing child is released before the slot is overwritten, so it stops naming this
        // node as its parent.
        if(this._lev7expr_ != null)
        {
            this._lev7expr_.parent(null);
        }

        if(node != null)
        {
            // A node attached elsewhere is first cleared out of its former parent's slot, so it
            // does not end up held in two places.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        // With a null argument the slot ends up empty once the old child has been released.
        this._lev7expr_ = node;
    }

    public TDplus getDplus()
    {
        return this._dplus_;
    }

    public void setDplus(TDplus node)
    {
        if(this._dplus_ != null)
        {
            this._dplus_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._dplus_ = node;
    }

    public String toString()
    {
        return ""
            + toString(this._lev7expr_)
            + toString(this._dplus_);
    }

    /**
     * Matching uses identity, not equals, and only the first matching slot is cleared. The child's
     * own parent link is left alone; a setter calling this resets that link right afterwards.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._lev7expr_ == child)
        {
            this._lev7expr_ = null;
            return;
        }

        if(this._dplus_ == child)
        {
            this._dplus_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Each branch goes through the setter, so the old child is released and the new one detached
     * from its former parent. A newChild of the wrong type throws ClassCastException, and a null
     * newChild empties the slot.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._lev7expr_ == oldChild)
        {
            setLev7expr((PLev7expr) newChild);
            return;
        }

        if(this._dplus_ == oldChild)
        {
            setDplus((TDplus) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
