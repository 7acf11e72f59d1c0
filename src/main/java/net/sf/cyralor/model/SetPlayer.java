/*
 * Statement that evaluates one expression to an object and passes it to Game.setPlayer. It is
 * stored as the tag followed by the expression.
 */
package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * Anweisung setPlayer(obj): setzt die vom Spieler gesteuerte Figur (player und actor).
 */
public class SetPlayer extends CodeBase implements Statement {

	private static String tag = null;
	private Game game;
	private RValue expr;

	public SetPlayer(Game game, RValue expr) {
		this.game = game;
		this.expr = expr;
	}

	public RValue eval() throws CodeException {
		game.setPlayer(expr.eval().getObj());
		return null;
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		expr.store(f);
	}

	/**
	 * The tag is already consumed and createCodeElem rebuilds the operand. FloydData.game must be
	 * set beforehand, since it becomes the game of the new statement.
	 */
	public static SetPlayer restore(BufferedReader f) throws Exception {
		return new SetPlayer(FloydData.game, (RValue) FloydData.createCodeElem(f));
	}
}
