package net.sf.cyralor.ui;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * Caret of the command field in one of the styles offered by PropertiesDlg: 0 = vertical bar,
 * 1 = horizontal line under the character, 2 = block over the character.
 */
public class MyCaret extends DefaultCaret {

	private static final long serialVersionUID = 1L;

	private int style = 0;

	public void setStyle(int style) {
		this.style = style;
		repaint();
	}

	public int getStyle() {
		return style;
	}

	/**
	 * The repaint area is one character wide, so the line and the block are erased when the caret
	 * blinks or moves.
	 */
	@Override
	protected synchronized void damage(Rectangle r) {
		// A null rectangle leaves the last damage area as it is.
		if (r == null)
			return;
		x = r.x;
		y = r.y;
		height = r.height;
		// One 'm' width plus a pixel covers the widest line or block that paint draws.
		width = charWidth() + 1;
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		if (style == 0) {
			super.paint(g);
			return;
		}
		if (!isVisible())
			return;
		JTextComponent comp = getComponent();
		Rectangle2D r;
		try {
			r = comp.modelToView2D(getDot());
		} catch (BadLocationException e) {
			// A dot with no view position paints no caret.
			return;
		}
		int cx = (int) r.getX();
		int cy = (int) r.getY();
		int ch = (int) r.getHeight();
		g.setColor(comp.getCaretColor());
		if (style == 1) {
			// A line two pixels high along the bottom of the character cell.
			g.fillRect(cx, cy + ch - 2, charWidth(), 2);
		} else {
			// XOR keeps the character under the block readable.
			g.setXORMode(comp.getBackground());
			g.fillRect(cx, cy, charWidth(), ch);
			// Back to normal painting, so later drawing with this Graphics is not XORed.
			g.setPaintMode();
		}
	}

	private int charWidth() {
		JTextComponent comp = getComponent();
		return comp.getFontMetrics(comp.getFont()).charWidth('m');
	}
}
