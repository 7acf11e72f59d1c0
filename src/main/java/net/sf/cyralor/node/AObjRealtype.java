/*
 * Stores a PRealtype node made of a TTobj token followed by a PArraybrackets child. The setters
 * keep each child's parent link pointing here, and removeChild and replaceChild let tree edits
 * drop or swap either child by identity.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AObjRealtype extends PRealtype
{
    private TTobj _tobj_;
    private PArraybrackets _arraybrackets_;

    /**
     * Both children start null until set.
     */
    public AObjRealtype()
    {
        // Constructor
    }

    /**
     * Sets the token, then the brackets, each through its setter so it is detached from any
     * earlier parent.
     */
    public AObjRealtype(
        @SuppressWarnings("hiding") TTobj _tobj_,
        @SuppressWarnings("hiding") PArraybrackets _arraybrackets_)
    {
        // Constructor
        setTobj(_tobj_);

        setArraybrackets(_arraybrackets_);

    }

    @Override
    public Object clone()
    {
        // Passing the children through cloneNode keeps the setters from moving the originals out
        // of this node.
        return new AObjRealtype(
            cloneNode(this._tobj_),
            cloneNode(this._arraybrackets_));
    }

    /**
     * Any Switch that is not an Analysis throws ClassCastException at the cast.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAObjRealtype(this);
    }

    public TTobj getTobj()
    {
        return this._tobj_;
    }

    public void setTobj(TTobj node)
    {
        if(this._tobj_ != null)
        {
            this._tobj_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._tobj_ = node;
    }

    public PArraybrackets getArraybrackets()
    {
        return this._arraybrackets_;
    }

    public void setArraybrackets(PArraybrackets node)
    {
        // The old brackets child is unlinked, and the new one is removed from any other parent
        // before being adopted.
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
        // The text is the token's text followed by the brackets' text.
        return ""
            + toString(this._tobj_)
            + toString(this._arraybrackets_);
    }

    /**
     * Uses reference equality and only nulls the matching field.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._tobj_ == child)
        {
            this._tobj_ = null;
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
     * Delegates to the setters; a newChild of the wrong type throws ClassCastException, and null
     * clears the slot.
     */
    @Override
    void replaceChild(
        @SuppressWarnings("unused") Node oldChild,
        @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._tobj_ == oldChild)
        {
            setTobj((TTobj) newChild);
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
