/*
 * Wraps a single PRealtype child as a PType tree node. The child's parent link is managed only
 * through setRealtype, which is used by the constructor, the setter itself and replaceChild. apply
 * dispatches to the Analysis case for this class.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ARealType extends PType
{
    private PRealtype _realtype_;

    public ARealType()
    {
        // Constructor
    }

    /**
     * The child is attached through setRealtype, so its parent becomes this node; null leaves it
     * empty.
     */
    public ARealType(
        @SuppressWarnings("hiding") PRealtype _realtype_)
    {
        // Constructor
        setRealtype(_realtype_);

    }

    public Object clone()
    {
        return new ARealType(
            cloneNode(this._realtype_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseARealType(this);
    }

    public PRealtype getRealtype()
    {
        return this._realtype_;
    }

    public void setRealtype(PRealtype node)
    {
        // The outgoing child is released before the new one takes the slot.
        if(this._realtype_ != null)
        {
            this._realtype_.parent(null);
        }

        if(node != null)
        {
            // A child coming from another parent is removed from that parent's slot before it is
            // linked here.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._realtype_ = node;
    }

    public String toString()
    {
        return ""
            + toString(this._realtype_);
    }

    /**
     * Clears the slot only when the argument is the very object held; otherwise it throws
     * RuntimeException.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._realtype_ == child)
        {
            this._realtype_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * A newChild that is not a PRealtype fails the cast with ClassCastException; null clears the
     * slot.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._realtype_ == oldChild)
        {
            setRealtype((PRealtype) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
