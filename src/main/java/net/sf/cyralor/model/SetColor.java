/*
 * Statement that evaluates four expressions to strings and passes them to the UI as its colors.
 * Store writes the tag and then the four expressions in order, and restore reads them back in that
 * same order.
 */
package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * Anweisung setColor(a, b, c, d): setzt die vier Farben der Oberfläche ("#rrggbb").
 */
public class SetColor extends CodeBase implements Statement {

	private static String tag = null;
	private Game game;
	private RValue[] colors;

	public SetColor(Game game, RValue[] colors) {
		this.game = game;
		this.colors = colors;
	}

	public RValue eval() throws CodeException {
		// Each color is evaluated again on every run, indices 0 to 3 in argument order.
		game.getUI().setColor(colors[0].eval().getString(), colors[1].eval().getString(),
			colors[2].eval().getString(), colors[3].eval().getString());
		return null;
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		for (RValue c : colors)
			c.store(f);
	}

	/**
	 * Reads exactly four operands, so colors must hold four entries for a stored statement to come
	 * back intact.
	 */
	public static SetColor restore(BufferedReader f) throws Exception {
		RValue[] colors = new RValue[4];
		for (int i = 0; i < 4; i++)
			colors[i] = (RValue) FloydData.createCodeElem(f);
		return new SetColor(FloydData.game, colors);
	}
}
