/*
 * A PUnit alternative that holds one PVerb child. setVerb unlinks the previous child, removes the
 * new one from its old parent and claims it. replaceChild delegates to that setter. apply casts
 * the visitor to Analysis and calls caseAVerUnit.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

@SuppressWarnings("nls")
public final class AVerUnit extends PUnit
{
    private PVerb _verb_;

    public AVerUnit()
    {
        // Constructor
    }

    public AVerUnit(
        @SuppressWarnings("hiding") PVerb _verb_)
    {
        // Constructor
        setVerb(_verb_);

    }

    /**
     * Builds a fresh node through the one-argument constructor, so setVerb links whatever
     * cloneNode returns to the copy.
     */
    public Object clone()
    {
        return new AVerUnit(
            cloneNode(this._verb_));
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseAVerUnit(this);
    }

    public PVerb getVerb()
    {
        return this._verb_;
    }

    public void setVerb(PVerb node)
    {
        if(this._verb_ != null)
        {
            this._verb_.parent(null);
        }

        if(node != null)
        {
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._verb_ = node;
    }

    @Override
    public String toString()
    {
        return ""
            + toString(this._verb_);
    }

    @Override
    void removeChild(@SuppressWarnings("unused") Node child)
    {
        // Remove child
        if(this._verb_ == child)
        {
            // Only the field is cleared. In the setters shown, the child's new parent is set right
            // after this call.
            this._verb_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    @Override
    void replaceChild(@SuppressWarnings("unused") Node oldChild, @SuppressWarnings("unused") Node newChild)
    {
        // Replace child
        if(this._verb_ == oldChild)
        {
            setVerb((PVerb) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
