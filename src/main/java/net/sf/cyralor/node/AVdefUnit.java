/*
 * A PUnit alternative that carries one PVardef child. Every change to that child goes through
 * setVardef. The setter drops the old child's parent link, detaches the new child from its
 * previous owner, and re-parents it here. toString renders just the child, and apply forwards to
 * the Analysis visitor.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AVdefUnit extends PUnit
{
    /**
     * Held child; setVardef links it back to this node as its parent.
     */
    private PVardef _vardef_;

    public AVdefUnit()
    {
        // Constructor
    }

    public AVdefUnit(
        @SuppressWarnings("hiding") PVardef _vardef_)
    {
        // Constructor
        setVardef(_vardef_);

    }

    public Object clone()
    {
        return new AVdefUnit(
            cloneNode(this._vardef_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAVdefUnit(this);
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

        if(node != null)
        {
            // For example, passing a PVardef owned by an AVardefStatement empties that statement's
            // field before the PVardef is linked here.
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
        // Concatenating with the empty string yields a String built from toString of the child.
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
            setVardef((PVardef) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
