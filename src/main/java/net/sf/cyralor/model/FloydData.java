package net.sf.cyralor.model;

import java.io.BufferedReader;
import java.io.EOFException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.ui.IFloydUI;

/**
 * Static context for storing and restoring a game.
 * 
 * Every code element writes its tag (lookupTag) first and is created again from that tag
 * (createCodeElem). The tag is the position of the class in CLASSES followed by '"', so it stays
 * the same across program runs.
 */
public final class FloydData {

	/**
	 * Every class with a store/restore tag. Append new classes at the end only; otherwise stored
	 * files no longer match.
	 */
	private static final String[] CLASSES = {
		"net.sf.cyralor.model.AddScores",
		"net.sf.cyralor.model.BoxElem",
		"net.sf.cyralor.model.StatusLineFormat",
		"net.sf.cyralor.model.Write",
		"net.sf.cyralor.model.controlflow.Break",
		"net.sf.cyralor.model.controlflow.Case",
		"net.sf.cyralor.model.controlflow.DoLoop",
		"net.sf.cyralor.model.controlflow.Fetch",
		"net.sf.cyralor.model.controlflow.ForLoop",
		"net.sf.cyralor.model.controlflow.Halt",
		"net.sf.cyralor.model.controlflow.IfStat",
		"net.sf.cyralor.model.controlflow.Quit",
		"net.sf.cyralor.model.controlflow.Return",
		"net.sf.cyralor.model.controlflow.SwitchStatement",
		"net.sf.cyralor.model.controlflow.While",
		"net.sf.cyralor.model.expression.ArrayInit",
		"net.sf.cyralor.model.expression.DynIndexedVarRef",
		"net.sf.cyralor.model.expression.DynVarRef",
		"net.sf.cyralor.model.expression.FuncCall",
		"net.sf.cyralor.model.expression.IndexedVarRef",
		"net.sf.cyralor.model.expression.IntArrayValue",
		"net.sf.cyralor.model.expression.IntValue",
		"net.sf.cyralor.model.expression.ObjectArrayValue",
		"net.sf.cyralor.model.expression.ObjectValue",
		"net.sf.cyralor.model.expression.StringArrayValue",
		"net.sf.cyralor.model.expression.StringValue",
		"net.sf.cyralor.model.expression.Substitution",
		"net.sf.cyralor.model.expression.VarRef",
		"net.sf.cyralor.model.operators.AssignAddOperator",
		"net.sf.cyralor.model.operators.AssignDivOperator",
		"net.sf.cyralor.model.operators.AssignModOperator",
		"net.sf.cyralor.model.operators.AssignMultOperator",
		"net.sf.cyralor.model.operators.AssignOperator",
		"net.sf.cyralor.model.operators.AssignSubOperator",
		"net.sf.cyralor.model.operators.BitwiseAndOperator",
		"net.sf.cyralor.model.operators.BitwiseOrOperator",
		"net.sf.cyralor.model.operators.DecrOperator",
		"net.sf.cyralor.model.operators.DivOperator",
		"net.sf.cyralor.model.operators.DotOperator",
		"net.sf.cyralor.model.operators.EqOperator",
		"net.sf.cyralor.model.operators.ExprIf",
		"net.sf.cyralor.model.operators.GeOperator",
		"net.sf.cyralor.model.operators.GtOperator",
		"net.sf.cyralor.model.operators.IncrOperator",
		"net.sf.cyralor.model.operators.LShiftOperator",
		"net.sf.cyralor.model.operators.LeOperator",
		"net.sf.cyralor.model.operators.LogicalAndOperator",
		"net.sf.cyralor.model.operators.LogicalOrOperator",
		"net.sf.cyralor.model.operators.LtOperator",
		"net.sf.cyralor.model.operators.MinusOperator",
		"net.sf.cyralor.model.operators.ModOperator",
		"net.sf.cyralor.model.operators.MultOperator",
		"net.sf.cyralor.model.operators.NEqOperator",
		"net.sf.cyralor.model.operators.NegOperator",
		"net.sf.cyralor.model.operators.NotOperator",
		"net.sf.cyralor.model.operators.PlusOperator",
		"net.sf.cyralor.model.operators.RShiftOperator",
		"net.sf.cyralor.model.operators.XOrOperator",
		"net.sf.cyralor.model.sysfunctions.Count",
		"net.sf.cyralor.model.sysfunctions.Gender",
		"net.sf.cyralor.model.sysfunctions.GetKey",
		"net.sf.cyralor.model.sysfunctions.GetLong",
		"net.sf.cyralor.model.sysfunctions.GetShort",
		"net.sf.cyralor.model.sysfunctions.GetTime",
		"net.sf.cyralor.model.sysfunctions.HasFunction",
		"net.sf.cyralor.model.sysfunctions.InFunction",
		"net.sf.cyralor.model.sysfunctions.IsFirstSecond",
		"net.sf.cyralor.model.sysfunctions.ItemsCount",
		"net.sf.cyralor.model.sysfunctions.LocationFunc",
		"net.sf.cyralor.model.sysfunctions.Menu",
		"net.sf.cyralor.model.sysfunctions.Moves",
		"net.sf.cyralor.model.sysfunctions.Moveto",
		"net.sf.cyralor.model.sysfunctions.NameIndex",
		"net.sf.cyralor.model.sysfunctions.PNoun",
		"net.sf.cyralor.model.sysfunctions.PluralInside",
		"net.sf.cyralor.model.sysfunctions.Random",
		"net.sf.cyralor.model.sysfunctions.RegisterDaemon",
		"net.sf.cyralor.model.sysfunctions.RegisterTimer",
		"net.sf.cyralor.model.sysfunctions.RoomFunc",
		"net.sf.cyralor.model.sysfunctions.Scores",
		"net.sf.cyralor.model.sysfunctions.SerialFunction",
		"net.sf.cyralor.model.sysfunctions.SetLong",
		"net.sf.cyralor.model.sysfunctions.SetShort",
		"net.sf.cyralor.model.sysfunctions.Sizeof",
		"net.sf.cyralor.model.sysfunctions.Split",
		"net.sf.cyralor.model.sysfunctions.StrLen",
		"net.sf.cyralor.model.sysfunctions.StrRStr",
		"net.sf.cyralor.model.sysfunctions.StrStr",
		"net.sf.cyralor.model.sysfunctions.SubStr",
		"net.sf.cyralor.model.sysfunctions.SuperFunction",
		"net.sf.cyralor.model.sysfunctions.ToggleFunction",
		"net.sf.cyralor.model.sysfunctions.UsedFunction",
		"net.sf.cyralor.model.sysfunctions.WithFunction",
		"net.sf.cyralor.model.SetPlayer",
		"net.sf.cyralor.model.SetNoun",
		"net.sf.cyralor.model.SetTime",
		"net.sf.cyralor.model.ShowImage",
		"net.sf.cyralor.model.SetColor",
		"net.sf.cyralor.model.OpenDebugDlg",
		"net.sf.cyralor.model.operators.BitwiseNotOperator",
	};

	/** The running game. */
	public static Game game;

	/** Set only while Game.restore runs; the position in a list is the stored id. */
	public static List<FClass> classlist;
	public static List<Variable> varlist;
	public static List<Function> funclist;
	public static int restoredFunctionsCount;
	public static IFloydUI floydui;

	private static int varId;
	private static int funcId;

	/**
	 * Null until initLookupTag runs, so lookupTag throws NullPointerException before that.
	 */
	private static Map<String, String> tags;
	/**
	 * One slot per CLASSES index; createCodeElem fills a slot the first time that tag is read.
	 */
	private static Method[] restoreMethods;

	private FloydData() {
	}

	/** Prepares lookupTag; called at the start of Game.store. */
	public static void initLookupTag() {
		tags = new HashMap<String, String>();
		for (int i = 0; i < CLASSES.length; i++) {
			// The tag is the index followed by a quote, e.g. index 3 (Write) gives "3\"".
			// Reordering CLASSES changes the tag of every class after the change.
			tags.put(CLASSES[i], i + "\"");
		}
	}

	/** Prepares createCodeElem; called at the start of Game.restore. */
	public static void initLookupClass() {
		// Only clears the cache; methods are looked up lazily per tag in createCodeElem.
		restoreMethods = new Method[CLASSES.length];
	}

	public static void resetVarId() {
		varId = 0;
	}

	public static void resetFuncId() {
		funcId = 0;
	}

	/** Ids start at 0, so they equal the positions in varlist on restore. */
	public static int getNextVarId() {
		// Post-increment: the first call after resetVarId returns 0.
		return varId++;
	}

	/** Ids start at 0, so they equal the positions in funclist on restore. */
	public static int getNextFuncId() {
		return funcId++;
	}

	/**
	 * Returns the tag that store writes in front of the data of a code element.
	 */
	public static String lookupTag(String className) {
		// Every class that calls lookupTag in store must be listed in CLASSES, or storing throws.
		String tag = tags.get(className);
		if (tag == null) {
			throw new RuntimeException("Kein Tag fuer Klasse " + className);
		}
		return tag;
	}

	/**
	 * Reads a tag and lets its class read the rest of the element. The restore method declared in
	 * exactly that class with the highest number is used (restore_N before restore); an inherited
	 * restore would read the data as the wrong class.
	 */
	public static Object createCodeElem(BufferedReader f) throws Exception {
		// Consumes the tag and its quote. A non-numeric tag throws NumberFormatException; an index
		// outside CLASSES throws ArrayIndexOutOfBoundsException.
		int index = readNumber(f);
		if (restoreMethods[index] == null) {
			// Plain restore counts as level 1 and restore_N as N, so restore_0 never beats the
			// starting value 0. restore_1 ties with restore, and the first one found wins;
			// getDeclaredMethods returns no fixed order.
			int best = 0;
			for (Method m : Class.forName(CLASSES[index]).getDeclaredMethods()) {
				String name = m.getName();
				if (Modifier.isStatic(m.getModifiers()) && name.matches("restore(_\\d+)?")
						&& m.getParameterCount() == 1
						&& m.getParameterTypes()[0] == BufferedReader.class) {
					// substring(8) skips "restore_", e.g. "restore_3" gives level 3.
					int level = name.equals("restore") ? 1 : Integer.parseInt(name.substring(8));
					if (level > best) {
						best = level;
						restoreMethods[index] = m;
					}
				}
			}
		}
		try {
			// The restore methods are static, so the receiver is null.
			return restoreMethods[index].invoke(null, f);
		} catch (InvocationTargetException e) {
			// Unwraps the reflection wrapper so callers see the exception thrown inside restore
			// itself.
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw (Error) e.getCause();
		}
	}

	/**
	 * Reads a number up to and including the next '"'.
	 */
	public static int readNumber(BufferedReader f) throws Exception {
		// An empty field (just the quote) throws NumberFormatException.
		return Integer.parseInt(readString(f));
	}

	/**
	 * Reads character by character up to and including the next '"', never beyond it.
	 */
	public static String readString(BufferedReader f) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Reads one character at a time so the reader stops right after the quote, where the next
		// element starts. The quote is consumed but not returned, so a field can never contain a
		// quote itself.
		int c = f.read();
		while (c != '"') {
			if (c == -1) {
				throw new EOFException("Unerwartetes Dateiende");
			}
			sb.append((char) c);
			c = f.read();
		}
		return sb.toString();
	}
}
