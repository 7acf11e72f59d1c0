package net.sf.cyralor.command;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import net.sf.cyralor.model.ClassList;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.FuncCall;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.expression.ObjectValue;
import net.sf.cyralor.shortnames.Lemma;
import net.sf.cyralor.util.Helpers;
import net.sf.cyralor.util.String2Token;

public class Verb {
	static final int ST_TEXT = 0, // Bezeichnung eines Textliterals
			ST_FUNCTION = 1, // Bezeichnung einer Funktion Array of functions
			ST_HELD = 2, // Okkasiv (Olaf hat das !Ding!)
			ST_INSIDE = 3, // Denominativ (Das Ding ist in !der Kiste!)
			ST_MULTI = 4, // Verb darf weitere Objekte enthalten
			ST_NOUN = 5, // Nomen
			ST_NUMBER = 6, // wenn eine nummer erwartet wird
			ST_QUOTE = 7, // wenn ein string erwartet wird
			ST_REACHABLE = 8, // Objekt, aber nicht Actor
			ST_SINGLE = 9, // Direktes Objekt
			ST_TOPIC = 10, // wenn eine angabe erwartet wird
			ST_OOS = 11; // Out of scope

	static final int MAXTOKEN = 7;

	// Fehlercodes:

	static final int PE_UNKNOWN_WORD = 0,
			PE_OUT_OF_SCOPE = 1,
			PE_SINGLE_EXPECTED = 2,
			PE_MULTI_EXPECTED = 3,
			PE_REACHABLE = 4,
			PE_HELD = 5,
			PE_INSIDE = 6,
			PE_FUNCTION = 7,
			PE_INCOMPLETE = 8,
			PE_DONT_UNDERSTAND = 11;

	private int action,
			errorcode,
			lastword,
			lasttoken,
			listindex,
			weight;

	private String pattern;

	private FClass lastclass,
			insidesecond;

	private boolean isMetaVerb,
			ambiguous;

	private ArrayList<HashMap<String, Boolean>> tokenlist;

	private ArrayList<Integer> tokentypes;
	
	private HashSet<Character> firstchar;

	private String[] functions = new String[2];

	private Game game;

	private static HashMap<String, Integer> tokens = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;

		{
			put("#function", ST_FUNCTION);
			put("#held", ST_HELD);
			put("#inside", ST_INSIDE);
			put("#multi", ST_MULTI);
			put("#noun", ST_NOUN);
			put("#number", ST_NUMBER);
			put("#quote", ST_QUOTE);
			put("#reachable", ST_REACHABLE);
			put("#single", ST_SINGLE);
			put("#topic", ST_TOPIC);
			put("#oos", ST_OOS);
		}
	};

	private static HashMap<String, Integer> numerals = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;

		{
			put("alle", 0);
			put("zwei", 2);
			put("drei", 3);
			put("vier", 4);
			put("fuenf", 5);
			put("sechs", 6);
			put("sieben", 7);
			put("acht", 8);
			put("neun", 9);
			put("zehn", 10);

		}
	};

	/**
	 * Builds one token slot per space-separated group; "|" separates alternatives within a slot.
	 * The trailing space appended to the pattern makes the last group close like the others.
	 */
	public Verb(Game game, String pattern, int action, int isMetaverb) {
		String s;
		this.game = game;
		this.pattern = pattern;
		tokenlist = new ArrayList<HashMap<String, Boolean>>();
		tokentypes = new ArrayList<Integer>();
		firstchar = new HashSet<Character>();
		
		ambiguous = false;
		Integer i, value = 0;
		int fi = 0;
		boolean first = true;
		HashMap<String,Boolean> altwords = new HashMap<String,Boolean>();
		// Delimiters are returned as tokens, so " " closes a slot and "|" is skipped, keeping all
		// alternatives in one map.
		String2Token t = new String2Token(pattern + ' ', "| ", true);
		this.action = action;
		isMetaVerb = (isMetaverb != 0);
		while (t.hasMoreTokens()) {
			s = Helpers.umlReplace(t.nextToken());
			if (!s.equals(" ") && !s.equals("|")) {
				// A word with "=" names a function; its text after "=" is stored in functions under
				// the index that match gives its slot in listindex, and the slot becomes
				// ST_FUNCTION.
				if (s.indexOf('=') < 0) {
					i = tokens.get(s);
					if (i == null)
						value = ST_TEXT;
					else
						value = i.intValue();
				} else {
					s = s.substring(s.indexOf('=') + 1);
					functions[fi] = s;
					value = ST_FUNCTION;
				}
				// The slot's type is that of its last alternative, since value is overwritten per
				// word but added to tokentypes only at the space.
				altwords.put(s,true);
				// Only the first slot feeds firstchar: a literal adds its initial, a quote adds
				// '"', any other token admits every lowercase letter.
				if (first) {
					switch (value) {
					case ST_TEXT: {
						firstchar.add(s.charAt(0));
						break;
					}
					case ST_QUOTE: {
						firstchar.add('"');
						break;
					}
					default:
						for (char c='a'; c<='z'; c++)
							firstchar.add(c);
					}
				}
			} else {
				if (s.equals(" ")) {
					tokentypes.add(value);
					// As listindex in match: 0 for the first object slot, 1 for all after it.
					if (value != ST_TEXT && value != ST_NUMBER && value != ST_QUOTE && value != ST_TOPIC)
						fi = 1;
					tokenlist.add(altwords);
					altwords = new HashMap<String,Boolean>();
					first = false;
				}
			}
		}

	}

	/**
	 * Scans words from lastword and collects the classes named there for the current token,
	 * checking each against the token's rule. Updates lastword, weight and errorcode, and always
	 * leaves listindex at 1, so a second call fills the second argument.
	 */
	ClassList findClass(ArrayList<String> wordlist) {
		ClassList result = new ClassList();
		Lemma lemma;
		ClassList siblings, tmp;
		boolean more = false, inmulti = false, inscope = false, ok;
		int i, j, k, max;
		FClass avclass, rqclass;
		Function fn;
		FuncCall fc;
		ObjectValue ov;
		String classname, alter;
		StringBuffer sb;

		// Initialer Lauf zum Suchen der Klasse

		i = lastword;
		j = 0;
		sb = new StringBuffer();

		while (i < wordlist.size()) {

			// Ermittle mögliche Schreibweisen des Klassennamens aus den
			// Teilwörtern der Eingabe

			sb.append(wordlist.get(i));
			classname = sb.toString();

			// Finde für die wörter ab lastword die zugehörige Klasse.

			lemma = game.getShortNamesMap().getLemma(classname, game);
			lastclass = (lemma == null ? null : lemma.getFClass());

			// Leere sb, wenn das Wort alleine zu einem gültigen Lemma wird.

			if (lastclass != null && i < wordlist.size() - 1) {
				// A longer lemma made with the next word wins; the current match is deferred so
				// multi-word names are not split.
				alter = classname + ' ' + wordlist.get(i + 1);
				ok = game.getShortNamesMap().getLemma(alter) == null;
			} else
				ok = true;

			if (lastclass != null && ok) {

				// Klasse gefunden. Prüfe Bereich und mögliche Zusatzgenitive.

				avclass = game.getInputParser().getAmbivalentClass();
				rqclass = game.getInputParser().getRequestedClass();
				if (avclass == lastclass && rqclass != null)
					lastclass = rqclass; // Zusatzgenitiv ist einziger...
				// Out-of-scope tokens accept classes regardless of scope.
				inscope = lastclass.hasScope(game) || tokentypes.get(lasttoken) == ST_OOS;
				// The requested class is the only one; its siblings are not taken as well.
				siblings = lastclass == rqclass ? null : lastclass.getSiblings(classname, game, true);

				// Ggf. Sonderbehandlung für mehrdeutige Klassen

				if (siblings != null && rqclass == null && lemma.getGender() != 4
						&& lemma.getAdjective() == 0 && siblings.size() > 0) {
					tmp = siblings;
					// ggf. eigene Klasse dazuzählen, wenn sie im Scope ist.
					if (inscope)
						tmp.add(lastclass);
					k = tmp.size();
					// Several candidates: asks the player, records lastclass as ambivalent and
					// stops the scan with ambiguous set, so VerbList stops trying verbs.
					if (k > 1) {

						// Ich bin mir nicht sicher...
						alter = "Ich bin mir nicht sicher, was du meinst: ";
						alter += tmp.get(0).getShort(1, 1);
						for (int l = 1; l < k; l++) {
							alter += (l < k - 1 ? ", " : " oder ");
							alter += tmp.get(l).getShort(1, 1);
						}
						alter += "?^";
						game.write(alter);
						game.getInputParser().suspendErrors(true);

						game.getInputParser().setAmbivalent(lastclass);
						inscope = false;
						ambiguous = true;
						i = wordlist.size(); // vorzeitig abbrechen
					} else {
						lastclass = tmp.get(0);
						inscope = true;
					}
				}

				k = 0;
				try {
					// The game variable "number" caps how many siblings are tried; 0 or an error
					// means all of them.
					max = game.getVarByName("number").getInt();
				} catch (Exception e) {
					max = 0;
				}
				if (siblings != null)
					if (max == 0 || max > siblings.size())
						max = siblings.size();
				// Tries lastclass, then each sibling in turn until one fits or max is reached.
				do {

					ok = false;
					if (inscope) {

						j++;
						lastclass.setIndexOfName(lemma.getIndex());

						// Mal sehen, ob weitere Klassen dazugenommen werden sollen.

						more = (i < wordlist.size() - 1 && (",".equals(wordlist.get(i + 1))
								|| "und".equals(wordlist.get(i + 1))));

						// Je nachdem welches Token als nächstes dran ist, Code
						// ausführen. Offenbar wurde das vorangegangene Token verarbeitet,
						// und das für die Klasse passende Muster gefunden.

						switch (tokentypes.get(lasttoken)) {
						case ST_SINGLE:

							// Das ist eine Direktverbindung zum Verb. Wenn
							// "more" noch wahr ist ODER keine weiteren klasse rangelassen
							// werden, gibt es einen Fehler.

							if (more || lemma.getGender() == 4) {
								errorcode = PE_SINGLE_EXPECTED;
								more = false;
							} else
								ok = true;
							break;

						case ST_MULTI:
							ok = more || inmulti || lemma.getGender() == 4;
							if (ok)
								inmulti = true;
							else
								errorcode = PE_MULTI_EXPECTED;
							break;
						case ST_INSIDE:
							// Das Verb erwartet eine Verbindung des Objekts mit
							// einer Klasse. Diese wird im previous Argument mitgeliefert.
							if (listindex != 0) { // Im zweiten Argument müssen alle von
								// first enthalten sein...
								ok = true;
								for (FClass p : game.getFirst()) {
									if (!p.in(lastclass))
										ok = false;
								}
							} else {
								insidesecond = lastclass;
								ok = true;
							}
							if (!ok)
								errorcode = PE_INSIDE;
							break;

						case ST_HELD:
							// Objekt muss vom Actor gehalten werden oder der Actor selbst sein
							ok = lastclass.in(game.getActor()) || lastclass == game.getActor();
							if (!ok)
								errorcode = PE_HELD;
							break;
						case ST_FUNCTION:
							try {
								fn = game.getGlobFuncMap()
										.get(functions[listindex]);
								fc = new FuncCall(fn);
								fc.setParamCount(1);
								ov = new ObjectValue(lastclass);
								fc.setParam(0, ov);
								// The function is called with the class as its only argument; only
								// a result of 1 accepts it.
								ok = fc.eval().getInt() == 1;
							} catch (Exception e) {
								game.write("Fehler bei der Auswertung von #function^");
								ok = false;
							}
							if (!ok)
								errorcode = PE_FUNCTION;
							break;

						case ST_OOS:
						case ST_NOUN:
							ok = true;
							break;

						case ST_REACHABLE:
							ok = !lastclass.in(game.getActor());
							if (!ok)
								errorcode = PE_REACHABLE;
							break;

						}
					} else
						errorcode = PE_OUT_OF_SCOPE;

					if (ok) {
						if (!result.contains(lastclass))
							result.add(lastclass);
						lastclass.setUsed(true);

						// Gehe zum nächsten Klassennamen (oder Text...)

						lastword = i + 1;

						// Gibt es noch mehr Klassen, die durch
						// Kommas oder "und" getrennt ab folgen?
						// Frage in beiden Fällen die nachfolgande Klasse ab.

						if (more) {
							// Clears up to 255 chars; a longer accumulated name keeps its tail.
							sb.delete(0, 255); // Klassennamen neu aufbauen
							i++; // Auch gleich die nächste überspringen
						}

						// Im zweiten Argument müssen alle Klassen aus first
						// enthalten sein.
						if (listindex == 1 && insidesecond != null) {
							for (FClass f1 : game.getFirst()) {
								for (FClass r : result) {
									if (!f1.in(r)) {
										ok = false;
										lastclass = insidesecond;
										errorcode = PE_INSIDE;
										i = wordlist.size();
									}
								}
							}
						}

					} else {
						// errorcode -1 here lets later siblings retry; with nothing left to try
						// the scan ends.
						if (siblings != null && (k < max || result.size() > 0))
							errorcode = -1;
						else
							i = wordlist.size(); // Vorzeitig abbrechen, weil nichts passt.
					}

					// Initialisiere für hier und bei PE-OUT_OF_SCOPE
					// den nächsten Wurf
					ok = !ambiguous && siblings != null && k < max;

					if (ok) {
						lastclass = siblings.get(k++);
						inscope = lastclass.hasScope(game);
					} else {
						k = max;
					}

				} while (ok);
			} else
				sb.append(" ");
			i++;
		}
		// No match, or a trailing "und" or "," with nothing after it, counts as an unknown word
		// unless an error is already set.
		if (more || j == 0) {
			if (errorcode < 0)
				errorcode = PE_UNKNOWN_WORD;
			if (more)
				lastword++;
		}
		weight += j;
		listindex = 1;
		return result;
	}

	/**
	 * Tries the pattern against the input and returns this verb whenever the word count and first
	 * character allow it, even with errorcode set. Callers must check getErrorCode; weight counts
	 * matched tokens and classes to rank near misses.
	 */
	Verb match(ArrayList<String> wordlist) {
		HashMap<String, Boolean> altwords = new HashMap<String, Boolean>();
		ClassList[] lists = new ClassList[2];
		int t, n;
		Verb result = null;
		String s;
		Integer i;
		StringBuffer sb;

		// Den errorcode zunächst auf "alles ok" setzen

		errorcode = -1;
		lastword = 0;
		lasttoken = 0;
		listindex = 0;
		weight = 0;
		lastclass = null;
		insidesecond = null;
		ambiguous = false;

		// Each token uses at least one word, so fewer words than tokens can never match and
		// wordlist.get(0) needs at least one word.
		if (tokenlist.size() <= wordlist.size()) { // Wenn die Anzahl der
			// Token größer ist, kann nichts
			// passen...

			if (firstchar.contains(wordlist.get(0).charAt(0))) {

				// Prüfe den ersten Buchstaben
				
				while (lasttoken < tokenlist.size() && errorcode < 0) {

					// Solange alles stimmt, kontrolliere jedes token auf Zuständigkeit

					t = tokentypes.get(lasttoken);
					switch (t) {
					case ST_SINGLE:
					case ST_MULTI:
					case ST_REACHABLE:
					case ST_INSIDE:
					case ST_HELD:
					case ST_FUNCTION:
					case ST_NOUN:
					case ST_OOS:

						// Objektliste für das aktuelle Argument suchen

						n = listindex;
						lists[n] = findClass(wordlist);
						if (!lists[n].isEmpty()) {
							if (n == 0)
								game.setFirst(lists[0]);
							else
								game.setSecond(lists[1]);
						} else {
							weight++;
							if (errorcode < 0)
								errorcode = PE_UNKNOWN_WORD;
						}
						break;

					case ST_TEXT:
						altwords = tokenlist.get(lasttoken);
						// Also accepts the word with a trailing "e" added, so "nimm" matches a
						// pattern word "nimme".
						if (altwords.get(wordlist.get(lastword)) != null
								|| altwords.get(wordlist.get(lastword) + "e") != null)
							lastword++;
						else
							errorcode = PE_UNKNOWN_WORD;
						break;

					case ST_NUMBER:
						try {
							i = numerals.get(wordlist.get(lastword));
							if (i == null)
								i = new Integer(wordlist.get(lastword));
							game.setNumber(i);
							lastword++;
						} catch (Exception e) {
							errorcode = PE_UNKNOWN_WORD;
						}
						break;
					case ST_QUOTE:
						s = wordlist.get(lastword);
						if (s.charAt(0) != '"'
								|| s.charAt(s.length() - 1) != '"')
							errorcode = PE_UNKNOWN_WORD;
						else {
							game.setQuote(s.substring(1, s.length() - 1)); // ohne
																		// Guilmets
																		// sichern
							lastword++;
						}
						break;

					case ST_TOPIC:
						// The topic runs up to the first word of the following slot, or to the end
						// of input. If it is the last slot, altwords still holds the previous map.
						if (lasttoken < tokenlist.size()-1)
							altwords = tokenlist.get(lasttoken + 1);
						sb = new StringBuffer();
						while (lastword < wordlist.size()
								&& altwords.get(wordlist.get(lastword)) == null) {
							sb.append(wordlist.get(lastword)).append(' ');
							lastword++;
						}
						game.setTopic(sb.toString().trim());
						break;
					}
					lasttoken++;

					// Eingabe schon zu Ende, aber noch Token übrig:
					// das Muster ist unvollständig.

					if (lastword == wordlist.size() && lasttoken < tokenlist.size())
						errorcode = PE_INCOMPLETE;
					if (errorcode < 0)
						weight++;
				}
				result = this;
			}
		}
		// Unused words leave PE_INCOMPLETE; a leading article at the break is skipped so lastword
		// points at the next content word. With all words used, lastword is clamped to the last
		// index.
		if (lastword < wordlist.size()) {
			if (errorcode < 0)
				errorcode = PE_INCOMPLETE;
			if (",der,die,das,den,dem,einen,".indexOf("," + wordlist.get(lastword) + ",") >= 0)
				lastword++;
		} else
			lastword = wordlist.size() - 1;
		return result;
	}

	public int getWeight() {
		return weight;
	}

	public int getErrorCode() {
		return errorcode;
	}

	public boolean isAmbiguous() {
		return ambiguous;
	}

	public int getLastWord() {
		return lastword;
	}

	public int getAction() {
		return action;
	}

	public FClass getLastClass() {
		return lastclass;
	}

	public boolean isMeta() {
		return isMetaVerb;
	}

	/**
	 * Writes pattern, action and meta flag each followed by '"'; restore reads them in the same
	 * order.
	 */
	public void store(PrintWriter f) {
		f
				.print(pattern + '"' + action + '"' + (isMetaVerb ? 1 : 0)
						+ '"');
	}

	public static Verb restore(BufferedReader f) throws Exception {
		String pattern;
		int action, isMetaVerb;

		pattern = FloydData.readString(f);
		action = FloydData.readNumber(f);
		isMetaVerb = FloydData.readNumber(f);
		return new Verb(FloydData.game, pattern, action, isMetaVerb);
	}

}
