/*
 * Fixed "~" token carrying a source location. Changing its text throws, and clone recreates it
 * from line and position alone.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TBnot extends Token
{
    public TBnot()
    {
        super.setText("~");
    }

    public TBnot(int line, int pos)
    {
        super.setText("~");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      // The text needs no copying, because both constructors set it.
      return new TBnot(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTBnot(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        throw new RuntimeException("Cannot change TBnot text.");
    }
}
