/*
 * Statement that evaluates one expression to an int and passes it to the UI's addImage. It is
 * stored as the tag followed by that expression.
 */
package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * Anweisung showImage(n): zeigt die Bilder der Gruppe n an.
 */
public class ShowImage extends CodeBase implements Statement {

	private static String tag = null;
	private Game game;
	private RValue expr;

	public ShowImage(Game game, RValue expr) {
		this.game = game;
		this.expr = expr;
	}

	/**
	 * The number is evaluated each time the statement runs, so an operand that changes can show a
	 * different group each time.
	 */
	public RValue eval() throws CodeException {
		game.getUI().addImage(expr.eval().getInt());
		return null;
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		expr.store(f);
	}

	public static ShowImage restore(BufferedReader f) throws Exception {
		return new ShowImage(FloydData.game, (RValue) FloydData.createCodeElem(f));
	}
}
