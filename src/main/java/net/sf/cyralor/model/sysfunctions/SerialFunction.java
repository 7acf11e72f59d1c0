/*
 * Script built-in serial() that returns the game's serial string on each eval. It has no
 * arguments, and on restore it is bound to the global game instance.
 */
package net.sf.cyralor.model.sysfunctions;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;

/**
 * <BODY>
 * Eine Interne Funktion um den Serial zu ermitteln<br>
 * </BODY>
 * </HTML>
 */
public class SerialFunction extends SystemFunction implements RValue {
	private static String tag = null;
	/**
	 * Game queried on every evaluation, fixed by the constructor.
	 */
	Game game;

	/**
	 * Das Spiel merken
	 */
	public SerialFunction(Game game) {
		this.game = game;
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#eval()
	 */
	public RValue eval() throws CodeException {
		// Read anew on each call rather than captured when compiled.
		return new StringValue(game.getSerial());
	}

	/**
	 * @see net.sf.cyralor.model.ExecElem#getName() 
	 */
	public String getName() {
		return "serial()";
	}
	
	/**
	 * @see net.sf.cyralor.model.expression.RValue#getType()
	 */
	public int getType() {
		return RValue.TYPE_STRING;
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#store(PrintWriter)
	 */
	public void store(PrintWriter f) {
		if (tag == null) {
			tag = FloydData.lookupTag(getClass().getName());
		}
		// Just the tag is written, because the function has neither arguments nor base fields.
		f.print(tag); 
	}
	
	/**
	 * @see net.sf.cyralor.model.ExecElem#restore(BufferedReader)
	 */
	public static SerialFunction restore(BufferedReader f) throws Exception {
		// Relies on FloydData.game having been set before the restore.
		return new SerialFunction(FloydData.game);
	}
}
