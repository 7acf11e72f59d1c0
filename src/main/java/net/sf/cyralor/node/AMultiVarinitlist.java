/*
 * Builds a comma-separated variable-initialiser list as a right-nested chain: each node holds one
 * PVarinit, a TKomma, and the remaining list as a PVarinitlist. For example, initialisers a, b, c
 * form a node with a whose tail is a node with b, and that node's tail holds c. The setters keep
 * parent links matching the fields.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AMultiVarinitlist extends PVarinitlist
{
    private PVarinit _varinit_;
    private TKomma _komma_;
    private PVarinitlist _varinitlist_;

    public AMultiVarinitlist()
    {
        // Constructor
    }

    /**
     * Each argument goes through its setter in order and is taken out of any earlier parent.
     */
    public AMultiVarinitlist(
        @SuppressWarnings("hiding") PVarinit _varinit_,
        @SuppressWarnings("hiding") TKomma _komma_,
        @SuppressWarnings("hiding") PVarinitlist _varinitlist_)
    {
        // Constructor
        setVarinit(_varinit_);

        setKomma(_komma_);

        setVarinitlist(_varinitlist_);

    }

    @Override
    public Object clone()
    {
        // cloneNode is applied to each child, tail included, so the setters do not move the
        // originals out of this node.
        return new AMultiVarinitlist(
            cloneNode(this._varinit_),
            cloneNode(this._komma_),
            cloneNode(this._varinitlist_));
    }

    /**
     * The cast fails with ClassCastException when the Switch is not an Analysis.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAMultiVarinitlist(this);
    }

    public PVarinit getVarinit()
    {
        return this._varinit_;
    }

    public void setVarinit(PVarinit node)
    {
        // Before the field changes, the old child's parent link is cleared.
        if(this._varinit_ != null)
        {
            this._varinit_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._varinit_ = node;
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

    public PVarinitlist getVarinitlist()
    {
        return this._varinitlist_;
    }

    public void setVarinitlist(PVarinitlist node)
    {
        if(this._varinitlist_ != null)
        {
            this._varinitlist_.parent(null);
        }

        if(node != null)
        {
            // A tail still attached to another list is removed from it first.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._varinitlist_ = node;
    }

    @Override
    public String toString()
    {
        // Joins the first initialiser, the TKomma token, and the tail's text, so the whole list
        // prints through the tail.
        return ""
            + toString(this._varinit_)
            + toString(this._komma_)
            + toString(this._varinitlist_);
    }

    /**
     * Only the field holding this exact object is nulled; anything else throws.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._varinit_ == child)
        {
            this._varinit_ = null;
            return;
        }

        if(this._komma_ == child)
        {
            this._komma_ = null;
            return;
        }

        if(this._varinitlist_ == child)
        {
            this._varinitlist_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Goes through the setters to keep links right; a wrongly typed newChild throws
     * ClassCastException, and null clears the slot.
     */
    @Override
    void replaceChild(
        @SuppressWarnings("unused") Node oldChild,
        @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._varinit_ == oldChild)
        {
            setVarinit((PVarinit) newChild);
            return;
        }

        if(this._komma_ == oldChild)
        {
            setKomma((TKomma) newChild);
            return;
        }

        if(this._varinitlist_ == oldChild)
        {
            setVarinitlist((PVarinitlist) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
