/*
 * Token whose text is always ">=", carrying a line and position. apply calls caseTGe on an
 * Analysis.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TGe extends Token
{
    public TGe()
    {
        // The no-argument form leaves the line and position at their defaults.
        super.setText(">=");
    }

    public TGe(int line, int pos)
    {
        super.setText(">=");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      return new TGe(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTGe(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        throw new RuntimeException("Cannot change TGe text.");
    }
}
