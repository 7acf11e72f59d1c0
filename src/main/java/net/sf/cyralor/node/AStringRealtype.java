/*
 * Holds a TTstring token child followed by a PArraybrackets child as one PRealtype tree node. Each
 * slot is written only through its setter, which releases the outgoing child and detaches the
 * incoming one from any earlier parent before linking it here. apply dispatches to this class's
 * Analysis case, and toString and clone visit the token before the brackets.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class AStringRealtype extends PRealtype
{
    private TTstring _tstring_;
    /**
     * Either slot may be null, for example after the no-argument constructor or a removeChild
     * call.
     */
    private PArraybrackets _arraybrackets_;

    public AStringRealtype()
    {
        // Constructor
    }

    /**
     * The setters are called in field order, token then brackets, so both children point back
     * here; null arguments leave their slots empty.
     */
    public AStringRealtype(
        @SuppressWarnings("hiding") TTstring _tstring_,
        @SuppressWarnings("hiding") PArraybrackets _arraybrackets_)
    {
        // Constructor
        setTstring(_tstring_);

        setArraybrackets(_arraybrackets_);

    }

    public Object clone()
    {
        // Both children go through cloneNode, and the constructor attaches the results to the new
        // node in the same order.
        return new AStringRealtype(
            cloneNode(this._tstring_),
            cloneNode(this._arraybrackets_));
    }

    /**
     * The cast throws ClassCastException for a Switch that is not an Analysis.
     */
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAStringRealtype(this);
    }

    public TTstring getTstring()
    {
        return this._tstring_;
    }

    public void setTstring(TTstring node)
    {
        // Releasing the old token first keeps a replaced token from still naming this node as its
        // parent.
        if(this._tstring_ != null)
        {
            this._tstring_.parent(null);
        }

        if(node != null)
        {
            // A token owned by another node is taken out of that node's slot before it is
            // reparented.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._tstring_ = node;
    }

    public PArraybrackets getArraybrackets()
    {
        return this._arraybrackets_;
    }

    public void setArraybrackets(PArraybrackets node)
    {
        // The same release-then-adopt order applies to the brackets slot.
        if(this._arraybrackets_ != null)
        {
            this._arraybrackets_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._arraybrackets_ = node;
    }

    public String toString()
    {
        // The text is joined in slot order, so the token text comes before the bracket text.
        return ""
            + toString(this._tstring_)
            + toString(this._arraybrackets_);
    }

    /**
     * The slots are tested in order by identity and only the matching one is nulled. A node held
     * in neither slot throws RuntimeException.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._tstring_ == child)
        {
            this._tstring_ = null;
            return;
        }

        if(this._arraybrackets_ == child)
        {
            this._arraybrackets_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * If oldChild is the brackets node, the first test fails and the second calls
     * setArraybrackets. Going through the setters keeps parent links consistent, and a mistyped
     * newChild throws ClassCastException.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._tstring_ == oldChild)
        {
            setTstring((TTstring) newChild);
            return;
        }

        if(this._arraybrackets_ == oldChild)
        {
            setArraybrackets((PArraybrackets) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
