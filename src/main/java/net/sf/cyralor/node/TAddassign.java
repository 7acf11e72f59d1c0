/*
 * Fixed-text token for "+=" that carries a source line and position. clone copies only those two
 * numbers, and the text is locked after construction.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TAddassign extends Token
{
    public TAddassign()
    {
        super.setText("+=");
    }

    public TAddassign(int line, int pos)
    {
        super.setText("+=");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      return new TAddassign(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTAddassign(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        // The constructors go through super.setText because this override always throws.
        throw new RuntimeException("Cannot change TAddassign text.");
    }
}
