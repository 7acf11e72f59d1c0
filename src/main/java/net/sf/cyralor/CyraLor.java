package net.sf.cyralor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackReader;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;

import net.sf.cyralor.command.InputParser;
import net.sf.cyralor.command.Scripting;
import net.sf.cyralor.exception.ErrorListException;
import net.sf.cyralor.exception.FloydException;
import net.sf.cyralor.exception.ParserException;
import net.sf.cyralor.lexer.Lexer;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.node.Start;
import net.sf.cyralor.parser.Parser;
import net.sf.cyralor.ui.FloydUI;
import net.sf.cyralor.ui.IFloydUI;
import net.sf.cyralor.util.CryptReader;
import net.sf.cyralor.util.CryptWriter;
import net.sf.cyralor.util.Helpers;

/**
 * Diese Klasse aktiviert die grafische Oberfläche und enthält das
 * Interface zwischen Klassen der UI und runtime. Die Methoden dieser 
 * Klasse werden von Klassen des User Interface gerufen.
 *
 */
public class CyraLor {

	/**
	 * The logger name does not follow the class's package name, so logging configuration must use
	 * this exact name.
	 */
	private static final Logger logger = Logger.getLogger("cyralor.CyraLor");

	/** Zeiger auf die Schnittstelle zur grafischen Oberfläche */
	IFloydUI floydui = null;

	// derzeit geladenes Spiel
	Game game;
	// der Dateiname der zuletzt geöffneten Floyd-Datei 
	String filename;
	// der Zeichensatz der zuletzt geladenen Datei 
	String charset = "UTF-8";
	
	/** Verschlüsselungscode für .floyds-Dateien. */
	private static String CODEPWD = "CODEPWD_PLACEHOLDER";
	
	/**
	 * This is non-null only while startScript runs. processInput uses it to stop the script on
	 * quit or exit.
	 */
	Scripting script = null;
	
	/** True when the last storeGame wrote its file. */
	boolean stored;

	/**
	 * Konstruktor, der die grafische Oberfläche aktiviert.
	 */
	public CyraLor() {
		// The look-and-feel must be set before FloydUI is created at the end of the constructor,
		// or the UI will not use it.
		if (Helpers.os() == Helpers.OS_WIN) {
			try {			
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				// The version check is a substring test, so any version string containing "1.5" or
				// "1.6" matches.
				if (System.getProperty("java.version").indexOf("1.5") >= 0) 
					System.setProperty("swing.aatext", "true");
				if (System.getProperty("java.version").indexOf("1.6") >= 0) 
					System.setProperty("awt.useSystemAAFontSettings", "lcd");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// These properties only take effect if they are set before the first AWT or Swing window
		// exists.
		if (Helpers.os() == Helpers.OS_MAC) {
			// Mac OS
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Floyd");
			System.setProperty("apple.laf.awt.brushMetalLook", "true");
		}
		floydui = new FloydUI(this);
	}
	

	/**
	 * Startet die Anwendung.
	 * @param arguments Befehlszeile (nur ein Parameter)
	 */
	public static void main(String[] arguments) {
		CyraLor floyd = new CyraLor();		
		// Any other number of arguments starts the UI with no game loaded.
		if (arguments.length == 1) {
			String filename = arguments[0];
			logger.info(new StringBuilder("argument: ").append(filename).toString());
			floyd.floydui.openFloydFile(filename);
		}
	}

	
	/** Setzt den Dateinamen des Spiels. 
	 * @param filename der Dateiname */
	public void setSource(String filename) {
		this.filename = filename;
	}

	/** Gibt den Dateinamen des geladenen Spiels zurück. */
	public String getSource() {
		return filename;
	}
	
	/** Die Quelldatei hat den angegebenen Zeichensatz. 
	 * @param charset Zeichensatz, z.B. UTF-8, MacRoman, ISO-8859-1 */
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	/** Gibt den Zeichensatz zurück */
	public String getCharset() {
		return charset;
	}
	

	/**
	 * Lädt das in setSource() angegebene Spiel.
	 */
	public void load() {
		// Each load starts from a fresh Game, so no classes, defines or file stack entries carry
		// over from the previous game.
		newGame();
		try {
			floydui.enableDebug(true);
			readSource();
			game.start();
		} catch (Exception e) {
			if (e instanceof FloydException) {
				floydui.addText(((FloydException)e).getFullMsg());
			} else {
				floydui.addText(Helpers.formatStacktrace(e));
				logger.info(e.getMessage());
			}
		}
	}


	/**
	 * Liest das Spiel durch <br>
	 * - Preprocessor für die Direktiven <br>
	 * - Parser für Syntaxtest <br>
	 * - CodeGenerator für Semantiktest
	 * @throws Exception
	 */
	private void readSource() throws Exception {
		
		// The file name is pushed first because ClassGenerator.getPosition and the error prefix
		// below read it from the stack.
		String simplename = Helpers.extractSimpleFile(filename);
		game.getFileStack().push(simplename);
		game.putSource(simplename);
		
		PushbackReader reader = null;
		Start tree;
		try {
			logger.fine(new StringBuilder("read ").append(filename).append(" with charset ").append(charset).toString());
			Preprocessor prep = new Preprocessor(filename, charset, game.getDefineMap());  
			reader = prep.process();
			game.addLOC(prep.getLinesOfFile());
			floydui.setWindowTitle(simplename);
			tree = null;
		} catch (Exception e) {
			String msg = e.getMessage();
			// Preprocessor messages begin with '.' and carry only a line number. They get the file
			// name prepended, so ".12: Unbekannte Direktive" becomes "game.floyd.12: Unbekannte
			// Direktive".
			if (msg.charAt(0) != '.') { 
				throw new ParserException(msg);
			} else {
				throw new ParserException(new StringBuilder(
					game.getFileStack().lastElement()).append(msg).toString());
			}
		}
		try {
			Parser p = new Parser(new Lexer(reader));
			tree = p.parse();
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(tree.toString());
			}
		} catch (Exception e) {
			String msg = e.getMessage();
			logger.finer(msg);
			throw new ParserException(msg);
		}
		// The base directory must be set before code generation, which may need to resolve
		// #include paths relative to the game file.
		game.setBaseDir(Helpers.extractBaseDirectory(filename));
		CodeGenerator generator = new CodeGenerator(game, charset, false);
		tree.apply(generator);
		// Semantic errors are collected across the whole tree and reported together, not one at a
		// time.
		if (generator.hasErrors()) {
			throw new ErrorListException(generator.getErrors());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.finer(game.getClassMap().toString());
		}
	}


	/**
	 * Erzeugt Maschinencode.
	 * */
	public boolean generateCode() {
		newGame();
		boolean success = false;
		try {
			readSource();
			// The output name is the source name plus "c", so "abenteuer.floyd" becomes
			// "abenteuer.floydc". It is encrypted like a saved game.
			PrintWriter f = createPrintWriter(new StringBuilder(
				filename).append("c").toString());
			game.store(f, false);
			floydui.addText(game.getStatisticalData(), 
				"Courier New", floydui.getFontsize());
			f.close();
			success = true;
		} catch (Exception e) {
			// Syntax and semantic errors are shown as the error list, as load() does.
			floydui.addText((e instanceof FloydException ? ((FloydException)e).getFullMsg()
				: Helpers.formatStacktrace(e)) + "^");
			logger.info(e.getMessage());
		}
		return success;
	}
	
	
	/**
	 * Liefert statistische Informationen über das Spiel.
	 * @return Statistik-Text
	 */
	public String getStatisticalInfo() {
		if (game != null)
			return game.getStatisticalData();
		else
			return "Kein Spiel geladen";
	}

	
	/**
	 * Speichert den aktuellen Spielstand. Die Datei wird verschlüsselt.
	 * @param storename Name der Datei
	 */
	public void storeGame(String storename) {
		// The extension is forced so that loadData later recognises the file as a saved game and
		// can run the "load" hook.
		if (!storename.endsWith(".floyds"))
			storename = new StringBuilder(storename).append(".floyds").toString();

		try {
			PrintWriter f = createPrintWriter(storename);
			game.store(f, true);
			f.close();
			stored = true;
		} catch (Exception e) {
			floydui.addText(Helpers.formatStacktrace(e));
			logger.info(e.getMessage());
		}
	}
	

	private PrintWriter createPrintWriter(String filename) 
		throws UnsupportedEncodingException, FileNotFoundException {
		 
		// The layering is PrintWriter, then UTF-8 text, then encryption, then the file.
		// CryptReader in loadData must unwrap the same layers in reverse with the same password.
		return new PrintWriter(new BufferedWriter
			(new OutputStreamWriter(new CryptWriter(
			new FileOutputStream(filename), CODEPWD), 
			"UTF-8")));
	}

	
	/**
	 * Lädt einen gespeicherten Spielstand. Liegt im globalen
	 * Namensraum eine Variable "load" vor, wird die Lucille-Funktion
	 * parse aufgerufen. 
	 * @param loadname
	 */
	public void loadData(String loadname) {
		newGame();
		try {
			floydui.enableDebug(false);
			floydui.setWindowTitle(Helpers.extractSimpleFile(loadname));
			try (BufferedReader f = new BufferedReader(
				 new InputStreamReader(
				 new CryptReader(new FileInputStream(loadname), CODEPWD), "UTF-8"))) {
				game.restore(f);
			}
			// A score game resumes with scoreStart; any other file starts the game from the
			// beginning.
			if (game.isScore()) {
				game.scoreStart();	
				// The "load" hook runs only for .floyds files, and only when the variable has type
				// 1, whose string value is parsed as a command.
				if ((loadname.endsWith(".floyds")) && (game.getGlobVarMap().containsKey("load"))) {
					Variable v = game.getGlobVarMap().get("load");
					if (v.getType() == Variable.typeString) {
						game.parse(v.getString());
					}
				}
			} else {
				game.start();	
			}
		} catch (Exception e) {
			floydui.addText(Helpers.formatStacktrace(e));
			logger.info(Helpers.formatStacktrace(e));
			logger.info(e.getMessage());
		}
	}



	/**
	 * Vernichtet das aktuelle Spiel und bereitet alles für ein neues Spiel vor.
	 */
	public void newGame() {
		game = new Game(floydui);
	}
	

	/**
	 * Verarbeitet auf der Oberfläche eingegebene Befehle.
	 * @param input das aktuelle Eingabezeichenfeld
	 */
	public boolean processInput(String input) {
		// Eingabe in lowercase wandeln
		if (input.length() > 0) {
			// Umlauts and dots are normalised before splitting, so each '.' that remains, with the
			// blanks around it, separates one command. For example "nimm lampe. geh nord" runs
			// "nimm lampe" and "geh nord".
			input = Helpers.umlReplace(input.toLowerCase());
			input = Helpers.dotReplace(input);
			String[] commands = input.split(" *\\. *");
			String s = "";
			boolean quit = false;
			
			// Commands after one that ends the session (quit, exit or restart) are not executed.
			for (int i=0; (i<commands.length)&&(!quit); i++) {
				int result = game.parse(commands[i]);
				switch (result) {
				case InputParser.PR_QUIT: // quit -- mit Sicherheitsfrage
				case InputParser.PR_EXIT: // exit 
					int opt = 0;   // nein
					// Confirmation is asked only for an interactive quit; exit, and quit issued
					// while a script is running, end the game at once.
					if ((result == InputParser.PR_QUIT)&&(!game.getUI().scriptIsRunning())) {
						game.write("Möchtest Du das Spiel wirklich beenden (j/n)? ");
						floydui.enableInput(false);
						// This blocks until the user presses J or N in either case. s is echoed on
						// every key, so it shows the last valid answer.
						while (opt == 0) {
							int key = game.getUI().getKey();
							if ((key == 'J')||(key == 'j')) {
								opt = 1; s = "j^^";
							} 
							if ((key == 'N')||(key == 'n')) {
								opt = 2; s = "n^^";
								floydui.enableInput(true);
							}
							game.write(s); 
						}
					} else {
						opt = 1;  // ja
						if (script != null) script.stop();
					}
					if (opt == 1) {
						quit = true;
						floydui.enableInput(false);
						floydui.clear(false);
						// The file-menu indices are positional (3, 4, 6 disabled; 2, 3 and 4
						// clicked below) and must match the menu order built in FloydUI.
						floydui.getFileMenu().getItem(3).setEnabled(false);
						floydui.getFileMenu().getItem(4).setEnabled(false);
						floydui.getFileMenu().getItem(6).setEnabled(false);
						for (int j=3; j<7; j++) 
							floydui.getOptionsMenu().getItem(j).setEnabled(true);
						floydui.enableDebug(true);
						floydui.setWindowTitle("Floyd");
						// After quitting, a fresh empty Game replaces the old one so that later
						// input does not touch the finished game.
						newGame();
					}
					break;
				case InputParser.PR_OK: 
					// prepare undo data
					game.prepareUndo(commands[i]);
					break;
				case InputParser.PR_RESTART: // restart
					quit = true;
					floydui.enableInput(false);
					floydui.clear(true);
					String gamefile = floydui.getGameFile();
					// A .floyd file is source code and is compiled again; any other file,
					// including null, is treated as saved data.
					if ((gamefile != null) && (gamefile.endsWith(".floyd"))) {
						setSource(gamefile);
						load();
					} else {
						loadData(gamefile);
					}
					break;
				case InputParser.PR_SAVE: // save
					// storeGame sets stored; a cancelled dialog does not call it.
					stored = false;
					floydui.getFileMenu().getItem(3).doClick();
					if (stored)
						floydui.addText("Ok^");
					break;
					
				case InputParser.PR_LOAD: // load
					floydui.getFileMenu().getItem(2).doClick();
					break;
					
				case InputParser.PR_UNDO: // undo
					game.undo();
					break;
					
				case InputParser.PR_SCRIPT: // script
					floydui.getFileMenu().getItem(4).doClick();
					break;
					
				case InputParser.PR_PRONOUN: // getPronoun
					if (game.getNoun() != null) {
						s = game.getNoun().getShort(0, 1);
					} else {
						s = "Es ist noch kein Pronomen bekannt.";
					}
					floydui.addText(new StringBuilder(s).append("^").toString());
					break;
					
				case InputParser.PR_POINTS: // score
					floydui.addText(new StringBuilder(
						"Du hast bisher ").append(game.getScores()).append(
						" Punkte erreicht.^").toString());
					break;
					
				}
			}
		}
		return true;
	}


	/**
	 * Reicht einen Befehl an die grafische Oberfläche weiter.
	 */
	public void processCommand(String cmd) {
		floydui.processCommand(cmd);
	}

	
	/**
	 * Gibt den Befehl aus und führt ihn durch.
	 * @param cmd Befehl, der durchgeführt wird.
	 */
	public void processCommandTest(String cmd) {
		floydui.addText(new StringBuilder("^>").append(cmd).toString());
		processInput(cmd);
	}

	
	/**
	 * Schließt die grafische Oberfläche.
	 */
	public void close() {
		floydui.close();
	}


	/**
	 * Gibt den gesamten Ausgabetext zurück.
	 * @return Inhalt der Oberfläche
	 */
	public String getContent() {
		return floydui.getContent();
	}
	
	
	/**
	 * Gibt das derzeit laufende Script-Objekt zurück.
	 * @return Das Script oder null
	 */
	public Scripting getScripting() {
		return script;
	}
	

	/**
	 * Führt ein Script durch
	 */
	public void startScript(String filename) {
		script = new Scripting(); 
		floydui.getCommandField().requestFocus();
		if (script.readFile(filename, charset)) {
			// Each script line is echoed with a "^>" prefix and then processed as if it had been
			// typed. menu() and getKey() may stop the script and clear it on the way.
			while (script != null && script.hasMoreLines()) {
				String line = script.getLine();
				floydui.addText(new StringBuilder("^>").append(line).toString());
				processInput(line);
			}
		} else {
			floydui.addText(new StringBuilder(
				"Fehler: ").append(filename).append(
				" kann nicht gelesen werden.^").toString());
		}
		// The script is always stopped and cleared here, even after a read failure.
		stopScript();
	}

	/**
	 * Stoppt ein laufendes Script
	 */
	public void stopScript() {
		if (script != null) {
			script.stop();
			script = null;
		}
	}

	
	/**
	 * Extrahiert aus einer Quelldatei den Text zwischen Anführungszeichen
	 * (ohne die Anführungszeichen selber).
	 * @param filename Quelldateiname
	 * @return Text zwischen Anführungszeichen in Quelldatei 
	 *         oder ein leerer String
	 */
	public String extractText(String filename) {
		String line = "";
		StringBuilder result = new StringBuilder("");
		// The quote state carries across lines, so a string that spans several lines is extracted
		// as one piece.
		boolean quote = false;
		char c;
		
		try (BufferedReader f = new BufferedReader(new InputStreamReader(
				new FileInputStream(filename), getCharset()))) {
			while ((line = f.readLine()) != null) {
				line = line.replace('^','\n');
				int len = line.length();
				for (int i=0; i<len; i++) {
					c = line.charAt(i);
					if (c == '"') {
						quote = !quote;
						// Each closing quote ends one extracted text with a newline.
						if (!quote) result.append('\n');
					} else {
						if (quote)
							result.append(c);							
					}
				}
			}
			
		} catch (IOException e) {
			floydui.addText(new StringBuilder(
				"Die Datei ").append(filename).append(
				" kann nicht gelesen werden.^").toString());
		}
		return result.toString();
		
	}
	
	
	/**
	 * @return Methode liefert Zeiger auf Spielinterna
	 */
	public Game getGame() {
		return game;
	}

}
