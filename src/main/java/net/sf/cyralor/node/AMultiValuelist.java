/*
 * Forms a comma-separated value list as a right-nested chain: each node holds one PPrimitive, a
 * TKomma, and the remaining list as a PValuelist. For example, values v1, v2, v3 form a node with
 * v1 whose tail is a node with v2, and that node's tail holds v3. The setters keep each child's
 * parent link pointing at this node.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AMultiValuelist extends PValuelist
{
    private PPrimitive _primitive_;
    private TKomma _komma_;
    private PValuelist _valuelist_;

    public AMultiValuelist()
    {
        // Constructor
    }

    /**
     * Each argument is set through its setter, in order, which removes it from any earlier parent.
     */
    public AMultiValuelist(
        @SuppressWarnings("hiding") PPrimitive _primitive_,
        @SuppressWarnings("hiding") TKomma _komma_,
        @SuppressWarnings("hiding") PValuelist _valuelist_)
    {
        // Constructor
        setPrimitive(_primitive_);

        setKomma(_komma_);

        setValuelist(_valuelist_);

    }

    @Override
    public Object clone()
    {
        // The children pass through cloneNode, tail included, so passing the originals does not
        // make the setters pull them out of this node.
        return new AMultiValuelist(
            cloneNode(this._primitive_),
            cloneNode(this._komma_),
            cloneNode(this._valuelist_));
    }

    /**
     * The cast to Analysis fails with ClassCastException for other Switch types.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAMultiValuelist(this);
    }

    public PPrimitive getPrimitive()
    {
        return this._primitive_;
    }

    public void setPrimitive(PPrimitive node)
    {
        // Unlinks the previous primitive so it no longer names this node as its parent.
        if(this._primitive_ != null)
        {
            this._primitive_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._primitive_ = node;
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

    public PValuelist getValuelist()
    {
        return this._valuelist_;
    }

    public void setValuelist(PValuelist node)
    {
        if(this._valuelist_ != null)
        {
            this._valuelist_.parent(null);
        }

        if(node != null)
        {
            // Taking a tail from another list empties that list's slot.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._valuelist_ = node;
    }

    @Override
    public String toString()
    {
        // Renders the first value, the TKomma token, and then the tail, which renders its own
        // elements the same way.
        return ""
            + toString(this._primitive_)
            + toString(this._komma_)
            + toString(this._valuelist_);
    }

    /**
     * Compares by reference, tries the fields in order, and only nulls the match.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._primitive_ == child)
        {
            this._primitive_ = null;
            return;
        }

        if(this._komma_ == child)
        {
            this._komma_ = null;
            return;
        }

        if(this._valuelist_ == child)
        {
            this._valuelist_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Uses the setters so reparenting happens; a wrongly typed newChild throws ClassCastException,
     * and null clears the slot.
     */
    @Override
    void replaceChild(
        @SuppressWarnings("unused") Node oldChild,
        @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._primitive_ == oldChild)
        {
            setPrimitive((PPrimitive) newChild);
            return;
        }

        if(this._komma_ == oldChild)
        {
            setKomma((TKomma) newChild);
            return;
        }

        if(this._valuelist_ == oldChild)
        {
            setValuelist((PValuelist) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
