package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

/**
 * Level-3 expression: a level-4 operand, a TRsh token, then a level-3 operand. The right child is
 * the same level as this node, so a chain such as a, b, c nests to the right as a(b(c)).
 */
public final class ARshLev3expr extends PLev3expr
{
    private PLev4expr _lev4expr_;
    private TRsh _rsh_;
    private PLev3expr _lev3expr_;

    public ARshLev3expr()
    {
        // Constructor
    }

    public ARshLev3expr(
        @SuppressWarnings("hiding") PLev4expr _lev4expr_,
        @SuppressWarnings("hiding") TRsh _rsh_,
        @SuppressWarnings("hiding") PLev3expr _lev3expr_)
    {
        // Constructor
        setLev4expr(_lev4expr_);

        setRsh(_rsh_);

        setLev3expr(_lev3expr_);

    }

    public Object clone()
    {
        // Deep copy made through cloneNode. The argument order must match the constructor order:
        // left operand, token, right operand.
        return new ARshLev3expr(
            cloneNode(this._lev4expr_),
            cloneNode(this._rsh_),
            cloneNode(this._lev3expr_));
    }

    public void apply(Switch sw)
    {
        ((Analysis) sw).caseARshLev3expr(this);
    }

    public PLev4expr getLev4expr()
    {
        return this._lev4expr_;
    }

    public void setLev4expr(PLev4expr node)
    {
        // Clear the old left operand's parent link before replacing it.
        if(this._lev4expr_ != null)
        {
            this._lev4expr_.parent(null);
        }

        if(node != null)
        {
            // A node can have only one parent, so it is detached from its old parent before being
            // adopted here.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev4expr_ = node;
    }

    public TRsh getRsh()
    {
        return this._rsh_;
    }

    public void setRsh(TRsh node)
    {
        // Clear the old token's parent link before replacing it.
        if(this._rsh_ != null)
        {
            this._rsh_.parent(null);
        }

        if(node != null)
        {
            // The token is detached from any previous parent first.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._rsh_ = node;
    }

    public PLev3expr getLev3expr()
    {
        return this._lev3expr_;
    }

    public void setLev3expr(PLev3expr node)
    {
        // Clear the old right operand's parent link before replacing it.
        if(this._lev3expr_ != null)
        {
            this._lev3expr_.parent(null);
        }

        if(node != null)
        {
            // The node is detached from its old parent to keep a single owner.
            if(node.parent() != null)
            {
                node.parent().removeChild(node);
            }

            node.parent(this);
        }

        this._lev3expr_ = node;
    }

    public String toString()
    {
        // Prints the children in order: left operand, token, right operand.
        return ""
            + toString(this._lev4expr_)
            + toString(this._rsh_)
            + toString(this._lev3expr_);
    }

    void removeChild(Node child)
    {
        // Remove child
        if(this._lev4expr_ == child)
        {
            this._lev4expr_ = null;
            return;
        }

        if(this._rsh_ == child)
        {
            this._rsh_ = null;
            return;
        }

        if(this._lev3expr_ == child)
        {
            this._lev3expr_ = null;
            return;
        }

        throw new RuntimeException("Not a child.");
    }

    void replaceChild(Node oldChild, Node newChild)
    {
        // Replace child
        if(this._lev4expr_ == oldChild)
        {
            setLev4expr((PLev4expr) newChild);
            return;
        }

        if(this._rsh_ == oldChild)
        {
            setRsh((TRsh) newChild);
            return;
        }

        if(this._lev3expr_ == oldChild)
        {
            setLev3expr((PLev3expr) newChild);
            return;
        }

        throw new RuntimeException("Not a child.");
    }
}
