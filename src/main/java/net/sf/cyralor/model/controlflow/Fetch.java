package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.exception.BreakException;
import net.sf.cyralor.exception.CodeException;
import net.sf.cyralor.model.ClassList;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.StatementList;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.VarRef;

/**
 * Fetch iterates over object's satisfying a condition defined by its arguments.
 * For each object the block of statements are executed. Variable gets the
 * object value on each iteration. Optionally if no value conforms to the
 * expression then the block of statements after the else keyword are executed.
 */
public class Fetch extends CodeBase implements Statement {

	/**
	 * Logger for this class
	 */
	private static final Logger logger = Logger
			.getLogger("cyralor.model.controlflow.Fetch");

	/**
	 * Code tag for serializing.
	 */
	private static String tag = null;

	/**
	 * Variable taking the current object in each step.
	 */
	VarRef var;

	/**
	 * Boolean condition must be met.
	 */
	RValue expr;

	/**
	 * Scope of search; 0 restricts it to the player's room.
	 */
	RValue scope;

	/**
	 * Game this fetch belongs to.
	 */
	Game game;

	/**
	 * Statements to be executed.
	 */
	StatementList block;

	/**
	 * Optional else-branch.
	 */
	StatementList emptyblock;

	/**
	 * Constructor.
	 */
	public Fetch(final Game game) {
		this.game = game;
		block = new StatementList();
		emptyblock = new StatementList();
	}

	/**
	 * Evaluates this statement.
	 * 
	 * @throws CodeException
	 *             if the scope, condition or a block generates an exception.
	 */
	@Override
	public RValue eval() throws CodeException {
		ClassList list = null;
		// Reset first, so the count stays 0 if evaluating the scope throws.
		game.setFetchCount(0);

		// Scope 0 limits the search to the player's room; any other value searches all classes.
		int scopeval = scope.eval().getInt();

		FClass playerroom = null;
		if (game.getPlayer() != null) {
			playerroom = game.getPlayer().getRoom();
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Fetch (Player): "
						+ game.getPlayer().getName());
				logger.finest("Fetch (scope): " + scopeval);
				logger.finest("Fetch (Playerroom): "
						+ game.getPlayer().getRoom().getName());
			}
		} else {
			// Without a player there is no room to restrict to, so the search is widened to every
			// class.
			scopeval = 1;
		}
		list = calculateList(scopeval, playerroom);
		final int count = list.size();
		// The count is published before the block runs, so statements in the block can read it.
		game.setFetchCount(count);

		if (count > 0) {
			// Cleared before the loop; the condition pass in calculateList left the variable
			// pointing at the last object tested.
			var.setObj(null); // Remove previous value
			for (FClass obj : list) {
				if (logger.isLoggable(Level.FINER)) {
					logger.finer("Fetch (Use): " + obj.getName());
				}
				var.setObj(obj);
				try { block.eval(); } catch (BreakException e) { break; } // break leaves the loop
			}
		} else {
			logger.finer("Fetch (Empty)");
			// Runs only when no object matched, like an else branch.
			if (emptyblock != null) {
				emptyblock.eval();
			}
		}
		return null;
	}

	/**
	 * Calculate the list of objects fulfilling the requirements.
	 * 
	 * @param scopeval
	 *            scope of search; 0 restricts it to the player's room
	 * @param playerroom
	 *            Room the player is located.
	 * @return List of values in the scope fulfilling the condition.
	 * @throws CodeException
	 *             if the condition can't be evaluated.
	 */
	private ClassList calculateList(int scopeval, FClass playerroom)
			throws CodeException {
		ClassList list = new ClassList();
		RValue result;
		// The loop variable is set to each candidate in turn so the condition expression can refer
		// to it.
		for (FClass obj : game.getClassList()) {

			// Scope restriction
			if (scopeval == 0) {
				// With scope 0, a scenery object is kept only when it is the player's room itself.
				if (obj.hasAttribute("scenery")) {
					if (obj != playerroom)
						continue;
				} else if (obj.getLocation() == null
						|| obj.getRoom() != playerroom) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.finest("Fetch (Condition): not "
								+ obj.getName());
					}
					continue;
				}
			}

			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Fetch (Condition): " + obj.getName());
			}

			// Condition
			var.setObj(obj);
			result = expr.eval();
			// Only objects with a short name are kept, even when the condition is true.
			if (result.getInt() != 0 && obj.hasShortName()) {
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * Sets the variable to use in the loop.
	 * 
	 * @param var
	 *            New variable to use.
	 */
	public void setVariable(final VarRef var) {
		this.var = var;
	}

	/**
	 * Sets the boolean condition.
	 * 
	 * @param expr
	 *            Expression returning a boolean.
	 */
	public void setCondition(final RValue expr) {
		this.expr = expr;
	}

	/**
	 * Sets scope of search.
	 * 
	 * @param scope
	 *            Scope of search.
	 */
	public void setScope(final RValue scope) {
		this.scope = scope;
	}

	/**
	 * Returns the list of statements in the block.
	 * 
	 * @return The statement list.
	 */
	public StatementList getBlock() {
		return block;
	}

	/**
	 * Returns the list of statements in the else block.
	 * 
	 * @return The statement list.
	 */
	public StatementList getEmptyBlock() {
		return emptyblock;
	}

	/**
	 * Writes the object to the given writer.
	 * 
	 * @param f
	 *            The writer to write the data to.
	 */
	@Override
	public void store(final PrintWriter f) {
		if (tag == null)
			tag = FloydData.lookupTag(getClass().getName());
		f.print(tag);
		// Field order here must match the read order in restore.
		var.store(f);
		expr.store(f);
		scope.store(f);
		block.store(f);
		emptyblock.store(f);
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public static Fetch restore(final BufferedReader f) throws Exception {

		// The game comes from FloydData, so it must be set before restoring.
		final Fetch fetch = new Fetch(FloydData.game);
		fetch.var = (VarRef) FloydData.createCodeElem(f);
		fetch.expr = (RValue) FloydData.createCodeElem(f);
		fetch.scope = (RValue) FloydData.createCodeElem(f);
		fetch.block.restore(f);
		fetch.emptyblock.restore(f);

		return fetch;
	}

}
