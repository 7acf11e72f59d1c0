package net.sf.cyralor.model.controlflow;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;

import net.sf.cyralor.model.FloydData;

/**
 * Implements a list of the case clauses in a switch statement.
 * 
 * @see SwitchStatement
 */
public class CaseList extends ArrayList<Case> {

	/**
	 * Version identifier for serializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Writes the object to the given writer.
	 * 
	 * @param f
	 *            The writer to write the data to.
	 */
	public void store(final PrintWriter f) {
		// The count goes on its own line first so restore knows how many cases to read.
		f.println(size());
		for (Case c : this) {
			c.store(f);
			f.println();
		}
	}

	/**
	 * Reads the object from the given reader.
	 * 
	 * @param f
	 *            The reader to read the data from.
	 */
	public void restore(final BufferedReader f) throws Exception {

		final int casecount = Integer.parseInt(f.readLine());
		Case actcase;
		for (int i = 0; i < casecount; i++) {
			actcase = (Case) FloydData.createCodeElem(f);
			add(actcase);
			// Consumes the line break written after each case by store.
			f.readLine();
		}
	}

}
