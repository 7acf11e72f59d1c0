/*
 * Turns one line of player input into calls on the game's script objects and returns a PR_ code
 * for the caller. parse first checks the whole line against the meta-command table; any other line
 * is split into words, matched to a verb, and then handed to beforeAction, onOrder and onAction on
 * the named objects, followed by daemons and timers. The word list, the ambivalence fields and
 * suspenderrors live across calls, so getWord, setAmbivalent and suspendErrors only affect the
 * parse they belong to. After an ambivalent reply, parse calls itself once with the stored input.
 */
package net.sf.cyralor.command;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

import net.sf.cyralor.exception.FloydException;
import net.sf.cyralor.exception.QuitException;
import net.sf.cyralor.model.ClassList;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.FuncCall;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.ObjectValue;
import net.sf.cyralor.model.expression.StringValue;
import net.sf.cyralor.shortnames.Lemma;
import net.sf.cyralor.shortnames.ShortNames;
import net.sf.cyralor.util.String2Token;

/**
 * Ordnet Eingaben den jeweiligen Verben zu.
 *
 */
public class InputParser {

	public static final int PR_QUIT = 0;      //Spielende
	public static final int PR_EXIT = 1;      //Programm beenden
	public static final int PR_OK = 2;        //Nahm Befehl entgegen
	public static final int PR_RESTART = 3;   //Neustart
	public static final int PR_SAVE = 4;      //SPIELSTAND speichern
	public static final int PR_LOAD = 5;      //SPIELSTAND laden
	public static final int PR_UNDO = 6;      //Undo
	public static final int PR_SCRIPT = 7;    //Skript starten
	public static final int PR_PRONOUN = 8;   //Pronomen geändert
	public static final int PR_POINTS = 9;    //Punkte

	/**
	 * Looked up with the whole, unchanged input, so only an exact match such as "speichern"
	 * returns PR_SAVE; "speichern " or "Speichern" fall through to normal parsing.
	 */
	private static HashMap<String, Integer> metas = new HashMap<String, Integer>()
	{
		private static final long serialVersionUID = 1L;
		{
		put("laden", PR_LOAD);
		put("ende", PR_QUIT);
		put("neustart", PR_RESTART);
		put("speichern", PR_SAVE);
		put("skript", PR_SCRIPT);
		put("zurueck", PR_UNDO);
		put("pronomen", PR_PRONOUN);
		put("punkte", PR_POINTS);
		}
	};

	private static String delimiters = " ?!\",";       //Token-Trennzeichen

	/**
	 * Set by setAmbivalent to remember the input that needs a follow-up answer; parse clears
	 * ambivalent once a real action or the answer arrives.
	 */
	Game game;
	VerbList verblist;
	Boolean suspenderrors;
	Boolean ambivalent;
	String lastinput, avinput;    //Letzte bzw. ambivalente Eingabe
	FClass avclass;               //FClass für ambivalente Eingabe
	FClass rqclass;               //Vom Spieler spezifizierte FClass
	/**
	 * Rebuilt for every parsed line; getWord walks it with wordIndex and handleError reads the
	 * failing word from it.
	 */
	ArrayList<String> wordlist = new ArrayList<String>();
	int wordIndex;

	/**
	 * Konstruktor
	 * ---
	 * @param game   Aktuelles Spiel
	 */
	public InputParser(Game game)
	{
		this.game = game;
		verblist = new VerbList();
		// Registered ahead of any verb added later through addVerb.
		Verb firstverb = new Verb(this.game, "#noun", -1, 1);
		verblist.addVerb(firstverb);
		suspenderrors = false;
		ambivalent = false;
		avclass = null;
		rqclass = null;
	} //InputParser()

	/**
	 * Haupt-Parser-Methode
	 * ---
	 * @param input   Zu verarbeitender Text
	 * @return        Rückgabecode
	 */
	public int parse(String input)
	{
		FuncCall onaction = new FuncCall("onAction");
		FuncCall onorder = new FuncCall("onOrder");
		boolean response = true, handled = false;
		boolean repeat = false;
		int errorcode = -1;
		lastinput = input;

	//Metakommandos
		Integer result =  metas.get(input);
		// A meta-command returns its own code here and skips the turn advance, error reporting and
		// daemons below.
		repeat = false;

		if(result == null)
		{
			// Reset before tokenizing because getWordList may switch the actor when the line
			// starts with an addressed NPC name.
			game.setActor(game.getPlayer());    //Spieler als Actor
			wordlist.clear();
			wordlist = getWordList(input);

	//Verb finden
			Verb verb = verblist.findVerb(wordlist);

	//Verben ausführen
			if(verb != null)
			{
				try {
						errorcode = verb.getErrorCode();
						if (errorcode < 0)
						{
							if(verb.getAction() >= 0)
							{
								// A new action supersedes a pending question, so a later bare noun
								// is answered with "Was ist damit?" rather than reparsing the old
								// input.
								ambivalent = false;    //Rückfrage ist mit einem anderen Befehl erledigt
//Aktions-Eigenschaft
								IntValue iv = new IntValue(verb.getAction());
//beforeAction für alle Klassen mit Funktion <beforeAction> aufrufen
								beforeActionForAllClasses(iv);
//onOrder
								if(!game.playerIsActor())
								{
									onorder.setParamCount(1);
									onorder.setObject(game.getActor());
									onorder.setParam(0, iv);
									// Only a zero result lets the order go ahead; a nonzero result
									// skips onAction and also the daemons and timers for this
									// turn.
									response = onorder.eval().getInt() == 0;
								}

								if(response)
								{
//onAction
									onaction.setParamCount(1);
	// With exactly one first object it becomes the game's noun; with two or more the noun is left
	// as it was.
	if(game.getFirst().size() == 1) game.setNoun(game.getFirst().peek());

									while(game.getFirst().hasMoreClasses())
									{
										onaction.setObject(game.getFirst().getNextClass());
										onaction.setParam(0, iv);
										// Every first and second object is asked, even after one
										// has already handled the action.
										if(onaction.eval().getInt() != 0) handled = true;
									}

	//Zweites Objekt
									while(game.getSecond().hasMoreClasses())
									{
										onaction.setObject(game.getSecond().getNextClass());
										onaction.setParam(0, iv);
										if(onaction.eval().getInt() != 0) handled = true;
									}

	//Kommando nicht behandelt?
									if(!handled)
									{
										// The actor's onAction is the fallback; if it also returns
										// 0 the fixed refusal text is written.
										onaction.setObject(game.getActor());
										onaction.setParam(0, iv);
										if(onaction.eval().getInt() == 0)
											game.write("Das geht leider nicht.^");
									}

	//Spielzeit-Daemons und Timeouts
		if(game.runTimerDaemons())
		{
		handleDaemons();
		handleTimers();
		}
								}
							}
							else            //Keine Aktion (nur Objekt genannt)
							{
								// A bare object name answers an earlier question: the named class
								// is stored as the requested class and the remembered input is
								// parsed again after this call.
								if(ambivalent)
								{
									rqclass = game.getFirst().getNextClass();
									repeat = true;
									ambivalent = false;
								}
								else
									game.write("Was ist damit?^");
							}
						}
				} catch (QuitException e)
					{
						// A quit raised by any script call returns the end-of-game code at once,
						// skipping nextTurn and the reset of suspenderrors.
						return handleGameEnd();
					} catch(Exception e)
					{
						// Any other script failure is shown and then reported like an unknown word
						// through parserError.
						game.write(FloydException.verboseException(e));
						errorcode = Verb.PE_DONT_UNDERSTAND;
					}
			}
			else                       //Verb nicht gefunden
			{
				errorcode = Verb.PE_DONT_UNDERSTAND;
			}

			// Errors are reported only when errorcode is 0 or higher and no caller has suspended
			// them for this line.
			if(errorcode >= 0 && ! suspenderrors)    //Fehler
				  handleError(errorcode, verb);
			// The turn advances for every non-meta input, including ones that failed to parse.
			game.nextTurn();
			result = PR_OK;
		}
		suspenderrors = false;    //Das kurzfristige Sperren gilt nur hierfür

		if (repeat)
		{
			// The result of the nested parse is ignored, and rqclass is cleared only after it, so
			// getRequestedClass returns the chosen class only during the repeated parse.
			parse(avinput);
			rqclass = null;
			avclass = null;
		}

		return result;
	} //parse()

/**
 * beforeActionForAllClasses
 * ---
 *
 * @param action
 * @throws Exception
 */
	private void beforeActionForAllClasses(IntValue action) throws Exception
	{
		// The call is evaluated only on classes that define beforeAction, and each receives the
		// same action value.
		FuncCall beforeaction = new FuncCall("beforeAction");
		beforeaction.setParamCount(1);

//beforeAction für alle Klassen mit gültiger Funktion <beforeAction> aufrufen
		for(FClass obj: game.getClassList())
		{
			Function fn = obj.getFunc("beforeAction");
			if(fn != null)
			{
				beforeaction.setObject(obj);
				beforeaction.setParam(0, action);
				beforeaction.eval();
			}
		}
	} //beforeActionForAllClasses()

/**
 * handleDaemons
 * ---
 * @throws QuitException
 */
	private void handleDaemons() throws QuitException
	{
		ClassList daemons = game.getDaemons();

		if(!daemons.isEmpty())
		{
			try {
				FuncCall daemon = new FuncCall("daemon");
				daemon.setParamCount(0);
				// The loop sits inside the try, so one failing daemon stops the remaining daemons
				// for this turn.
				while(daemons.hasMoreClasses())
				{
					daemon.setObject(daemons.getNextClass());
					daemon.eval();
				}
			} catch (QuitException e)
			{
				// Rethrown so that parse's handler can end the game.
				throw e;
			} catch (Exception e)
			{
				game.write("Fehler bei Aufruf von <daemon>^" + FloydException.verboseException(e));
			}
		}
	} //handleDaemons()

/**
 * handleTimers
 * ---
 * @throws QuitException
 */
	private void handleTimers() throws QuitException {
		ClassList timers = game.getTimers();

		if(!timers.isEmpty())
		{
			try {
//Timeouts / neu registrieren
				ClassList outlist = new ClassList();
				FuncCall timer = new FuncCall("timeout");
				timer.setParamCount(0);

				// Timed-out classes first get their timeout call and are collected; they are
				// registered again only after the walk over the timer list is finished.
				while(timers.hasMoreClasses())
				{
					FClass fc = timers.getNextClass();
					if(fc.isTimeOut())
					{
						outlist.add(fc);
						timer.setObject(fc);
						timer.eval();
					}
				}
				// The collected list is reset before it is read back for re-registration.
				outlist.reset(false);
				while(outlist.hasMoreClasses())
					game.registerTimer(outlist.getNextClass(), false, 0);

			} catch (QuitException e)
			{
				throw e;
			} catch (Exception e)
			{
				FloydException.verboseException(e);
				game.write("Fehler bei Aufruf von <timeout>^" + FloydException.verboseException(e));
			}
		}
	} //handleTimers()

/**
 * handleGameEnd
 * ---
 * @return Parsercode
 */
	private int handleGameEnd() {
		// In test mode the game simply goes on with PR_OK, and a running script ends the program
		// without asking. Otherwise keys are read until 'w', which returns PR_RESTART, or 'b',
		// which returns PR_EXIT; all other keys are ignored.
		int key;

		if(!game.isTestMode())
		{
			if(!game.getUI().scriptIsRunning())
			{
				game.write("^^--- Spielende ---^");
				game.write("Spiel wiederholen oder beenden (w/b)? ");
				game.getUI().enableInput(false);

				do {
					key = game.getUI().getKey();
					if(key == 'w') return PR_RESTART;
				} while (key != 'b');
				game.write("b^");
				return PR_EXIT;
			}
			return PR_EXIT;
		}
		return PR_OK;
	} //handleGameEnd()

/**
 * handleError
 * ---
 */
	private void handleError(int errorcode, Verb verb)
	{
		try {
			// parserError receives the error code, the offending word and a related object.
			Function fn = game.getGlobFuncMap().get("parserError");
			FuncCall parsererror = new FuncCall(fn);
			parsererror.setParamCount(3);

//Errorcode, Fehlerwort und ggf. zugehörige Klasse finden
			IntValue iv = new IntValue(errorcode);
			parsererror.setParam(0, iv);

			StringValue sv;
			ObjectValue ov;
			if (verb != null)
			{
				// With a verb, the word at the verb's last index is used, or "unbekannt" if that
				// index lies past the word list; the object is the verb's last class, else the
				// actor.
				int i = verb.getLastWord();    //Fehlerwort
				if (wordlist.size() > i)
					sv = new StringValue(wordlist.get(i));
				else
					sv = new StringValue("unbekannt");

				FClass fc = verb.getLastClass() != null ? verb.getLastClass() : game.getActor();
				ov = new ObjectValue(fc);
			}
			else
			{
				if(wordlist.size() > 0)
					sv = new StringValue(wordlist.get(0));
				else
					sv = new StringValue("unbekannt");

				ov = new ObjectValue(game.getActor());    //Klasse
			}
			parsererror.setParam(1, sv);
			parsererror.setParam(2, ov);

//parserError aufrufen
			parsererror.eval();
		} catch (Exception e)
		{
			// Any failure while building or running parserError is reduced to this fixed message.
			game.write("Fehler bei Aufruf von <parserError>^");
		}
	} //handleError()

/**
 * getWordList
 * ---
 * @param input
 * @return   ArrayList mit Inputwörtern
 */
	private ArrayList<String> getWordList(String input)
	{
		String2Token t = new String2Token(input, InputParser.delimiters, true);
		String s;
		ArrayList<String> wordlist = new ArrayList<String>();
		char c;
		boolean quote = false, first = true;
		String quota="";

		// Rewinds the cursor that getWord uses to the new list.
		wordIndex = 0;
		while (t.hasMoreTokens())
		{
//Nächsten Eingabe-Token holen
			s = t.nextToken();
			c = s.charAt(0);
			// Ordinary words go into the list, or into the quoted text while inside quotes;
			// delimiter tokens outside quotes are dropped.
			if ((InputParser.delimiters.indexOf(c)) == -1)  //Kein Eingabetrennzeichen
			{
				if (!quote) wordlist.add(s);
				else quota += s;    //An bisherigen zitierten Text anhängen
			}
			else
			{
				switch(c)
				{
					case ',':
						if(!quote)
						{

					// Only the first comma is checked for an NPC address; later commas are kept as
					// "," words.
					if(!first) wordlist.add(",");
					else
					{
//Text vor dem ersten Komma ein NPC-Name?
						String name = "";
						for (int i = 0; i < wordlist.size(); i++)
						{
							name += wordlist.get(i);
							if (i < wordlist.size()-1)    //Vor dem Komma nicht mehr trennen
								name += " ";
						}


						// Example: for "hans, nimm lampe" the words before the comma give "hans";
						// if the short-names map knows it, the list is emptied and that class
						// becomes the actor, so only "nimm lampe" remains as the command.
						Lemma lemma = game.getShortNamesMap().getLemma(name);
						if (lemma != null)
						{
							wordlist.clear();
							FClass fc = lemma.getFClass();
							game.setActor(fc);
						}
						else
						{
							wordlist.add(",");
						}
					first = false;
					}
				} break;
				case '"':
					quote = !quote;
					if(!quote)
					{
						// Inside quotes, spaces and other delimiters are kept, so a quoted phrase
						// such as "hallo welt" becomes a single word with its quotes; an opening
						// quote that is never closed leaves its text out of the list.
						quota = "\"" + quota + '"';
						wordlist.add(quota);
					}
					quota="";
					break;
				default:
					if (quote) quota += s;
			}
		}
	}

		return wordlist;
	} //getWordList()

/**
 * addVerb
 * ---
 * @param verb
 */
	public void addVerb(Verb verb)
	{
		verblist.addVerb(verb);
	}

/**
 * getVerbListSize
 * ---
 * @return   Länge der Verbliste
 */
	public int getVerbListSize()
	{
		return verblist.getSize();
	} //getVerbListSize()

/**
 * getVerbList
 * ---
 * @return   die Verbliste
 */
	public VerbList getVerbList() {
		return verblist;
	}

/**
 * suspendErrors
 * ---
 * @param suspenderrors   Status
 */
	public void suspendErrors(Boolean suspenderrors)
	{
		this.suspenderrors = suspenderrors;
	} //suspendErrors()

	public void setAmbivalent(FClass fc)
	{
		ambivalent = true;
		avinput = lastinput;
		avclass = fc;
	}

	public FClass getAmbivalentClass()
	{
		return avclass;
	}

	public FClass getRequestedClass()
	{
		return rqclass;
	}

	/** autoComplete
	* ---------
	* Vervollständigt das letzte Wort, soweit möglich (ClassElement)
	*
	* @param input String
	*/
	public String autoComplete(String input)
	{
		int space = input.lastIndexOf(' '), offset;
		String lastWord, name;
		String result = "";
		if (space > 0)
		{
		ShortNames sn = new ShortNames();
		// The split point moves left by whatever length getArticleLength reports, so that text is
		// part of lastWord and is replaced together with it.
		offset = sn.getArticleLength(input.substring(0, space+1));
		space -= offset;
		}

		lastWord = (space < 0) ? input : input.substring(space+1);
		if(lastWord.length() > 0)
		{
			name = game.getShortNamesMap().getNameForAutoComplete(lastWord, game);
			// An empty name means no completion, and the method then returns "" instead of the
			// input.
			if (!name.equals(""))
				result = (space < 0) ? name : (input.substring(0, space)) + " " + name;
		}
		return result;
	}

	public void storeVerblist(PrintWriter f)
	{
		verblist.store(f);
	}

	public void restoreVerblist(BufferedReader f) throws Exception
	{
		verblist.restore(f);
	}

/**
 * firstWord
 * ---
 * erstes Wort aus Inputwortliste
 */
	public void firstWord()
	{
		wordIndex = 0;
	} //firstWord()

/**
 * getWord
 * ---
 * @return   nächstes Wort
 */
	public String getWord()
	{
		String result = "";
		// When the list runs out, "" is returned and the cursor goes back to the start, so the
		// next call yields the first word again.
		if (wordIndex < wordlist.size())
		{
			result = wordlist.get(wordIndex);
			wordIndex++;
		}
		else wordIndex = 0;
		return result;
	} //getWord()
} //InputParser
