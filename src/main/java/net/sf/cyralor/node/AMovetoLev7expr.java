/*
 * Wraps a single PMoveto child as a PLev7expr node, keeping its parent link in step and
 * dispatching to Analysis.caseAMovetoLev7expr.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AMovetoLev7expr extends PLev7expr
{
    private PMoveto _moveto_;

    public AMovetoLev7expr()
    {
        // Constructor
    }

    public AMovetoLev7expr(
        @SuppressWarnings("hiding") PMoveto _moveto_)
    {
        // Constructor
        setMoveto(_moveto_);

    }

    @Override
    public Object clone()
    {
        // Going through cloneNode keeps the setter from moving the original child out of this
        // node.
        return new AMovetoLev7expr(
            cloneNode(this._moveto_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAMovetoLev7expr(this);
    }

    public PMoveto getMoveto()
    {
        return this._moveto_;
    }

    public void setMoveto(PMoveto node)
    {
        // Unlinks the old child, then takes the new one away from any earlier parent before
        // adopting it.
        if(this._moveto_ != null)
        {
            this._moveto_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._moveto_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._moveto_);
    }

    /**
     * Matches by identity and only nulls the field.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._moveto_ == child)
        {
            this._moveto_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Routing through setMoveto reparents newChild; a newChild that is not a PMoveto throws
     * ClassCastException, and null clears the slot.
     */
    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._moveto_ == oldChild)
        {
            setMoveto((PMoveto) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
