/*
 * Wraps one PVardef as the single child of a PInitial alternative. Construction, replaceChild and
 * the setter all go through setVardef, which keeps each child's parent link pointing at one owner.
 * clone builds a new AVardefInitial from cloneNode of the current child. apply hands this node to
 * the Analysis visitor.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AVardefInitial extends PInitial
{
    /**
     * Can be null, for instance after the no-argument constructor or after removeChild.
     */
    private PVardef _vardef_;

    public AVardefInitial()
    {
        // Constructor
    }

    public AVardefInitial(
        @SuppressWarnings("hiding") PVardef _vardef_)
    {
        // Constructor
        setVardef(_vardef_);

    }

    public Object clone()
    {
        return new AVardefInitial(
            cloneNode(this._vardef_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAVardefInitial(this);
    }

    public PVardef getVardef()
    {
        return this._vardef_;
    }

    public void setVardef(PVardef node)
    {
        if(this._vardef_ != null)
        {
            this._vardef_.parent(null);
        }

        // A null argument just clears the child, after the old child was unlinked above.
        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._vardef_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._vardef_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._vardef_ == child)
        {
            this._vardef_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._vardef_ == oldChild)
        {
            // The cast fails with ClassCastException if newChild is not a PVardef.
            setVardef((PVardef) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
