package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * Klasse fuer den Einbau-Befehl "addscores" 
 * 
 * 
 */
public class AddScores extends CodeBase implements Statement {

	/**
	 * Tag is looked up once and shared by all instances of this class.
	 */
	private static String tag = null;
	private Game game;
	private RValue expr;

	/**
	 * Konstruktor
	 * 
	 * @param game Grundsaetzliche Daten des Spiels
	 * @param expr Expression fuer addscores
	 */
	public AddScores (Game game, RValue expr) {
		this.game = game;
		this.expr = expr;
	}

	/**
	 * Wertet Ausdruck von addscores() und fuegt die Punkte hinzu
	 * 
	 */
	public RValue eval () throws CodeException {
		RValue obj = expr.eval ( );
		// The expression is evaluated on every call and its result is added as an int.
		game.addScores (obj.getInt ( ));
		// A statement yields no value.
		return null;
	}

	/**
	 * Speichert Code-Anweisung ab
	 *
   * @param f Datei
	 */
	public void store (PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(this.getClass().getName( ));
		f.print (tag);
		expr.store (f);
	}

	/**
	 * Rekonstruiert Code-Anweisung aus Datei
	 *
   * @param f Datei
	 */
	public static AddScores restore (BufferedReader f) throws Exception {
		// Reads the expression in the same order store writes it after the tag. Uses the static
		// FloydData.game.
		RValue expr = (RValue) FloydData.createCodeElem (f);
		return new AddScores (FloydData.game, expr);
	}
}
