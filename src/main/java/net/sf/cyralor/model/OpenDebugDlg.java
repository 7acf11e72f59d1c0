/*
 * Opens the debugger on the object and function running now, as read from the game's debug info.
 */
package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * Anweisung openDebugDlg(): öffnet den Debug-Dialog für das gerade laufende Objekt und die
 * gerade laufende Funktion.
 */
public class OpenDebugDlg extends CodeBase implements Statement {

	/**
	 * Shared by all instances and filled from FloydData's tag table on the first store.
	 */
	private static String tag = null;
	private Game game;

	public OpenDebugDlg(Game game) {
		this.game = game;
	}

	public RValue eval() throws CodeException {
		DebugInfo info = game.getDebugInfo();
		game.debug(info.actClass, info.func);
		return null;
	}

	public void store(PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
	}

	/**
	 * createCodeElem has already consumed the tag and no operands follow, so nothing more is read.
	 */
	public static OpenDebugDlg restore(BufferedReader f) {
		return new OpenDebugDlg(FloydData.game);
	}
}
