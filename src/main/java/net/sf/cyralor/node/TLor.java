/*
 * Fixed "||" token carrying a source line and position. It dispatches to caseTLor, and rejects
 * text changes.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TLor extends Token
{
    public TLor()
    {
        super.setText("||");
    }

    public TLor(int line, int pos)
    {
        // Must call super.setText, because this class's setText always throws.
        super.setText("||");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      return new TLor(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTLor(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        throw new RuntimeException("Cannot change TLor text.");
    }
}
