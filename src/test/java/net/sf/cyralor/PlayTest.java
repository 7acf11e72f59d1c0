/*
 * Drives the window through GameWindow as a player would. Each test sends typed commands and
 * checks that the text each command adds contains an expected piece, and some tests also compare
 * the status line. Most tests play the sample game opened in open. A few tests replace it through
 * load with the small WERKSTATT source, written to a temporary file. Test mode is set after every
 * opening, both in open and in load.
 */
package net.sf.cyralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Spielt das Beispielspiel im Fenster, wie ein Spieler es tut.
 */
public class PlayTest {

	/** Werkstatt: beforeAction in der Grundklasse zweier Dinge, #function im zweiten Feld. */
	private static final String WERKSTATT = String.join("\n", "verb \"schaue\", 1;",
			"verb \"repariere #noun mit #function=istWerkzeug\", 2;",
			"abstract class Ding { int scope(obj o) { return 1; } void beforeAction(int action) { }",
			"	int onAction(int action) { return 0; } }",
			"class Werkstatt : Ding { }",
			"class Stuhl : Ding { setShort(\"der Stuhl\"); moveto(Werkstatt); }",
			"class Hammer : Ding { setShort(\"der Hammer\"); moveto(Werkstatt); with(werkzeug); }",
			"class Held : Ding { moveto(Werkstatt);",
			"	int onAction(int action) { write(\"Aktion \" + action + \"^\"); return 1; } }",
			"int istWerkzeug(obj o) { return o.has(werkzeug); }",
			"void parserError(int code, string wort, obj o) { write(\"Fehler \" + code + \"^\"); }",
			"void main() { setPlayer(Held); }", "");

	/**
	 * A fresh folder for each test holds the t.floyd that load writes; newFile fails if that name
	 * already exists, so load can run only once per test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GameWindow w;

	@Before
	public void open() throws Exception {
		// The constructor opens the sample game and joins its game thread before any command is
		// sent.
		w = new GameWindow(GameWindow.SAMPLE);
		// As SaveLoadTest relies on, the end of the game asks no question in test mode, so a
		// walkthrough can reach the ending without a key press.
		w.floyd.getGame().setTestMode(true);
	}

	@After
	public void close() {
		// Runs after every test, failed ones included, so no window stays open.
		w.close();
	}

	/** Schickt abwechselnd Befehl und erwarteten Ausschnitt der Antwort. */
	private void play(String... cmdAndText) {
		// Steps by two: even entries are commands and odd entries are text expected in their
		// output, so the array must have even length.
		for (int i = 0; i < cmdAndText.length; i += 2) {
			String out = w.send(cmdAndText[i]);
			// The message carries both the command and its whole output, so a failure shows which
			// step went wrong.
			assertTrue(cmdAndText[i] + " -> " + out, out.contains(cmdAndText[i + 1]));
		}
	}

	/** Lädt statt des Beispielspiels ein eigenes ins Fenster. */
	private void load(String source) throws Exception {
		File game = tmp.newFile("t.floyd");
		Files.writeString(game.toPath(), source);
		// Opening the new file replaces the sample game already loaded by open.
		w.ui().openFloydFile(game.getPath());
		w.waitForGame();
		// Test mode is set again on the game that getGame returns once the new file has been
		// opened.
		w.floyd.getGame().setTestMode(true);
	}

	@Test
	public void beforeActionOnSeveralObjects() throws Exception {
		load(WERKSTATT);
		// schaue is verb 1, so Held's onAction printing "Aktion 1" shows the command got past the
		// beforeAction that Stuhl, Hammer and Held all inherit from Ding.
		play("schaue", "Aktion 1");
	}

	@Test
	public void functionSlotAcceptsAndRefuses() throws Exception {
		load(WERKSTATT);
		// Hammer has werkzeug, so istWerkzeug accepts it and verb 2 reaches onAction; the Stuhl
		// lacks it, so the #function slot refuses it and parserError prints code 7.
		play("repariere stuhl mit hammer", "Aktion 2",
				"repariere stuhl mit stuhl", "Fehler 7");
	}

	@Test
	public void timeoutEndsGame() throws Exception {
		// The replace starts a timer on Uhr with 1 right after setPlayer, and the appended Uhr
		// class writes its message and quits on timeout; the check requires the message and no
		// parser error after the quit.
		load(WERKSTATT.replace("setPlayer(Held);", "setPlayer(Held); Uhr.startTimer(1);")
				+ "class Uhr : Ding { void timeout() { write(\"Die Zeit ist um.^\"); quit; } }\n");
		String out = w.send("schaue");
		assertTrue(out, out.contains("Die Zeit ist um.") && !out.contains("Fehler"));
	}

	@Test
	public void commandsAfterDotIncludingMeta() {
		// Commands joined by dots run in one input, meta commands included; the two undos take
		// back "nimm lampe" and then "norden", so schaue shows the starting place again.
		play("norden", "Wachstube",
				"nimm lampe. punkte", "Du hast bisher 0 Punkte erreicht.",
				"zurueck. zurueck", "Eingabe \"norden\" rückgängig gemacht.",
				"schaue", "Grauer Kies");
	}

	@Test
	public void verbSlotsOrdersAndHooks() throws Exception {
		play("l", "Grauer Kies",
				"norden", "Du siehst hier eine alte Öllampe, einen roten Schlüssel, einen blauen Schlüssel und ein Logbuch.",
				"rufe robbi", "rollt Robbi herbei.\n\nDraußen im Nebel tutet ein Schiffshorn",
				"vergleiche roten und blauen schluessel", "gleichen sich",
				"lies logbuch", "blätterst",
				"nimm blauen schluessel", "Du nimmst den blauen Schlüssel.",
				"schliesse truhe mit blauem schluessel auf", "Deckel der Truhe springt auf",
				"untersuche truhe", "Darin liegen Streichhölzer.",
				"hole streichhoelzer aus truhe", "Du nimmst die Streichhölzer heraus.",
				"lege hoelzer ab", "Du legst die Streichhölzer ab.",
				"sage \"hallo welt\"", "Robbi piept: \"hallo welt?\"",
				"frage robbi nach dem schluessel", "Rot - Falltür",
				"robbi, nimm lampe", "Robbi piept zustimmend.\nRobbi nimmt die alte Öllampe.",
				"robbi, lies logbuch", "blinkt ratlos",
				"nimm robbi", "Robbi rollt flink zur Seite.",
				"anzeige drei", "Format 3");
		// Status format 3 shows the room on the left and a time of day on the right.
		assertEquals("Wachstube|21:49", w.status());
		play("anzeige 5", "Format 5");
		// Format 5 leaves the right side of the status line empty.
		assertEquals("Wachstube|", w.status());
	}

	@Test
	public void parserErrors() {
		// After an ambiguity question, a lone word completes the pending input: the bare noun ends
		// in "Was ist damit?", while the question from "nimm" takes the red key; a full command
		// such as inventar runs instead of answering.
		play("norden", "Wachstube",
				"nimm foo", "Das Wort \"foo\" verstehe ich hier nicht.",
				"42", "Wie bitte?",
				"untersuche kanister", "Den kleinen Ölkanister siehst du hier nicht.",
				"lies roten und blauen schluessel", "nur mit einem Ding",
				"vergleiche lampe", "mehrere Dinge",
				"lege lampe ab", "Dafür musst du die alte Öllampe in der Hand halten.",
				"nimm lampe", "Du nimmst die alte Öllampe.",
				"nimm lampe", "Die alte Öllampe hast du doch schon.",
				"nimm lampe aus logbuch", "Das ist dort nicht drin.",
				"lies logbuch jetzt", "unvollständig oder zu lang",
				"schluessel", "Ich bin mir nicht sicher, was du meinst: den blauen Schlüssel oder den roten Schlüssel?",
				"roten", "Was ist damit?",
				"nimm schluessel", "nicht sicher",
				"roten", "Du nimmst den roten Schlüssel.",
				"inventar", "eine alte Öllampe und einen roten Schlüssel.",
				"nimm schluessel", "nicht sicher",
				"inventar", "Du trägst",
				"logbuch", "Was ist damit?");
	}

	@Test
	public void undoSeveralSteps() throws Exception {
		// Two undos remove the descent and the unlocking, so runter is blocked again, while the
		// key stays in the inventory because taking it was not undone.
		play("norden", "Wachstube",
				"nimm roten schluessel", "Du nimmst",
				"schliesse falltuer mit rotem schluessel auf", "Eine Leiter führt hinunter.",
				"runter", "Dunkelheit",
				"zurueck", "Eingabe \"runter\" rückgängig gemacht.",
				"zurueck", "Eingabe \"schliesse falltuer mit rotem schluessel auf\" rückgängig gemacht.",
				"runter", "Dorthin geht es nicht weiter.",
				"inventar", "einen roten Schlüssel.",
				"schliesse falltuer mit rotem schluessel auf", "Eine Leiter führt hinunter.");
		// The unlocking was done twice, but after the undo its score counts once, at 10 points.
		assertEquals("Wachstube|Punkte:10 Züge:5", w.status());
	}

	@Test
	public void walkthroughWithClockTimerAndScore() throws Exception {
		// The two undos after warte also take back the lighting of the beacon, which is lit again
		// in the second part.
		play("norden", "Wachstube",
				"nimm roten schluessel", "Du nimmst",
				"nimm blauen schluessel", "Du nimmst",
				"schliesse truhe mit blauem schluessel auf", "springt auf",
				"nimm streichhoelzer aus truhe", "heraus",
				"schliesse falltuer mit rotem schluessel auf", "Leiter",
				"nimm lampe", "Du nimmst",
				"pronomen", "die alte Öllampe",
				"zuende sie an", "Du zündest die Lampe an.",
				"runter", "Keller",
				"nimm kanister", "Du nimmst",
				"hoch", "Wachstube",
				"hoch", "Laternenraum",
				"fuelle oel in leuchtfeuer", "Öl in den Tank",
				"anzeige 4", "Format 4",
				"zuende leuchtfeuer an", "Lichtstrahl",
				"warte", "Du wartest.",
				"zurueck", "rückgängig gemacht",
				"zurueck", "rückgängig gemacht");
		// Format 4 was chosen before the undone steps, so it still applies and shows the weather
		// on the right.
		assertEquals("Laternenraum|Nebel, Windstärke 6", w.status());
		// 40 points here is the score with the lighting undone.
		play("punkte", "Du hast bisher 40 Punkte erreicht.",
				"zuende leuchtfeuer an", "Lichtstrahl",
				"warte", "Du wartest.",
				"zurueck", "rückgängig gemacht",
				"warte", "Du wartest.",
				"warte", "Das Schiff ändert den Kurs",
				"anzeige 3", "Format 3",
				"warte", "Du hast 100 von 100 Punkten in 18 Zügen erreicht.");
		// Format 3 again shows the clock after the final warte ends the game.
		assertEquals("Laternenraum|21:54", w.status());
	}
}
