/*
 * Statement that sets the game clock from two integer expressions, a start minute and a rate. Both
 * are evaluated on every run and are stored as the tag, then min, then rate.
 */
package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * Anweisung setTime(min, rate): stellt die Spieluhr (Minuten seit 0:00, Minuten pro Zug).
 */
public class SetTime extends CodeBase implements Statement {

	private static String tag = null;
	private Game game;
	private RValue min;
	private RValue rate;

	public SetTime(Game game, RValue min, RValue rate) {
		this.game = game;
		this.min = min;
		this.rate = rate;
	}

	public RValue eval() throws CodeException {
		game.getTime().setTime(min.eval().getInt(), rate.eval().getInt());
		return null;
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		min.store(f);
		rate.store(f);
	}

	public static SetTime restore(BufferedReader f) throws Exception {
		// min goes into a local first so it is read from the stream before rate, matching the
		// order store writes them.
		RValue min = (RValue) FloydData.createCodeElem(f);
		return new SetTime(FloydData.game, min, (RValue) FloydData.createCodeElem(f));
	}
}
