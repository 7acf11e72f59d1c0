package net.sf.cyralor.shortnames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.util.Helpers;

/**
 * The name dictionary of a game: finds objects by the words the player types.
 * <p>
 * Keys are phrases in the form the input arrives in: lower case, umlauts as ae/oe/ue/ss, the dots
 * of "mr.", "mrs.", "dr." removed, words joined by one blank (e.g. "den rostigen schluessel").
 * When several objects share a phrase, the first one registered is returned and all of them are
 * each other's siblings under that phrase (FClass.addSibling).
 */
public class MapShortNames {

	private HashMap<String, List<Lemma>> map = new HashMap<String, List<Lemma>>();

	/**
	 * @param name the phrase as the parser builds it
	 * @return the lemma of the first object named so, or null
	 */
	public Lemma getLemma(String name) {
		List<Lemma> list = map.get(name);
		// Lists are never empty: add always appends to a new list, and remove drops emptied ones.
		return (list == null) ? null : list.get(0);
	}

	/**
	 * Like getLemma(name); a personal pronoun that fits the gender of the last object the player
	 * named alone (game.getNoun(), e.g. "ihn", "sie", "ihm") names that object.
	 */
	public Lemma getLemma(String name, Game game) {
		Lemma lemma = getLemma(name);
		FClass noun = game.getNoun();
		// Pronouns are tried only when no phrase matched, so a registered name takes precedence.
		// The pronoun lemma is made fresh and not registered.
		if (lemma == null && noun != null) {
			// Gender 1 to 4 selects the row of PRONOUNS.
			String[] forms = ShortNames.PRONOUNS[noun.getGender() - 1];
			for (String form : forms)
				if (form.equals(name))
					lemma = new Lemma(noun, noun.getGender(), 0, noun.getIndexOfName(), name);
		}
		return lemma;
	}

	/**
	 * Completes the last word of the prefix with the longest beginning shared by all words of
	 * registered names that start with it. Words before the last one (e.g. an article) are kept.
	 *
	 * @param prefix lower-case input, e.g. "die la"
	 * @param game the game (not needed for the lookup)
	 * @return e.g. "die lampe", or "" if no name word starts with the last word
	 */
	public String getNameForAutoComplete(String prefix, Game game) {
		// Without a blank, lastIndexOf gives -1, so the whole prefix is the word and nothing is
		// kept in front.
		int blank = prefix.lastIndexOf(' ');
		String word = normalize(prefix.substring(blank + 1));
		TreeSet<String> found = new TreeSet<String>();
		for (List<Lemma> list : map.values())
			for (Lemma lemma : list)
				for (String w : lemma.words.split(" "))
					if (normalize(w).startsWith(word))
						found.add(w);
		if (found.isEmpty())
			return "";
		// Sorted, so the first and last word share the beginning common to all.
		String first = found.first(), last = found.last();
		int len = 0;
		while (len < first.length() && len < last.length() && first.charAt(len) == last.charAt(len))
			len++;
		String common = first.substring(0, len);
		// The shared beginning can be shorter than the typed word, e.g. "müll" and "mueller" share
		// only "m" for "mue"; then nothing is offered.
		return normalize(common).startsWith(word) ? prefix.substring(0, blank + 1) + common : "";
	}

	/**
	 * Registers a phrase for the lemma's object; objects already registered under it become its
	 * siblings, in both directions.
	 */
	void add(String name, Lemma lemma) {
		String key = normalize(name);
		List<Lemma> list = map.get(key);
		if (list == null) {
			list = new ArrayList<Lemma>();
			map.put(key, list);
		}
		// The same object under the same phrase is registered once, so an object never becomes its
		// own sibling.
		for (Lemma other : list) {
			if (other.fclass == lemma.fclass)
				return;
		}
		for (Lemma other : list) {
			other.fclass.addSibling(lemma.fclass, key);
			lemma.fclass.addSibling(other.fclass, key);
		}
		// Appended, so the first registered object stays at index 0 for getLemma.
		list.add(lemma);
	}

	/** Removes every phrase of the object (its siblings stay recorded in FClass). */
	void remove(FClass owner) {
		// Iterator removal drops emptied lists during the loop without a
		// ConcurrentModificationException.
		Iterator<List<Lemma>> it = map.values().iterator();
		while (it.hasNext()) {
			List<Lemma> list = it.next();
			list.removeIf(l -> l.fclass == owner);
			if (list.isEmpty())
				it.remove();
		}
	}

	/**
	 * The same normalization for keys and completion, so both match the parser's input form.
	 */
	static String normalize(String s) {
		return Helpers.dotReplace(Helpers.umlReplace(s.toLowerCase()));
	}
}
