/*
 * Builds a comma-separated parameter-definition list as a right-nested chain: each node holds one
 * PParamdef, a TKomma, and the rest of the list as another PParamdeflist. For example, three
 * definitions p1, p2, p3 form a node with p1 whose tail is a node with p2, and that node's tail
 * holds p3. The setters keep parent links matching the fields.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AMultiParamdeflist extends PParamdeflist
{
    private PParamdef _paramdef_;
    private TKomma _komma_;
    private PParamdeflist _paramdeflist_;

    /**
     * All children stay null until set.
     */
    public AMultiParamdeflist()
    {
        // Constructor
    }

    /**
     * Fills the slots through the setters, detaching each argument from any earlier parent.
     */
    public AMultiParamdeflist(
        @SuppressWarnings("hiding") PParamdef _paramdef_,
        @SuppressWarnings("hiding") TKomma _komma_,
        @SuppressWarnings("hiding") PParamdeflist _paramdeflist_)
    {
        // Constructor
        setParamdef(_paramdef_);

        setKomma(_komma_);

        setParamdeflist(_paramdeflist_);

    }

    @Override
    public Object clone()
    {
        // Copies the list by running each child through cloneNode, including the tail, so the
        // nested list is handled by the tail's own clone.
        return new AMultiParamdeflist(
            cloneNode(this._paramdef_),
            cloneNode(this._komma_),
            cloneNode(this._paramdeflist_));
    }

    /**
     * Any Switch that is not an Analysis fails with ClassCastException at the cast.
     */
    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAMultiParamdeflist(this);
    }

    public PParamdef getParamdef()
    {
        return this._paramdef_;
    }

    public void setParamdef(PParamdef node)
    {
        if(this._paramdef_ != null)
        {
            this._paramdef_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._paramdef_ = node;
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

    public PParamdeflist getParamdeflist()
    {
        return this._paramdeflist_;
    }

    public void setParamdeflist(PParamdeflist node)
    {
        if(this._paramdeflist_ != null)
        {
            this._paramdeflist_.parent(null);
        }

        if(node != null)
        {
            // Taking a tail list from another node empties that node's slot, so one sublist never
            // sits in two lists.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._paramdeflist_ = node;
    }

    @Override
    public String toString()
    {
        // Joins the text of the first definition, the TKomma token, and the rest of the list, so
        // the whole list renders by recursion through the tail.
        return ""
            + toString(this._paramdef_)
            + toString(this._komma_)
            + toString(this._paramdeflist_);
    }

    /**
     * Only the field that holds this exact object is cleared.
     */
    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._paramdef_ == child)
        {
            this._paramdef_ = null;
            return;
        }

        if(this._komma_ == child)
        {
            this._komma_ = null;
            return;
        }

        if(this._paramdeflist_ == child)
        {
            this._paramdeflist_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    /**
     * Swaps a child through its setter; a newChild of the wrong type throws ClassCastException,
     * and null clears the slot.
     */
    @Override
    void replaceChild(
        @SuppressWarnings("unused") Node oldChild,
        @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._paramdef_ == oldChild)
        {
            setParamdef((PParamdef) newChild);
            return;
        }

        if(this._komma_ == oldChild)
        {
            setKomma((TKomma) newChild);
            return;
        }

        if(this._paramdeflist_ == oldChild)
        {
            setParamdeflist((PParamdeflist) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }

}
