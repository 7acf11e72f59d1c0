package net.sf.cyralor.shortnames;

import java.util.Arrays;

import net.sf.cyralor.model.FClass;

/**
 * The German name of an object and its declension.
 * <p>
 * Name pattern (argument of <code>setShort</code>), words separated by blanks:
 * <pre>
 *   Artikel {Adjektiv} Nomen{|Nomen} [(Pl.)]
 * </pre>
 * <ul>
 * <li><b>Artikel</b>: the definite article in the nominative, it gives the gender:
 *   "der" (1, masculine), "die" (2, feminine), "das" (3, neuter); with "(Pl.)" at the end the
 *   name is plural (4) and the article is "die". An article in brackets, "(der) Hugo", marks a
 *   proper name that is always shown without article; a pattern without article word counts as
 *   "(das)".</li>
 * <li><b>Adjektiv</b>: in the form after the definite article ("kleine", plural "kleinen"); the
 *   other endings are derived from it. An adjective without that ending ("rosa") is not
 *   declined.</li>
 * <li><b>Nomen</b>: alternatives separated by "|"; the first one is shown, the player may type
 *   any of them (its position is Lemma.getIndex). A masculine noun of the weak declension gets
 *   its ending in brackets: "der Riese(n)" gives "den Riesen". A plural noun gets "n" in the
 *   dative unless it ends in "n" or "s".</li>
 * </ul>
 * Examples: "die kleine Lampe|Leuchte", "der rostige Schl&uuml;ssel", "die alten M&uuml;nzen (Pl.)".
 * <p>
 * Codes: casus 0 nominative, 1 accusative, 2 dative; artikel 0 none, 1 definite, 2 indefinite
 * (none in the plural).
 * <p>
 * Text placeholders name the case and article kind with the masculine article:
 * "&lt;der obj&gt;", "&lt;den obj&gt;", "&lt;dem obj&gt;", "&lt;ein obj&gt;", "&lt;einen obj&gt;",
 * "&lt;einem obj&gt;"; a capital article ("&lt;Der obj&gt;") gives a capital first letter.
 */
public class ShortNames {

	/**
	 * Rows are casus 0 to 2, columns gender minus 1; the plural has no indefinite article, hence
	 * "".
	 */
	private static final String[][] DEFINITE = {
		{"der", "die", "das", "die"}, {"den", "die", "das", "die"}, {"dem", "der", "dem", "den"}};
	private static final String[][] INDEFINITE = {
		{"ein", "eine", "ein", ""}, {"einen", "eine", "ein", ""}, {"einem", "einer", "einem", ""}};
	/** Adjective endings after the definite article. */
	private static final String[][] WEAK = {
		{"e", "e", "e", "en"}, {"en", "e", "e", "en"}, {"en", "en", "en", "en"}};
	/** Adjective endings without article. */
	private static final String[][] STRONG = {
		{"er", "e", "es", "e"}, {"en", "e", "es", "e"}, {"em", "er", "em", "en"}};
	/** Personal pronouns by gender and case. */
	static final String[][] PRONOUNS = {
		{"er", "ihn", "ihm"}, {"sie", "sie", "ihr"}, {"es", "es", "ihm"}, {"sie", "sie", "ihnen"}};
	/** Article words of placeholders, index = casus + 3 * (artikel - 1). */
	private static final String[] MARKERS = {"der", "den", "dem", "ein", "einen", "einem"};
	/** Article words of player input (for Tab completion). */
	private static final String INPUT_ARTICLES =
		" der die das den dem des ein eine einen einem einer eines ";

	private int gender;
	private boolean proper;
	/** Adjective stems, or the adjective as written where adjDeclined is false. */
	private String[] adjectives;
	private boolean[] adjDeclined;
	private String[] nouns;
	/** Accusative/dative ending of each noun alternative (weak declension), else "". */
	private String[] nounEndings;

	/**
	 * Parses the name pattern and registers every phrase the player may use for the owner: each
	 * noun alternative with any of the adjectives, and the adjectives alone, without article and
	 * with the definite or indefinite article, in nominative, accusative and dative.
	 *
	 * @param first true if nothing is registered for the owner yet
	 */
	public void setShortNames(String pattern, FClass owner, MapShortNames map, boolean first) {
		// Splits on runs of blanks, so double blanks in a pattern yield no empty words.
		String[] words = pattern.trim().split(" +");
		int end = words.length;
		int start = 1;
		// The marker is dropped from the word range; end < words.length then means plural.
		if (words[end - 1].equalsIgnoreCase("(Pl.)"))
			end--;
		String art = words[0].toLowerCase();
		proper = art.startsWith("(");
		// "(der)" becomes "der"; the word must end with the closing bracket.
		if (proper)
			art = art.substring(1, art.length() - 1);
		// end > 1 requires a noun after the article; a lone "der" is read as the noun itself.
		if (end > 1 && (art.equals("der") || art.equals("die") || art.equals("das")))
			// der 1, die 2, das 3
			gender = (end < words.length) ? 4 : "der die das".indexOf(art) / 4 + 1;
		else {
			// Without an article word the pattern counts as a proper neuter name, plural if
			// marked, and its first word is part of the name.
			proper = true;
			gender = (end < words.length) ? 4 : 3;
			start = 0;
		}

		// The words between article and last word are adjectives: "der rostige Schlüssel" gives
		// end 3, start 1, one adjective.
		adjectives = new String[end - 1 - start];
		adjDeclined = new boolean[adjectives.length];
		// Nominative ending after the definite article, "e" or plural "en"; "kleine" keeps the
		// stem "klein", while "rosa" stays as written.
		String ending = WEAK[0][gender - 1];
		for (int i = 0; i < adjectives.length; i++) {
			String adj = words[start + i];
			adjDeclined[i] = adj.endsWith(ending);
			adjectives[i] = adjDeclined[i] ? adj.substring(0, adj.length() - ending.length()) : adj;
		}
		nouns = words[end - 1].split("\\|");
		nounEndings = new String[nouns.length];
		for (int i = 0; i < nouns.length; i++) {
			int bracket = nouns[i].indexOf('(');
			// "Riese(n)" gives ending "n" and noun "Riese"; the bracket must close the word.
			nounEndings[i] = (bracket < 0) ? "" : nouns[i].substring(bracket + 1, nouns[i].length() - 1);
			nouns[i] = (bracket < 0) ? nouns[i] : nouns[i].substring(0, bracket);
		}

		// Old phrases are dropped before re-registering, so a changed name leaves no stale
		// entries.
		if (!first)
			map.remove(owner);
		// mask runs through every subset of adjectives and noun -1 means adjectives only; the
		// empty phrase is skipped. One adjective and two nouns give 5 shapes in 9 forms each, 45
		// registrations.
		for (int mask = 0; mask < (1 << adjectives.length); mask++)
			for (int noun = -1; noun < nouns.length; noun++)
				for (int casus = 0; casus < 3; casus++)
					for (int artikel = 0; artikel < 3; artikel++)
						if (noun >= 0 || mask > 0) {
							String name = phrase(casus, artikel, mask, noun);
							// Empty for plural indefinite, so the key gets no leading blank.
							String article = article(casus, artikel);
							map.add(article.isEmpty() ? name : article + " " + name,
									new Lemma(owner, gender, (noun < 0) ? 1 : 0, Math.max(noun, 0),
											name.toLowerCase()));
						}
	}

	private String article(int casus, int artikel) {
		return (artikel == 1) ? DEFINITE[casus][gender - 1]
				: (artikel == 2) ? INDEFINITE[casus][gender - 1] : "";
	}

	/**
	 * The declined adjectives selected by mask and the noun alternative (-1 for none), without
	 * article.
	 */
	private String phrase(int casus, int artikel, int mask, int noun) {
		String article = article(casus, artikel);
		// Mixed declension: strong endings where the indefinite article shows none ("ein", plural)
		boolean strong = artikel == 0 || (artikel == 2 && (article.equals("ein") || article.isEmpty()));
		String[][] endings = strong ? STRONG : WEAK;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adjectives.length; i++)
			if ((mask & (1 << i)) != 0) {
				sb.append(sb.length() > 0 ? " " : "").append(adjectives[i]);
				if (adjDeclined[i])
					sb.append(endings[casus][gender - 1]);
			}
		if (noun >= 0) {
			sb.append(sb.length() > 0 ? " " : "").append(nouns[noun]);
			// Singular accusative and dative get the weak noun ending, which is "" for most nouns.
			if (gender < 4 && casus > 0)
				sb.append(nounEndings[noun]);
			else if (gender == 4 && casus == 2 && !nouns[noun].endsWith("n")
					&& !nouns[noun].endsWith("s"))
				sb.append("n");
		}
		return sb.toString();
	}

	/**
	 * @param casus 0 nominative, 1 accusative, 2 dative
	 * @param artikel 0 none, 1 definite, 2 indefinite
	 * @return e.g. "den kleinen Schl&uuml;ssel" for (1, 1)
	 */
	public String getShortName(int casus, int artikel) {
		// Proper names never get an article, whatever kind is asked for.
		if (proper)
			artikel = 0;
		String article = article(casus, artikel);
		// All adjectives and the first noun; with two adjectives the mask is 3.
		String words = phrase(casus, artikel, (1 << adjectives.length) - 1, 0);
		return article.isEmpty() ? words : article + " " + words;
	}

	/**
	 * @param placeholder the text of a placeholder without brackets, e.g. "den obj" or "Einen obj";
	 *            its first word is an article word (isArtikel)
	 * @return the name in the case and with the article kind of that word
	 */
	public String getShortName(String placeholder) {
		String art = placeholder.split(" ")[0];
		// The index decodes as casus + 3 * (artikel - 1): "einen" is 4, giving casus 1 and the
		// indefinite article.
		int i = markerIndex(art);
		String name = getShortName(i % 3, i / 3 + 1);
		return Character.isUpperCase(art.charAt(0)) ? capital(name) : name;
	}

	/**
	 * @return the player's form for a placeholder: "du", "dich" or "dir" by the case of the
	 *         article word, capitalised like it
	 */
	public static String getSubstPlayer(String placeholder) {
		String art = placeholder.split(" ")[0];
		// Only the case of the article word counts; its kind is ignored.
		String name = new String[] {"du", "dich", "dir"}[markerIndex(art) % 3];
		return Character.isUpperCase(art.charAt(0)) ? capital(name) : name;
	}

	/**
	 * @param casus 0 nominative, 1 accusative, 2 dative
	 * @return e.g. "sie" for a feminine name in the nominative, "Ihn" for a masculine accusative
	 */
	public String getPronoun(int casus, boolean upper) {
		// Needs gender from setShortNames; casus must be 0 to 2.
		String s = PRONOUNS[gender - 1][casus];
		return upper ? capital(s) : s;
	}

	/** @return 1 masculine, 2 feminine, 3 neuter, 4 plural */
	public int getGender() {
		return gender;
	}

	/**
	 * @return true if the word names case and article kind in a placeholder (der, den, dem, ein,
	 *         einen, einem; any capitalisation)
	 */
	public static boolean isArtikel(String word) {
		return markerIndex(word) >= 0;
	}

	/**
	 * @param s input text ending with a blank, e.g. "nimm die "
	 * @return length of the article before the last blank plus 1 (here 4), or 0 if the word there
	 *         is no article
	 */
	public int getArticleLength(String s) {
		// The blank search starts before the trailing blank: for "nimm die " it finds position 4
		// and takes "die".
		String word = s.substring(s.lastIndexOf(' ', s.length() - 2) + 1, s.length() - 1);
		// Blanks on both sides stop partial matches such as "de"; the list itself is padded with
		// blanks for this.
		return INPUT_ARTICLES.contains(" " + word + " ") ? word.length() + 1 : 0;
	}

	private static int markerIndex(String word) {
		// Lower-cased, so "Der" and "DER" match as well.
		return Arrays.asList(MARKERS).indexOf(word.toLowerCase());
	}

	private static String capital(String s) {
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
