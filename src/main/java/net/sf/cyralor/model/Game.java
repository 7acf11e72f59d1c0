/*
 * Holds the whole interpreter state of a loaded game: the class and object tables, global
 * variables and functions, the parser's working lists, daemons, timers, score, moves and clock.
 * start() evaluates the init statements, then every object's internal init, then every object's
 * init function, then main, and takes a snapshot that serves as the undo baseline. parse() resets
 * per-turn state, optionally rewrites the input through a global "before" function and hands it to
 * the InputParser. prepareUndo diffs a fresh snapshot against the previous one and stacks the
 * result with the command text, and undo pops and replays it. store and restore write and read the
 * game in one fixed order, sharing state with restore code through FloydData's static fields.
 */
package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.cyralor.command.InputParser;
import net.sf.cyralor.command.Verb;
import net.sf.cyralor.model.expression.FuncCall;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.expression.FunctionMap;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringValue;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.model.expression.VariableMap;
import net.sf.cyralor.model.sysfunctions.Menu;
import net.sf.cyralor.shortnames.MapShortNames;
import net.sf.cyralor.ui.IFloydUI;
import net.sf.cyralor.util.Helpers;

/**
 * Zentrale Klasse des Spiels; 
 * ruft die Main-Funktion auf und startet das Spiel, 
 * behert passende Strukturen zum Abspeichern und Laden eines Spielstands
 *
 */

public class Game {

	private static final Logger logger = Logger.getLogger("cyralor.model.Game"); 
	
	String basedir;  //  Basisverzeichnis, in dem sich die Script-Dateien des Spiels befinden(Input-File).
	String serial;       //  Seriennummer.
	int linesOfCode;  //  zaehlt die Zeilen-Nr.
	int formatVersion; // Version des Speicherformats.
	
	/**
	 * Maps a class name to its FClass; restore fills it from every restored class, and undo and
	 * object-array decoding resolve names through it.
	 */
	Map<String,FClass>   classmap;
	/**
	 * Only non-abstract classes, i.e. the objects; restore adds a class here only when isAbstract
	 * is false, and start runs inits over this list.
	 */
	ClassList        classlist;
	/**
	 * All classes, abstract ones included; the position in this list is the id that store assigns
	 * and that restore uses as an index for daemon and timer references, so the order must match
	 * between save and load.
	 */
	List<FClass>     fullclasslist;
	VariableMap      globvarmap;
	FunctionMap      globfuncmap;
	MapShortNames         shortnamesmap;
	/**
	 * Evaluated once at the start of start(), before any object init; it is written to a file only
	 * for the compact "game" save type.
	 */
	private StatementList   initstatementlist;

	DefineMap definemap;
	Stack<String> filestack = new Stack<String>();
	List<String> sourcelist = new ArrayList<String>();

	/**
	 * Set through setMain or, on restore, from the global function named "main"; start() calls it
	 * with no parameters, so it must be set first.
	 */
	Function  main;
	Variable  player;  //  die vom Spieler gesteuerte Variablle
	Variable  actor;         //  die vom momentan laufenden Objekt beeinflusste Variable
	/**
	 * These system variables are registered in globvarmap under their own names in the
	 * constructor; parse() clears quote, topic and number before each input.
	 */
	Variable  quote, topic;
	Variable  number, stlmessage, title, load;

	InputParser  inputparser;
	int          statusformat;   //  Format der Statuszeile
	StatusInfo statusInfo;
	ClassList firstlist, secondlist; // Verarbeitungslisten fuer den Parser
	int           fetchcount;             //  Wert des Counters
	/**
	 * Each object appears at most once, because registerDaemon and registerTimer check contains
	 * before adding; parse() resets both lists with reset(false) each turn.
	 */
	ClassList daemons;
	ClassList timers;

	IFloydUI floydui;

	/**
	 * Set by halt(3) and cleared again at the start of every parse, so the pause lasts only for
	 * the current input; runTimerDaemons reports the negation.
	 */
	boolean pauseTimerDaemons = false;

	Time clock;
	int scores, moves;
	/**
	 * Becomes true once start() has finished or when a "save" type file is restored.
	 */
	boolean isScore = false;

	FClass pronoun = null;

	/**
	 * State after the last processed command; it is null until start or scoreStart has run, and
	 * prepareUndo diffs against it, so one of them must come first.
	 */
	Snapshot snap;
	/**
	 * undoList and undoCommandList are parallel: prepareUndo adds to both together and undo
	 * removes the last entry of both, so equal indices belong to the same command.
	 */
	List<Modifications> undoList;
	List<String> undoCommandList;

	boolean testMode;

	DebugInfo debuginfo;
	
	public Game ( IFloydUI floydui ) {
		this.floydui = floydui;
		basedir = "";
		// The all-zero serial marks a game never stored; store replaces it with a date-based
		// serial on first use.
		serial = "000000";
		linesOfCode = 0;
		formatVersion = 1;
		classmap = new HashMap<String,FClass>();
		classlist = new ClassList(); 
		fullclasslist = new ArrayList<FClass>();
		firstlist = new ClassList();
		secondlist = new ClassList();
		fetchcount = 0;
		daemons = new ClassList();
		timers = new ClassList();
		globvarmap = new VariableMap();
		globfuncmap = new FunctionMap();
		shortnamesmap = new MapShortNames();
		initstatementlist = new StatementList();
		definemap = new DefineMap();
		inputparser = new InputParser(this);
		statusformat = 1;
		statusInfo = new StatusInfo();
		clock = new Time();
		scores = 0;
		moves = 0;

		// vorbelegte Defines:
		definemap.put("SYSTEM","3");
		definemap.put("JAVA", "1");

		// Globale System-Variablen:
		actor = new Variable("actor",Variable.typeObject);
		globvarmap.put("actor",actor);
		player = new Variable("player",Variable.typeObject);
		globvarmap.put("player",player);
		quote = new Variable("quote",Variable.typeString);
		globvarmap.put("quote",quote);
		topic = new Variable("topic",Variable.typeString);
		globvarmap.put("topic",topic);
		number = new Variable("number",Variable.typeInt);
		globvarmap.put("number",number);
		stlmessage = new Variable("stlmessage",Variable.typeString);
		globvarmap.put("stlmessage",stlmessage);
		title = new Variable("title",Variable.typeString);
		globvarmap.put("title",title);
		load = new Variable("load",Variable.typeString);
		globvarmap.put("load",load); 

		// Variable "NULL" nur als Dummy, damit die Pruefung, ob sie wirklich auf NULL gesetzt wurde, gelingt!
		Variable nullvalue = new Variable("NULL",Variable.typeObject);
		globvarmap.put("NULL",nullvalue);

		snap = null;
		undoList = new LinkedList<Modifications>();
		undoCommandList = new LinkedList<String>();

		testMode = false;

		debuginfo = new DebugInfo();
	}

	/**
	 * Sums the local variables and functions of every class in fullclasslist, abstract ones
	 * included, while "Objekte" counts only classlist; with 3 classes of which 2 are objects, it
	 * reports 3 and 2.
	 */
	public String getStatisticalData() {

		int locvarCount = 0;
		int locfuncCount = 0;
		for (FClass cl : fullclasslist) {
			locvarCount+=cl.localvarmap.size();
			locfuncCount+=cl.localfuncmap.size();
			// The inner loop runs only when FINEST is enabled, so per-variable logging costs
			// nothing otherwise.
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Class:"+cl.name);
				for (Variable v : cl.localvarmap.values()) {
					logger.finest("  loc. Var:"+v.getName());
				}
			}
		}

		String s = "\n";
		s+= "Klassen:            " + fullclasslist.size()+"\n";
		s+= "Objekte:            " + classlist.size()+"\n";
		s+= "Globale Funktionen: " + globfuncmap.size()+"\n"; 
		s+= "Globale Variablen:  " + globvarmap.size()+"\n";
		s+= "Verben:             " + inputparser.getVerbListSize()+"\n";
		s+= "Lokale Variablen:   " + locvarCount+"\n";
		s+= "Lokale Methoden:    " + locfuncCount+"\n";
		s+= "Zeilen Quellcode:   " + linesOfCode+"\n";

		return s;
	}

	// Addiert die Anzahl der Script-Zeilen.
	public void addLOC(int lines) {
		linesOfCode += lines;
	}

	public boolean isScore()
	{
		return isScore;
	}
	
	public boolean isTestMode() {
		return testMode;
	}

	public void setTestMode( boolean isTestMode )
	{
		this.testMode = isTestMode;
	}

	/**
	 * Advances the move counter by one and lets the clock update itself.
	 */
	public void nextTurn()
	{
		moves++;
		clock.update();
	}

	public void addScores( int scores ) {
		this.scores += scores;
	}

	public int getScores() {
		return scores;
	}

	public int getMoves() {
		return moves;
	}

	public Time getTime() {
		return clock;
	}

	public void setFirst(ClassList list) {
		firstlist = list;
	}

	public void setSecond(ClassList list) {
		secondlist = list;
	}

	public ClassList getFirst() {
		return firstlist;
	}

	public ClassList getSecond() {
		return secondlist;
	}

	public void setFetchCount(int n) {
		fetchcount = n;
	}

	public int getFetchCount() {
		return fetchcount;
	}

	public boolean runTimerDaemons() {
		return !pauseTimerDaemons;
	}

	/**
	 * Switching on adds the object only if absent, so repeated calls leave one entry; switching
	 * off removes it, and a null Boolean would throw NullPointerException on unboxing.
	 */
	public void registerDaemon( FClass fc, Boolean on ) {
		if (on) {
			if (!daemons.contains(fc))
				daemons.add(fc);
		} else {
			daemons.remove(fc);
		}
	}

	public ClassList getDaemons() {
		return daemons;
	}

	/**
	 * The timer is started with the given move count only when the object is first added;
	 * registering an already running timer neither restarts nor duplicates it.
	 */
	public void registerTimer( FClass fc, Boolean on, int moves ) {
		if (on) {
			if (!timers.contains(fc)) {
				fc.startTimer(moves);
				timers.add(fc);
			}
		} else {
			timers.remove(fc);
		}
	}

	public ClassList getTimers() {
		return timers;
	}

	public int reset() {
		return 0;
	}

	// ----------------------------------------------------------------------------------------------------

	public void start() throws Exception {
		// FloydData.game is set first so that statements evaluated below can reach this game
		// through it.
		FloydData.game = this;

		// The single-step flag in the UI is cleared after use, so debugging from the start happens
		// only once.
		if (floydui.isStartWithDebug()) {
			debuginfo.singlestep = true;
			floydui.setStartWithDebug(false);
		}

		logger.fine("-- push global vars");
		globvarmap.pushVarData();

		logger.fine("-- init statements");
		initstatementlist.eval();

		logger.fine("-- objects internal init");
		// All internal inits run before any init function, so every init function sees objects
		// that have already been set up internally.
		for (FClass obj : classlist) {
			obj.internalinit(obj);
		}

		logger.fine("-- objects init function");;
		for (FClass obj : classlist) {
			obj.initfunc(obj);
		}

		floydui.storeCaret();

		logger.fine("-- main call");
		FuncCall maincall = new FuncCall(main);
		maincall.setParamCount(0);
		maincall.eval();

		setStatusLine();
		// The snapshot is taken after main has run, so the first undo step cannot undo main's own
		// effects.
		snap = doSnapshot();
		updateUI();
		floydui.checkScrolling();
		isScore = true;

	}

	/**
	 * Does nothing until a player object is set; then it enables input and file menu items 3, 4
	 * and 6 and disables options menu items 3 to 6 by index.
	 */
	private void updateUI() {
		if (isPlayerSet()) {
			floydui.enableInput(true);
			floydui.getFileMenu().getItem(3).setEnabled(true);
			floydui.getFileMenu().getItem(4).setEnabled(true);
			floydui.getFileMenu().getItem(6).setEnabled(true);

			for (int i=3;i<7;i++) {
				floydui.getOptionsMenu().getItem(i).setEnabled(false);
			}
		}
	}

	/**
	 * Refreshes the status line, takes a new undo baseline and updates the UI without running init
	 * or main.
	 */
	public void scoreStart() {
		logger.fine("-- score start");
		setStatusLine();
		// An empty load value, as an unset one reads after loading, is replaced before the undo
		// baseline is taken.
		if (load.getString().isEmpty()) load.setString("u");
		snap = doSnapshot();
		updateUI();
	}

	public void setBaseDir(String base) {
		basedir = base;
	}
	public String getBaseDir() {
		return basedir;
	}
	public String getSerial() {
		return serial;
	}
	public void setMain(Function main) {
		this.main = main;
	}
	public IFloydUI getUI() {
		return floydui;
	}

	/**
	 * Sets actor too, so right after this call playerIsActor() is true.
	 */
	public void setPlayer( FClass obj) {
		player.setObject( obj );
		actor.setObject( obj );
	}

	public FClass getPlayer(){
		return player.getObject();
	}

	public boolean isPlayerSet() {
		if (player.getObject()!=null) return true;
		return false;
	}

	public void setActor( FClass obj) {
		actor.setObject( obj );
	}

	public FClass getActor() {
		return actor.getObject();
	}

	/**
	 * Compares by identity; when both are unset it also returns true.
	 */
	public boolean playerIsActor() {
		if (getPlayer() == getActor()) return true;
		return false;
	}

	public void setQuote(String str) {
		quote.setString(str);
	}

	public void setTopic(String str) {
		topic.setString(str);
	}

	public void setNumber( int num ) {
		number.setInt(num);
	}

	public String getTitle() {
		return title.getString();
	}

	public Map<String,FClass> getClassMap() {
		return classmap;
	}

	public VariableMap getGlobVarMap() {
		return globvarmap;
	}

	public ClassList getClassList() {
		return classlist;
	}

	public List<FClass> getFullClassList() {
		return fullclasslist;
	}

	public Map<String,Function> getGlobFuncMap() {
		return globfuncmap;
	}

	public MapShortNames getShortNamesMap() {
		return shortnamesmap;
	}

	public Stack<String> getFileStack() {
		return filestack;
	}

	public StatementList getInitStatementList() {
		return initstatementlist;
	}

	public DefineMap getDefineMap() {
		return definemap;
	}

	public void addVerb( Verb verb ) {
		inputparser.addVerb(verb);
	}

	/**
	 * Code 1 clears both parser lists, 2 only the second, 3 pauses timers and daemons until the
	 * next parse; any other code is ignored.
	 */
	public void halt(int n) {
		switch (n) {
		case 1: 
			firstlist.reset(true);
			secondlist.reset(true); 
			break;
		case 2: 
			secondlist.reset(true); 
			break;
		case 3: 
			pauseTimerDaemons = true;
			break;
		}
	}

	public void setNoun( FClass obj ) {
		pronoun = obj;
	}

	public FClass getNoun() {
		return pronoun;
	}

	/**
	 * Resets the per-turn state before parsing so that values from the previous input cannot leak
	 * into this one.
	 */
	public int parse(String input) {
		write("^");
		setQuote("");
		setTopic("");
		setNumber(0);
		firstlist.reset(true);
		secondlist.reset(true);
		daemons.reset(false);
		timers.reset(false);
		pauseTimerDaemons = false;
		Function fn = globfuncmap.get("before");
		// The "before" hook is called only if it takes exactly one string parameter; its return
		// value replaces the input, and if it throws, an error text is written and the original
		// input is parsed.
		if ((fn!=null)&&(fn.getParamCount()==1)&&(fn.getParam(0).getType()==Variable.typeString)) {
			try {
				FuncCall fc = new FuncCall(fn);
				fc.setParamCount(1);
				StringValue sv = new StringValue(input);
				fc.setParam(0,sv);
				input = fc.eval().getString();
			} catch (Exception e) {
				write("Fehler bei Aufruf von <before>^");
			}
		}
		int result = inputparser.parse(input);
		// The status line is refreshed after every parse, whatever the parser returned.
		setStatusLine();
		return result;
	}

	public void firstWord() {
		inputparser.firstWord(); 
	}

	public String getWord() {
		return inputparser.getWord();
	}

	public void write(String output) {
		floydui.addText(output);
	}

	public int getKey() {
		return floydui.getKey();
	}

	public int getMenuSelection( Menu m ) {
		return floydui.getMenuSelection(m);
	}

	public InputParser getInputParser() {
		return inputparser;
	}


	public void setStatusLineFormat(int v) {
		statusformat = v;
	}

	public int getStatusLineFormat() {
		return statusformat;
	}

	/**
	 * Nothing is computed when no player is set, but the current status info is still shown; the
	 * window title is changed only for a non-empty title.
	 */
	private void setStatusLine() {
		FClass play = player.getObject();
		if (play!=null) {
			FClass playerloc = play.location.getLocation();
			// errortext is advanced before each step, so the message shown on an exception names
			// the step that failed; if StatusLine() throws, the text becomes "Fehler in
			// StatusLine() aufgetreten!".
			String errortext = "Keine Raumangabe vorhanden!";
			try {
				playerloc.isAbstract(); // => Exception, wenn playerloc leer!
				errortext = "Funktion StatusLine() fehlt!";
				FuncCall statusLine = new FuncCall("StatusLine");
				statusLine.setObject(playerloc);
				errortext = "Fehler in StatusLine() aufgetreten!";
				RValue strvalue = statusLine.eval();
				errortext = "Falscher Rueckgabetyp in StatusLine()!";
				String str = strvalue.getString();
				statusInfo.setText(str);
				errortext = "Interner Fehler in Statusanzeige!";
				// The right-hand part depends on the format: 2 gives points and moves, 3 the
				// clock, 4 stlmessage, 5 nothing, and any other value "scores/moves", e.g. 12
				// points after 34 moves gives "12/34".
				switch (statusformat) {
				case 2:
					str = "Punkte:"+scores+" Z\u00fcge:"+moves;
					break;
				case 3:
					str = clock.getFormattedTime();
					break;
				case 4:
					str = stlmessage.getString();
					break;
				case 5:
					str = "";
					break;
				default:
					str = String.format("%d/%d", scores, moves);
				}					
				// A value whose text is literally "null" is shown as empty.
				if (str.equals("null")) {
					str="";
				}
				statusInfo.setNumeric(str);
			} catch (Exception e){
				statusInfo.setText(errortext);
			}
		}
		logger.finest(statusInfo.getStatusLeft());		
		floydui.displayStatus(statusInfo);
		if ((getTitle()!=null) && (getTitle().length()>0)) {
			floydui.setWindowTitle(getTitle());
		}
	}

	/**
	 * Writes the header, global variables, verbs, class hulls, function hulls, class contents and
	 * functions, then either runtime state for "save" or the init statements for "game"; restore
	 * reads back in exactly this order.
	 */
	public void store (PrintWriter f, boolean withContent) {

		FloydData.initLookupTag();

		f.println(formatVersion);

		// Seriennummer:
		GregorianCalendar cal = new GregorianCalendar();
		// The serial is formed from year, two-digit month and two-digit day; one is added to the
		// month because Calendar counts months from zero.
		if (serial.equals("000000")) {
			serial = String.format("%d%02d%02d", cal.get(Calendar.YEAR), 
					cal.get(Calendar.MONTH)+1,
					cal.get(Calendar.DAY_OF_MONTH));
		}			       
		f.println(serial);

		f.println(withContent ? "save" : "game");      //  Typ des Abspeicherns: "game"=kompakt, "save"=mit Inhalt.

		f.println(linesOfCode);
		
		FloydData.resetVarId();
		FloydData.resetFuncId();

		// Objekt-IDs neu vergeben:
		int id = 0;		
		// Ids are renumbered from position in fullclasslist before anything is written, so every
		// reference written later uses these numbers.
		for (FClass obj : fullclasslist) {
			obj.setId(id);
			id++;
		}

		// The class count comes before any class data so restore can allocate all empty objects
		// first.
		f.println(fullclasslist.size());

		globvarmap.store( f, withContent );

		inputparser.storeVerblist(f);

		for (FClass obj : fullclasslist) {
			obj.storeHull(f, withContent);
		}

		globfuncmap.storeHull( f );

		for (FClass obj : fullclasslist) {
			// Restore reads and discards this name line; it only makes the content section easier
			// to read.
			f.println(obj.getName()+":");
			obj.store(f,withContent);
			obj.getLocalFuncMap().store( f );
		}

		globfuncmap.store( f );

		if (withContent) {
			// Each of the daemon and timer lines holds the count followed by the ids, each value
			// ending in a quote character, e.g. two daemons with ids 4 and 7 give 2"4"7".
			f.print(daemons.size()+"\"");
			for (FClass daemon : daemons) {
				f.print(daemon.getId()+"\"");
			}
			f.println();

			f.print(timers.size()+"\"");
			for (FClass timer : timers) {
				f.print(timer.getId()+"\"");
			}
			f.println();

			f.print(scores+"\"");
			f.print(moves+"\"");
			f.println(statusformat+"\"");
			clock.store(f);			
		} else {
			initstatementlist.store(f);
		}
	}

	/**
	 * Classes read here are appended to fullclasslist, classmap and classlist, and file ids index
	 * into fullclasslist, so those collections must start empty.
	 */
	public void restore(BufferedReader f) throws Exception {

		boolean withContent = false;
		FloydData.initLookupClass();
		FloydData.classlist = fullclasslist;
		FloydData.varlist = new ArrayList<Variable>();
		FloydData.restoredFunctionsCount = 0;
		FloydData.funclist = new ArrayList<Function>();
		FloydData.floydui = floydui;
		FloydData.game = this;

		String formatversion = f.readLine();    // Versions-Nr.
		formatVersion = Integer.parseInt(formatversion);
		serial  = f.readLine();
		String type     = f.readLine();
		// Any type other than "save" is read as the compact "game" format.
		if (type.equals("save")) { 
			withContent = true; 
			isScore = true;
		}    

		String loc = f.readLine();
		linesOfCode =  Integer.parseInt(loc);

		FClass obj = null;

		String line = f.readLine();  
		int classcount = Integer.parseInt(line);
		// All objects are allocated before any hull is read, so a hull line can refer to any class
		// by index, including ones that come later in the file.
		for (int i=0;i<classcount;i++) {
			obj = new FClass();
			fullclasslist.add(obj);
		}

		globvarmap.restore( f, withContent, true ); 
		// Die Objekte sind in der Reihenfolge zu restoren, in der sie auch abgespeichert wurden!
		inputparser.restoreVerblist(f);

		// Hier wird die Hierarchie erstellt, die bereits allokierten Objekte werden also erst angelegt!
		for (int i=0;i<classcount;i++) {
			obj = fullclasslist.get(i);
			FClass.createFromDataLine(f, obj, fullclasslist, withContent);
			classmap.put(obj.name, obj);
			// Abstract classes go only into fullclasslist and classmap.
			if (!obj.isAbstract) classlist.add(obj);
		}

		globfuncmap.restoreHull( f );

		for (int i=0;i<classcount;i++) {
			f.readLine(); // classname lesen, damit muss nichts gemacht werden.
			obj = fullclasslist.get(i);
			if (logger.isLoggable(Level.FINEST))
				logger.finest("Content of class: "+obj.getName());
			obj.restoreContent(f, withContent);
			obj.localfuncmap.restore(f);
		}

		globfuncmap.restore( f );
		Function func = globfuncmap.get("main");  // Hier wird schon die main() zugewiesen.
		setMain(func);

		if (withContent) {
			int daemoncount    = FloydData.readNumber(f);	//  Anzahl der laufenden Demonen.
			for (int i=0;i<daemoncount;i++) {
				// Daemons go through registerDaemon, but timers are added directly, so startTimer
				// is not called for them as registerTimer would.
				obj = fullclasslist.get(FloydData.readNumber(f));
				registerDaemon(obj,true);
			}
			// Consumes the rest of the line after the last id, ready for the next line.
			f.readLine();
			int timercount    = FloydData.readNumber(f);	//  Anzahl der laufenden Timer.
			for (int i=0;i<timercount;i++) {
				obj = fullclasslist.get(FloydData.readNumber(f));
				timers.add(obj);
			}
			f.readLine();
			scores            = FloydData.readNumber(f);	//  Punktestand.
			moves             = FloydData.readNumber(f);	//  Anzahl der Zuege.
			statusformat      = FloydData.readNumber(f);	//  Format der Statuszeile.
			f.readLine();
			clock.restore(f);

		} else {
			initstatementlist.restore(f);  // Initialisierubng der globalen Variable, etc.
		}            

		logger.finer("Game complete!");

		for (Function fc : FloydData.funclist)	logger.finest(fc.getName());		

		FloydData.classlist = null;
		FloydData.varlist = null;
		FloydData.funclist = null;
		FloydData.floydui = null;

	}

	/**
	 * Records moves and scores, every non-abstract object, a clone of the global variable data,
	 * and the current timers and daemons.
	 */
	private Snapshot doSnapshot() {
		logger.fine("snapshot ...");
		Snapshot snap = new Snapshot(moves,scores);
		for (FClass obj : fullclasslist) {
			if (!obj.isAbstract())
				snap.addObject(obj);               
		}
		snap.addGlobalVars(globvarmap.cloneVarData());
		snap.addTimersAndDaemons(timers, daemons);
		logger.fine("snapshot completed");
		return snap;
	}


	/**
	 * Only a non-empty diff becomes an undo step, so a command that changed nothing cannot be
	 * undone on its own; the baseline always advances.
	 */
	public void prepareUndo(String command) {
		logger.fine("Calculation of Modifications");
		Snapshot newsnap = doSnapshot();
		Modifications mods = snap.getMods(newsnap);
		if (mods.size()>0) {
			undoList.add(mods);
			undoCommandList.add(command);
		}
		snap = newsnap;
		logger.fine("Modifications completed("+mods.size()+")");
	}

	/**
	 * After replaying the changes, a new snapshot is taken so that the next prepareUndo diffs
	 * against the restored state.
	 */
	public void undo() {
		if (!undoList.isEmpty()) {

			Modifications mods = undoList.remove(undoList.size()-1);

			if (logger.isLoggable(Level.FINER)) {
				logger.finer("UndoList: size="+undoList.size());
			}

			performMods(mods);
			setStatusLine();

			String command = undoCommandList.remove(undoCommandList.size()-1);
			write("Eingabe \""+command+"\" rückgängig gemacht."+"^");        

			snap = doSnapshot();

		} else {
			write("Keine Daten für \"zurück\" vorhanden^");
		}
	}

	public void performMods(Modifications mods) {
		logger.fine("undo started");
		for (Modification mod: mods) {
			performModification(mod);
		}
		logger.fine("undo completed");
	}

	/**
	 * Lower-case i, s and o restore one int, string or object variable, upper-case I, S and O
	 * whole arrays; with no object the index refers to a global variable, and any unknown type is
	 * ignored.
	 */
	public void performModification(Modification mod) {

		FClass obj = mod.getObj();

		switch (mod.getType()) {
		case 'a':
			// Index 1 marks an attribute added since, which is removed again; any other index one
			// to set again.
			if (mod.getIndex()==1) {
				obj.removeAttribute(mod.getValue());
			} else {
				obj.setAttribute(mod.getValue());
			}
			break;
		// A timer is restarted with the move count stored in the modification.
		case 'c':
			obj.startTimer(Integer.parseInt(mod.getValue()));
			break;
		case 'l':
			// The previous location is looked up by class name and the object is moved back into
			// it.
			FClass oldLocClass = classmap.get(mod.getValue());
			obj.location.moveto(obj, oldLocClass);
			break;
		case 'i':
			if (obj!=null) {
				obj.localvarmap.setInt(mod.getIndex(), Integer.parseInt(mod.getValue()));
			} else {
				globvarmap.setInt(mod.getIndex(), Integer.parseInt(mod.getValue()));
			}
			break;
		case 's':
			if (obj!=null) {
				obj.localvarmap.setString(mod.getIndex(), mod.getValue());
			} else {
				globvarmap.setString(mod.getIndex(), mod.getValue());
			}
			break;
		case 'o':    
			FClass objval = getClassByName(mod.getValue());
			if (obj!=null) {
				obj.localvarmap.setObject(mod.getIndex(), objval);
			} else {
				globvarmap.setObject(mod.getIndex(), objval);
			}
			break;
		case 'I':
			if (obj!=null) {
				obj.localvarmap.setIntArray(mod.getIndex(), Helpers.string2intArray(mod.getValue()));
			} else {
				globvarmap.setIntArray(mod.getIndex(),  Helpers.string2intArray(mod.getValue()));
			}
			break;
		case 'S':
			if (obj!=null) {
				obj.localvarmap.setStringArray(mod.getIndex(), Helpers.string2StringArray(mod.getValue()));
			} else {
				globvarmap.setStringArray(mod.getIndex(),  Helpers.string2StringArray(mod.getValue()));
			}
			break;
		case 'O':
			if (obj!=null) {
				obj.localvarmap.setObjectArray(mod.getIndex(), string2ObjectArray(mod.getValue()));
			} else {
				globvarmap.setObjectArray(mod.getIndex(), string2ObjectArray(mod.getValue()));
			}
			break;                
		// Lower-case d and t remove an entry, upper-case D and T add one, which undoes the
		// opposite change made by the command.
		case 'd':
			registerDaemon(obj,false);
			break;
		case 'D':
			registerDaemon(obj,true);
			break;
		case 't':
			timers.remove(obj);
			break;
		case 'T':
			timers.add(obj);
			break;
		case 'm':
			moves = Integer.parseInt(mod.getValue());
			break;
		case 'p':
			scores = Integer.parseInt(mod.getValue());
			break;
		}
	}

	/**
	 * Writes the length followed by "|name" for each element and just "|" for null, e.g. an array
	 * of A, null and B gives "3|A||B".
	 */
	public static String objArray2String( FClass[] arr) {
		String result = Integer.toString(arr.length);
		for (FClass c : arr) {
			if (c==null) 
				result += "|";
			else
				result += ("|"+c.getName());
		}
		return result;
	}

	private FClass[] string2ObjectArray(String str) {
		// Limit -1: leere Eintraege (null-Objekte) am Ende erhalten
		String[] parts = str.split("\\|", -1);
		// The first part is the length, so element i is read from part i+1; the array always has
		// the recorded length.
		int length = Integer.parseInt(parts[0]);
		FClass[] arr = new FClass[length];
		for (int i=0; i<length; i++)
			arr[i]=getClassByName(parts[i+1]);
		return arr;
	}

	/**
	 * Returns null when no map exists or the name is not in it.
	 */
	public FClass getClassByName(String id) {
		return classmap!=null? classmap.get(id): null;
	}

	public Function getFuncByName(String id) {
		Function result = globfuncmap!=null? globfuncmap.get(id): null;
		if (result!=null) {
			if (logger.isLoggable(Level.FINEST)) logger.finest("Global function: "+id);
		}
		return result;
	}

	public Variable getVarByName(String id) {
		return globvarmap!=null? globvarmap.get(id): null;
	}

	/**
	 * With neither caller given, the debugger is opened on the global function "main".
	 */
	public void debug(FClass callerClass, Function callerFunc) {
		if (callerClass==null && callerFunc == null) {
			callerClass = null;
			callerFunc = getFuncByName("main");
		}
		floydui.debug( this, callerClass, callerFunc);
	}

	public DebugInfo getDebugInfo() {
		return debuginfo;
	}

	public void debugControl() {
		floydui.debugControl( debuginfo );
	}

	/**
	 * Records a source file name in load order; getSourceFiles returns the same list, not a copy.
	 */
	public void putSource(String simplename) {
		sourcelist.add(simplename);
	}

	public List<String> getSourceFiles() {
		return sourcelist;
	}

}
