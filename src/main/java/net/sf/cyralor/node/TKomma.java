/*
 * Fixed "," token with a source location. clone keeps line and position, and setText throws
 * unconditionally.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TKomma extends Token
{
    public TKomma()
    {
        super.setText(",");
    }

    public TKomma(int line, int pos)
    {
        super.setText(",");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      return new TKomma(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTKomma(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        // The text is fixed by the constructors and cannot be replaced afterwards.
        throw new RuntimeException("Cannot change TKomma text.");
    }
}
