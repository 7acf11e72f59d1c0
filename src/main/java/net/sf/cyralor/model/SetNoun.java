/*
 * Statement that evaluates one expression to an object and makes it the game's noun. Its stored
 * form is the tag followed by that expression.
 */
package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * Anweisung setNoun(obj): setzt das Objekt, auf das sich ein Pronomen bezieht.
 */
public class SetNoun extends CodeBase implements Statement {

	private static String tag = null;
	private Game game;
	private RValue expr;

	public SetNoun(Game game, RValue expr) {
		this.game = game;
		this.expr = expr;
	}

	public RValue eval() throws CodeException {
		game.setNoun(expr.eval().getObj());
		return null;
	}

	/**
	 * The tag is looked up once and then cached; lookupTag needs FloydData.initLookupTag to have
	 * run first.
	 */
	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		expr.store(f);
	}

	public static SetNoun restore(BufferedReader f) throws Exception {
		return new SetNoun(FloydData.game, (RValue) FloydData.createCodeElem(f));
	}
}
