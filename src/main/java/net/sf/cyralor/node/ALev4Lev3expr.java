/*
 * Lets a PLev4expr stand alone as a PLev3expr. The form with a TLe token is ALeLev3expr; this one
 * carries just the single child, kept by its setter's one-parent rule.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ALev4Lev3expr extends PLev3expr
{
    private PLev4expr _lev4expr_;

    public ALev4Lev3expr()
    {
    }

    public ALev4Lev3expr(
        @SuppressWarnings("hiding") PLev4expr _lev4expr_)
    {
        // A null argument is skipped by the setter, which leaves the node empty until setLev4expr
        // is called.
        setLev4expr(_lev4expr_);

    }

    @Override
    public Object clone()
    {
        // The copy is built through the constructor, so the cloned child's parent is the new node.
        return new ALev4Lev3expr(
            cloneNode(this._lev4expr_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseALev4Lev3expr(this);
    }

    public PLev4expr getLev4expr()
    {
        return this._lev4expr_;
    }

    public void setLev4expr(PLev4expr node)
    {
        if(this._lev4expr_ != null)
        {
            this._lev4expr_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev4expr_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._lev4expr_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._lev4expr_ == child)
        {
            this._lev4expr_ = null;
            return;
        }

        // Reached only when child is not this node's one field value; setters on other nodes call
        // removeChild to take a node away before adopting it.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._lev4expr_ == oldChild)
        {
            setLev4expr((PLev4expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
