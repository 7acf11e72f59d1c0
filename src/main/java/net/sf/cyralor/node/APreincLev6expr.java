/*
 * Holds a TDplus token child followed by a PLev7expr child as one PLev6expr tree node. Its slots
 * are in the reverse order of the postfix-named sibling layout, and toString and clone follow that
 * order, token first. Every slot change goes through the setters, which release the outgoing child
 * and detach the incoming one from any previous parent before linking it here. apply dispatches to
 * the Analysis case for this class.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class APreincLev6expr extends PLev6expr
{
    private TDplus _dplus_;
    private PLev7expr _lev7expr_;

    public APreincLev6expr()
    {
        // Constructor
    }

    /**
     * The setters are called in field order, token first, so parent links are set here; null
     * arguments leave their slots empty.
     */
    public APreincLev6expr(
        @SuppressWarnings("hiding") TDplus _dplus_,
        @SuppressWarnings("hiding") PLev7expr _lev7expr_)
    {
        // Constructor
        setDplus(_dplus_);

        setLev7expr(_lev7expr_);

    }

    public Object clone()
    {
        // The children are run through cloneNode and attached to the new node by its constructor,
        // in the same token-then-expression order.
        return new APreincLev6expr(
            cloneNode(this._dplus_),
            cloneNode(this._lev7expr_));
    }

    /**
     * A Switch that is not an Analysis makes this cast throw ClassCastException.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAPreincLev6expr(this);
    }

    public TDplus getDplus()
    {
        return this._dplus_;
    }

    public void setDplus(TDplus node)
    {
        // Releasing the current token first means a replaced or cleared token no longer claims
        // this node as its parent.
        if(this._dplus_ != null)
        {
            this._dplus_.parent(null);
        }

        if(node != null)
        {
            // Taking the node out of its earlier parent first keeps one node from being held by
            // two parents.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._dplus_ = node;
    }

    public PLev7expr getLev7expr()
    {
        return this._lev7expr_;
    }

    public void setLev7expr(PLev7expr node)
    {
        if(this._lev7expr_ != null)
        {
            this._lev7expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev7expr_ = node;
    }

    public String toString()
    {
        // The pieces are joined in slot order, so the token text comes before the expression text.
        return ""
            + toString(this._dplus_)
            + toString(this._lev7expr_);
    }

    /**
     * The slots are checked in field order by identity, and only the first match is nulled. Any
     * other node is rejected with RuntimeException.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._dplus_ == child)
        {
            this._dplus_ = null;
            return;
        }

        if(this._lev7expr_ == child)
        {
            this._lev7expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Both branches reuse the setters, so the parent bookkeeping matches a direct set. A null
     * newChild clears the slot, and a mistyped one throws ClassCastException.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._dplus_ == oldChild)
        {
            setDplus((TDplus) newChild);
            return;
        }

        if(this._lev7expr_ == oldChild)
        {
            setLev7expr((PLev7expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
