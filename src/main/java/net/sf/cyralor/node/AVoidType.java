/*
 * Type node for one PType alternative, made of a single TTvoid token. The token field is changed
 * only by setTvoid, which maintains parent links in both directions. removeChild and replaceChild
 * accept only that exact token object. apply routes to caseAVoidType on an Analysis visitor.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AVoidType extends PType
{
    private TTvoid _tvoid_;

    /**
     * Leaves the token null until setTvoid is called.
     */
    public AVoidType()
    {
        // Constructor
    }

    public AVoidType(
        @SuppressWarnings("hiding") TTvoid _tvoid_)
    {
        // Constructor
        setTvoid(_tvoid_);

    }

    public Object clone()
    {
        return new AVoidType(
            cloneNode(this._tvoid_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAVoidType(this);
    }

    public TTvoid getTvoid()
    {
        return this._tvoid_;
    }

    public void setTvoid(TTvoid node)
    {
        if(this._tvoid_ != null)
        {
            // Without this the replaced token would still report this node as its parent.
            this._tvoid_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._tvoid_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._tvoid_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._tvoid_ == child)
        {
            this._tvoid_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._tvoid_ == oldChild)
        {
            setTvoid((TTvoid) newChild);
            return;
        }

        // Reached for any oldChild other than the current token object.
        throw new RuntimeException("Not a child.");
    }
}
