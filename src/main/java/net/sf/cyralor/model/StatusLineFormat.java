package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;

import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.expression.RValue;

/**
 * A Statement that can be used in the Floyd program code to set the status
 * line format.
 */
public class StatusLineFormat extends CodeBase implements Statement {
    /**
     * The tag is looked up once and then shared by all instances.
     */
    private static String tag = null;

    private Game game;
    private RValue expr;

    /**
     * The constructor of the StatusLineFormat statement.
     * 
     * @param game The Game object.
     * @param expr The expression of the statement.
     */
    public StatusLineFormat(Game game, RValue expr) {
        this.game = game;
        this.expr = expr;
    }

    /**
     * Execute this statement. This executes the following actions:
     * <ul>
     * <li>The expression for the command arguments is evaluated.
     * 
     * This is done during the evaluation of the expression.</li>
     * <li>The information is passed to the Game object.</li>
     * </ul>
     * @return null.
     * @throws CodeException
     *             Code is not correct.
     */
    @Override
    public RValue eval() throws CodeException {
        RValue obj = expr.eval();
        // The expression must evaluate to an int value.
        game.setStatusLineFormat(obj.getInt());
        return null;
    }

    /**
     * Write the statement and assorted information to the savegame file.
     * 
     * @param f
     *            The output stream to which the information is to be written.
     */
    @Override
    public void store(PrintWriter f) {
        if (tag == null)
            tag = FloydData.lookupTag(getClass().getName());
        // The tag comes before the expression so that restore can dispatch on it and then read the
        // expression.
        f.print(tag);
        expr.store(f);
    }

    /**
     * Restore a status line format statement from the savegame file.
     * 
     * @param f
     *            The input stream from which the information is to be read.
     */
    public static StatusLineFormat restore(BufferedReader f) throws Exception {
        // The Game is taken from FloydData, not from the saved data.
        RValue expr = (RValue) FloydData.createCodeElem(f);
        return new StatusLineFormat(FloydData.game, expr);
    }
}
