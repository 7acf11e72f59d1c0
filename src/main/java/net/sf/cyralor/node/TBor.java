/*
 * Immutable-text token for "|" with a line and position. It dispatches to caseTBor on an Analysis
 * visitor.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TBor extends Token
{
    public TBor()
    {
        super.setText("|");
    }

    public TBor(int line, int pos)
    {
        super.setText("|");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      return new TBor(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTBor(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        // Any call throws, including one that passes the same "|" text.
        throw new RuntimeException("Cannot change TBor text.");
    }
}
