/*
 * Fixed "--" token that carries a line and position. clone rebuilds it from those values, and
 * setText always throws.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TDminus extends Token
{
    public TDminus()
    {
        super.setText("--");
    }

    public TDminus(int line, int pos)
    {
        // Bypasses the overriding setText, which would throw during construction.
        super.setText("--");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      return new TDminus(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTDminus(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        throw new RuntimeException("Cannot change TDminus text.");
    }
}
