/*
 * Represents one PLev8expr alternative as a tree node with a single TTsuper token child. The
 * setter keeps parent links consistent by detaching the incoming child from any previous parent.
 * removeChild and replaceChild let other nodes edit the tree through that same field. apply
 * dispatches to the Analysis visitor's case method for this class.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class ASuperLev8expr extends PLev8expr
{
    /**
     * The only child. It is null after the no-argument constructor or after removeChild.
     */
    private TTsuper _tsuper_;

    public ASuperLev8expr()
    {
        // Constructor
    }

    public ASuperLev8expr(
        @SuppressWarnings("hiding") TTsuper _tsuper_)
    {
        // Constructor
        setTsuper(_tsuper_);

    }

    public Object clone()
    {
        return new ASuperLev8expr(
            cloneNode(this._tsuper_));
    }

    /**
     * Throws ClassCastException if sw is not an Analysis.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASuperLev8expr(this);
    }

    public TTsuper getTsuper()
    {
        return this._tsuper_;
    }

    public void setTsuper(TTsuper node)
    {
        // Clears the outgoing token's parent link before it is replaced.
        if(this._tsuper_ != null)
        {
            this._tsuper_.parent(null);
        }

        if(node != null)
        {
            // Each node has one parent, so the incoming token is first taken from its old owner.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._tsuper_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._tsuper_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._tsuper_ == child)
        {
            this._tsuper_ = null;
            return;
        }

        // The comparison is by identity, so an equal but distinct token is rejected here.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._tsuper_ == oldChild)
        {
            setTsuper((TTsuper) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
