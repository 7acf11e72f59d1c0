/*
 * Builds one link of a PAttrlist from a PAttrib, a TKomma token and the remaining PAttrlist.
 * Because the tail is itself a PAttrlist, three attribs nest as AListAttrlist(a1, komma,
 * AListAttrlist(a2, komma, rest)), with the first item at the top. Setters keep each child's
 * parent link aimed here and pull incoming nodes out of any former parent.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class AListAttrlist extends PAttrlist
{
    private PAttrib _attrib_;
    private TKomma _komma_;
    private PAttrlist _attrlist_;

    public AListAttrlist()
    {
    }

    public AListAttrlist(
        @SuppressWarnings("hiding") PAttrib _attrib_,
        @SuppressWarnings("hiding") TKomma _komma_,
        @SuppressWarnings("hiding") PAttrlist _attrlist_)
    {
        // Children are set in field order; a null argument leaves that slot empty rather than
        // failing.
        setAttrib(_attrib_);

        setKomma(_komma_);

        setAttrlist(_attrlist_);

    }

    @Override
    public Object clone()
    {
        // The tail list goes through cloneNode too, and the constructor makes all three copies
        // children of the new node.
        return new AListAttrlist(
            cloneNode(this._attrib_),
            cloneNode(this._komma_),
            cloneNode(this._attrlist_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAListAttrlist(this);
    }

    public PAttrib getAttrib()
    {
        return this._attrib_;
    }

    public void setAttrib(PAttrib node)
    {
        if(this._attrib_ != null)
        {
            this._attrib_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._attrib_ = node;
    }

    public TKomma getKomma()
    {
        return this._komma_;
    }

    public void setKomma(TKomma node)
    {
        if(this._komma_ != null)
        {
            this._komma_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._komma_ = node;
    }

    public PAttrlist getAttrlist()
    {
        return this._attrlist_;
    }

    public void setAttrlist(PAttrlist node)
    {
        if(this._attrlist_ != null)
        {
            this._attrlist_.parent(null);
        }

        if(node != null)
        {
            // Moving a node that sits in another list first calls that parent's removeChild, which
            // clears its slot.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._attrlist_ = node;
    }

    @Override
    public String toString()
    {
        // Prints attrib, then komma, then the tail, so nested links produce their items left to
        // right.
        return ""
            + toString(this._attrib_)
            + toString(this._komma_)
            + toString(this._attrlist_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        if(this._attrib_ == child)
        {
            this._attrib_ = null;
            return;
        }

        if(this._komma_ == child)
        {
            this._komma_ = null;
            return;
        }

        if(this._attrlist_ == child)
        {
            this._attrlist_ = null;
            return;
        }

        // Reached when child is none of the three fields; the checks run attrib, komma, attrlist
        // and stop at the first match by reference.
        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        if(this._attrib_ == oldChild)
        {
            setAttrib((PAttrib) newChild);
            return;
        }

        if(this._komma_ == oldChild)
        {
            setKomma((TKomma) newChild);
            return;
        }

        if(this._attrlist_ == oldChild)
        {
            // A newChild that is not a PAttrlist fails this cast before anything changes.
            setAttrlist((PAttrlist) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
