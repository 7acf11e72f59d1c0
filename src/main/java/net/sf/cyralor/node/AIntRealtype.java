/*
 * Pairs a TTint token with a PArraybrackets child as one PRealtype tree node. Both setters keep
 * each child's parent link pointed here, and removeChild and replaceChild find a child by
 * identity, checking one field at a time.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class AIntRealtype extends PRealtype
{
    private TTint _tint_;
    private PArraybrackets _arraybrackets_;

    public AIntRealtype()
    {
    }

    public AIntRealtype(
        @SuppressWarnings("hiding") TTint _tint_,
        @SuppressWarnings("hiding") PArraybrackets _arraybrackets_)
    {
        // Each setter reparents its argument, so building this node from nodes owned by another
        // tree moves them rather than sharing them.
        setTint(_tint_);

        setArraybrackets(_arraybrackets_);

    }

    @Override
    public Object clone()
    {
        // The copy is rebuilt through the constructor, so the cloned children become children of
        // the new node and this node's children stay where they are.
        return new AIntRealtype(
            cloneNode(this._tint_),
            cloneNode(this._arraybrackets_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAIntRealtype(this);
    }

    public TTint getTint()
    {
        return this._tint_;
    }

    public void setTint(TTint node)
    {
        if(this._tint_ != null)
        {
            this._tint_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                // Example: if the token is currently a child of another node Y, Y.removeChild
                // clears Y's slot before this node claims the token.
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._tint_ = node;
    }

    public PArraybrackets getArraybrackets()
    {
        return this._arraybrackets_;
    }

    public void setArraybrackets(PArraybrackets node)
    {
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

    @Override
    public String toString()
    {
        return ""
            + toString(this._tint_)
            + toString(this._arraybrackets_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._tint_ == child)
        {
            // Only the field is cleared here; the child's own parent link is left to the caller,
            // such as a setter on the new owner.
            this._tint_ = null;
            return;
        }

        if(this._arraybrackets_ == child)
        {
            this._arraybrackets_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._tint_ == oldChild)
        {
            setTint((TTint) newChild);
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
