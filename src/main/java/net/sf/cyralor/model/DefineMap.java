package net.sf.cyralor.model;

import java.util.HashMap;

import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;

/**
 * Macros, die in Expressions ersetzt werden
 * 
 *
 */
public class DefineMap extends HashMap<String, RValue> {

	private static final long serialVersionUID = 1L;

	/**
	 * Speichert ein Macro in der HashMap ab
	 *
	 * @param key Name des Macros
	 * @param value Eintrag
	 */
	public void put(String key, String value) {
		RValue val;
		// An empty value becomes the int 0.
		if (value.length () < 1)
			val = new IntValue (0);
		else if (value.charAt (0) == '"')
			val = new StringValue (value.substring (1, value.length () - 1));
		else
			val = new IntValue ( Integer.parseInt (value.trim ( )));

		put (key, val);
	}
}
