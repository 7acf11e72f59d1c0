/*
 * Statement node whose only content is a PVardef child. setVardef is the single place that changes
 * the field: it unlinks the outgoing child and takes the incoming one away from whatever parent
 * held it. removeChild clears the field for an exact-identity match. replaceChild reuses the
 * setter so parent links stay right. Both throw for any other node.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AVardefStatement extends PStatement
{
    private PVardef _vardef_;

    public AVardefStatement()
    {
        // Constructor
    }

    public AVardefStatement(
        @SuppressWarnings("hiding") PVardef _vardef_)
    {
        // Constructor
        setVardef(_vardef_);

    }

    public Object clone()
    {
        return new AVardefStatement(
            cloneNode(this._vardef_));
    }

    /**
     * Double dispatch: the visitor learns the concrete class through the name of the case method
     * it is called on.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAVardefStatement(this);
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
            // If node is already this node's child, its parent was nulled just above, so it is not
            // removed again.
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
            setVardef((PVardef) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
