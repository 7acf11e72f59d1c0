package net.sf.cyralor.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/********************************************************************************
 * Component to display a message box; lines are separated by '^'
 * 
 * 
 */
public class BoxDlg extends JComponent implements KeyListener,
		MouseListener, FocusListener {

	private static final long serialVersionUID = 1L;
	private FloydUI owner;
	private String[] lines;
	private int maxwidth;
	private int charwidth;
	private Font font;
	private FontMetrics fmetrics;

	BoxDlg(FloydUI owner, String text) {
		// split() takes a regular expression, so '^' must be escaped; "A^B" gives two lines, and
		// trailing empty lines are dropped.
		this.lines = text.split("\\^");

		// prepare font settings
		font = new Font(owner.getFontfamily(), Font.PLAIN, owner.getFontsize());
		// The owner must already be displayable, because text is measured here with its Graphics.
		Graphics g = owner.getGraphics();
		fmetrics = g.getFontMetrics(font);
		charwidth = fmetrics.stringWidth("M");
		g.dispose();

		for (int i = 0; i < lines.length; i++) { // find maximum line length
			int w = fmetrics.stringWidth(lines[i]);
			if (w > maxwidth)
				maxwidth = w;
		}

		// handle user input
		requestFocus();
		this.owner = owner;
		addKeyListener(this);
		addMouseListener(this);
		addFocusListener(this);
		setOpaque(false);
	}

	private void close() {
		setVisible(false);
		owner.setCommandFocus();
	}

	@Override
	public void paint(Graphics g) {
		g.setFont(font);

		int fh = fmetrics.getHeight();
		// Centers the box on the owner; a width of 800 and maxwidth 300 give x1 = 250.
		int x1 = owner.getWidth() / 2 - maxwidth / 2; // left border x-coordinate
		// y1 is the baseline of the first line, three line heights down; the rectangle starts one
		// line height above it.
		int y1 = fmetrics.getHeight() * 3; // top border y-coordinate
		int y2 = y1 + fh * lines.length; // bottom border y-coordinate
		g.setColor(owner.getForeground());
		// draw background rectangle
		g.fillRect(x1 - charwidth, y1 - fh - charwidth / 2, maxwidth + 2
				* charwidth, (y2 - y1) + 2 * charwidth);
		g.setColor(owner.getBgTextColor());

		for (int i = 0; i < lines.length; i++) { // draw text lines
			g.drawString(lines[i], x1, y1); // on top of
			y1 += fh; // background
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Every key event is handled here, and a key press closes the box. The release of the key that
	 * sent the command comes after the box opened and is only consumed. That is why the
	 * KeyListener methods stay empty.
	 */
	@Override
	public void processKeyEvent(KeyEvent e) {
		e.consume();
		if (e.getID() == KeyEvent.KEY_PRESSED)
			close();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		close();
	}

	/**
	 * Taking focus back while visible keeps key input on the box until it is closed.
	 */
	public void focusLost(FocusEvent fe) {
		if (isVisible()) {
			requestFocus();
		}
	}

	public void focusGained(FocusEvent fe) {
		// do nothing
	}
}
