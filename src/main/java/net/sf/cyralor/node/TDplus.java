/*
 * Fixed "++" token with a source location. Both constructors set the text through super.setText,
 * and the public setter refuses changes.
 */
package net.sf.cyralor.node;

import net.sf.cyralor.analysis.Analysis;

public final class TDplus extends Token
{
    public TDplus()
    {
        super.setText("++");
    }

    public TDplus(int line, int pos)
    {
        super.setText("++");
        setLine(line);
        setPos(pos);
    }

    @Override
    public Object clone()
    {
      // A copy made with this has the same line and position.
      return new TDplus(getLine(), getPos());
    }

    @Override
    public void apply(Switch sw)
    {
        ((Analysis) sw).caseTDplus(this);
    }

    @Override
    public void setText(@SuppressWarnings("unused") String text)
    {
        throw new RuntimeException("Cannot change TDplus text.");
    }
}
