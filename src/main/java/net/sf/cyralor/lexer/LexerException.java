/*
 * Checked exception holding only a message string, so callers must catch or declare it.
 */
package net.sf.cyralor.lexer;

public class LexerException extends Exception {

	public LexerException(String message) {
		// The message is stored by Exception and returned unchanged by getMessage().
		super(message);
	}
}
