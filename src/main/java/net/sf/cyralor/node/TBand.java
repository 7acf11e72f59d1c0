/*
 * Token whose text is always "&", with a line and position. apply sends it to the visitor's
 * caseTBand.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TBand extends Token
{
    public TBand()
    {
        super.setText("&");
    }

    public TBand(int line, int pos)
    {
        // Uses super.setText, since the local override rejects every change.
        super.setText("&");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      return new TBand(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTBand(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        throw new RuntimeException("Cannot change TBand text.");
    }
}
