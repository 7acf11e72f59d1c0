package net.sf.cyralor.model;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * The changes of one command, undone together.
 */
public class Modifications extends ArrayList<Modification> {

	private static final long serialVersionUID = 1L;

	static final Logger logger = Logger.getLogger("cyralor.model.Modifications");

	/** Logs every modification at level FINER. */
	public void dump() {
		for (Modification mod : this) {
			// toString is called even when FINER is disabled.
			logger.finer(mod.toString());
		}
	}
}
