/*
 * Wraps a single PAttrib child as a PAttrlist tree node. The one slot is written only through
 * setAttrib, which keeps the child's parent link matched to it. apply passes the node to its
 * Analysis case.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class ASingleAttrlist extends PAttrlist
{
    private PAttrib _attrib_;

    public ASingleAttrlist()
    {
        // Constructor
    }

    /**
     * The child goes through setAttrib so it points back at this node; null leaves the list node
     * empty.
     */
    public ASingleAttrlist(
        @SuppressWarnings("hiding") PAttrib _attrib_)
    {
        // Constructor
        setAttrib(_attrib_);

    }

    public Object clone()
    {
        // The result of cloneNode on the child is attached to the new node through its
        // constructor.
        return new ASingleAttrlist(
            cloneNode(this._attrib_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseASingleAttrlist(this);
    }

    public PAttrib getAttrib()
    {
        return this._attrib_;
    }

    public void setAttrib(PAttrib node)
    {
        // The current child is released before the slot is reassigned.
        if(this._attrib_ != null)
        {
            this._attrib_.parent(null);
        }

        if(node != null)
        {
            // A node held elsewhere is removed from its former parent first.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._attrib_ = node;
    }

    public String toString()
    {
        return ""
            + toString(this._attrib_);
    }

    /**
     * Only the held child, by identity, can be removed; other nodes throw RuntimeException.
     */
    void removeChild(Node child)
    {
        // Remove child
        if(this._attrib_ == child)
        {
            this._attrib_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Routed through setAttrib; a wrongly typed newChild throws ClassCastException and null clears
     * the slot.
     */
    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._attrib_ == oldChild)
        {
            setAttrib((PAttrib) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
