/*
 * Picks the verb that fits the parsed input from a list kept in insertion order. findVerb runs
 * each verb's match over the same word list and returns the first one ending with a negative error
 * code; failing that, it returns the heaviest failed attempt. store writes the count and then one
 * verb per line, which restore reads back in that order.
 */
package net.sf.cyralor.command;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;

public class VerbList {

	private ArrayList<Verb> verblist = new ArrayList<Verb>();

	public void addVerb(Verb verb) {
		verblist.add(verb);
	}

	public Verb getVerb(int index) {
		return verblist.get(index);
	}

	public int getSize() {
		return verblist.size();
	}

	public Verb findVerb(ArrayList<String> wordlist) {
		int i, maxweight = 0;
		Verb result = null;
		boolean found = false;
		for (i = 0; !found && i < verblist.size(); i++)
			if (verblist.get(i).match(wordlist) != null) {
				if (verblist.get(i).getErrorCode() < 0) {
					result = verblist.get(i);
					found = true;
				} else {
					// Strict ">" keeps the earlier verb on equal weight; if every weight is 0,
					// result stays null.
					if (verblist.get(i).getWeight() > maxweight) {
						maxweight = verblist.get(i).getWeight();
						result = verblist.get(i);
					}
					// An ambiguous verb has already asked which object is meant, so setting i to
					// the size ends the search.
					if (verblist.get(i).isAmbiguous())
						i = verblist.size();
				}
			}
		return result;
	}

	public void store(PrintWriter f) {
		f.println(verblist.size());
		for (Verb v : verblist) {
			v.store(f);
			f.println();
		}
	}

	public void restore(BufferedReader f) throws Exception {
		int i, verbcount = Integer.parseInt(f.readLine());
		// The stored list already holds the "#noun" verb the InputParser constructor added.
		verblist.clear();
		for (i = 0; i < verbcount; i++) {
			addVerb(Verb.restore(f));
			// Consumes the line break that store's println writes after each verb.
			f.readLine(); // new line...
		}
	}

}
