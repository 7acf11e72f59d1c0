/*
 * Walks the parsed syntax tree of a Floyd source and fills a shared Game with verbs, class
 * members, functions, global variables and initialisation code. Each expression case leaves
 * exactly one RValue on the ExprStack, and statement cases pop that result and append it to the
 * current target list. The fields actClass, actFunc, target and breakable describe the current
 * context and are saved or reset around every class, function and block. caseStart fixes the
 * order: included files first (each through its own generator sharing the error and deferred-call
 * lists), then ClassGenerator, then a pre-pass declaring global functions and variables, then
 * translation in source order. Only the top-level generator binds the deferred global calls and
 * requires main().
 */
package net.sf.cyralor;

import java.io.PushbackReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.sf.cyralor.analysis.DepthFirstAdapter;
import net.sf.cyralor.command.Verb;
import net.sf.cyralor.lexer.Lexer;
import net.sf.cyralor.model.AddScores;
import net.sf.cyralor.model.BoxElem;
import net.sf.cyralor.model.CodeBase;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.OpenDebugDlg;
import net.sf.cyralor.model.SetColor;
import net.sf.cyralor.model.SetNoun;
import net.sf.cyralor.model.SetPlayer;
import net.sf.cyralor.model.SetTime;
import net.sf.cyralor.model.ShowImage;
import net.sf.cyralor.model.Statement;
import net.sf.cyralor.model.StatementList;
import net.sf.cyralor.model.StatusLineFormat;
import net.sf.cyralor.model.Write;
import net.sf.cyralor.model.controlflow.Break;
import net.sf.cyralor.model.controlflow.Case;
import net.sf.cyralor.model.controlflow.DoLoop;
import net.sf.cyralor.model.controlflow.Fetch;
import net.sf.cyralor.model.controlflow.ForLoop;
import net.sf.cyralor.model.controlflow.Halt;
import net.sf.cyralor.model.controlflow.IfStat;
import net.sf.cyralor.model.controlflow.Quit;
import net.sf.cyralor.model.controlflow.Return;
import net.sf.cyralor.model.controlflow.SwitchStatement;
import net.sf.cyralor.model.controlflow.While;
import net.sf.cyralor.model.expression.ArrayInit;
import net.sf.cyralor.model.expression.DynIndexedVarRef;
import net.sf.cyralor.model.expression.DynVarRef;
import net.sf.cyralor.model.expression.ExprStack;
import net.sf.cyralor.model.expression.FuncCall;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.expression.IndexedVarRef;
import net.sf.cyralor.model.expression.IntArrayValue;
import net.sf.cyralor.model.expression.IntValue;
import net.sf.cyralor.model.expression.LValue;
import net.sf.cyralor.model.expression.ObjectValue;
import net.sf.cyralor.model.expression.RValue;
import net.sf.cyralor.model.expression.StringArrayValue;
import net.sf.cyralor.model.expression.StringValue;
import net.sf.cyralor.model.expression.Substitution;
import net.sf.cyralor.model.expression.VarRef;
import net.sf.cyralor.model.expression.Variable;
import net.sf.cyralor.model.operators.*;
import net.sf.cyralor.model.sysfunctions.*;
import net.sf.cyralor.node.*;
import net.sf.cyralor.parser.Parser;
import net.sf.cyralor.util.Helpers;

/**
 * Erzeugt aus dem Syntaxbaum einer Floyd-Quelle den Code des Spiels: Klassen, Funktionen,
 * Variablen, Verben und die Initialisierung. Eingebundene Dateien (#include) werden zuerst
 * übersetzt. Fehler werden gesammelt und zusammen über getErrors() gemeldet.
 */
public class CodeGenerator extends DepthFirstAdapter {

	/** Gültigkeitsbereiche einer Variablendefinition */
	private static final int GLOBAL = 0, MEMBER = 1, LOCAL = 2;

	/** Erzeugt aus dem Stack den Knoten eines Operators oder einer eingebauten Funktion. */
	private interface Creator {
		/**
		 * Gets the stack with the placeholder and its already translated operands on top; any
		 * exception it throws is turned by build into a positioned error.
		 */
		void create(Stack<RValue> stack) throws Exception;
	}

	/**
	 * Model shared with ClassGenerator and with the generators of included files, which all write
	 * into it.
	 */
	private Game game;
	/**
	 * Handed unchanged to the Preprocessor and to the sub-generators of included files.
	 */
	private String charset;
	/** true für eine mit #include eingebundene Datei */
	private boolean included;
	/** Fehlermeldungen; gemeinsam mit ClassGenerator und den Generatoren der #include-Dateien */
	private List<String> errors = new ArrayList<String>();
	/** Aufrufe noch unbekannter globaler Funktionen mit ihrer Position; gebunden am Ende */
	private List<FuncCall> deferred = new ArrayList<FuncCall>();
	/**
	 * Holds, at the same index as deferred, the position prefix of each call, so a failed late
	 * binding is reported where the call stood.
	 */
	private List<String> deferredPos = new ArrayList<String>();

	/**
	 * expr() and the statement cases rely on each visited expression pushing exactly one result
	 * here.
	 */
	private ExprStack stack = new ExprStack();
	/**
	 * Null outside a class body; decides whether member variables, own methods, super and object
	 * functions without '.' are allowed.
	 */
	private FClass actClass;
	private Function actFunc;
	/**
	 * List that add() appends to; block() swaps it for nested bodies and restores it afterwards.
	 */
	private StatementList target;
	/** Tiefe der Schleifen und switch-Anweisungen, in denen break erlaubt ist */
	private int breakable;
	/** Vorab angelegte Variablen und Funktionen */
	private Map<Node, Variable> vars = new HashMap<Node, Variable>();
	/**
	 * Filled by declare(AFuncdef) in the pre-pass and read by caseAFuncdef, so every function must
	 * be declared before its body is translated.
	 */
	private Map<Node, Function> funcs = new HashMap<Node, Function>();

	/**
	 * @param game das zu füllende Spiel; die Datei muss oben auf dem FileStack liegen
	 * @param charset Zeichensatz für eingebundene Dateien
	 * @param included true für eine mit #include eingebundene Datei
	 */
	public CodeGenerator(Game game, String charset, boolean included) {
		this.game = game;
		this.charset = charset;
		this.included = included;
	}

	public boolean hasErrors() {
		// True as soon as any generator sharing this list has reported an error.
		return !errors.isEmpty();
	}

	public String getErrors() {
		// Yields the empty string when there are no errors.
		return String.join("\n", errors);
	}

	public Game getGame() {
		return game;
	}

	/**
	 * Liefert eine Referenz auf eine lokale, Klassen- oder globale Variable, sonst null.
	 */
	public RValue getVarRef(String name) {
		// Non-indexed form of ref(), reachable from outside; caseAComplexPrimitive passes this
		// generator to Substitution.create.
		return ref(name, false);
	}

	// ---------------------------------------------------------------- Hilfsmethoden

	private String pos(Token t) {
		return "<" + game.getFileStack().peek() + ">(" + t.getLine() + ":" + t.getPos() + ") ";
	}

	private void error(Token t, String text) {
		errors.add(pos(t) + text);
	}

	private <T extends CodeBase> T at(T c, Token t) {
		// Returns the same object so that creation and positioning fit into one expression.
		c.createPos(game.getFileStack().peek(), t.getLine(), t.getPos());
		return c;
	}

	private void add(Statement s, Token t) {
		// Relies on the statement also being a CodeBase.
		at((CodeBase) s, t);
		target.add(s);
	}

	/** Nimmt das Ergebnis vom Stack und fügt es als Anweisung an. */
	private void statement(Token t) {
		// A result that is not a Statement is dropped without an error.
		RValue r = stack.pop();
		if (r instanceof Statement) add((Statement) r, t);
	}

	private static Token first(Node n) {
		// One-element array so the anonymous visitor can write the result; the first token reached
		// depth-first is the leftmost one, and later tokens are ignored.
		final Token[] t = new Token[1];
		n.apply(new DepthFirstAdapter() {
			@Override
			public void defaultCase(Node node) {
				if (t[0] == null) t[0] = (Token) node;
			}
		});
		// Null if the node contains no token.
		return t[0];
	}

	private RValue expr(Node n) {
		// Visiting pushes the node's single result, which is popped and returned.
		n.apply(this);
		return stack.pop();
	}

	private RValue typed(Node n, int type, Token t, String what) {
		RValue v = expr(n);
		// A value of undefined type passes without a second error.
		if (v.getType() != type && v.getType() != Variable.typeUndef)
			error(t, what + " muss vom Typ " + Variable.typeName(type) + " sein");
		return v;
	}

	private RValue cond(PCondition c) {
		// The condition in parentheses must be an int; the error points at the left parenthesis.
		return typed(((ACondition) c).getExpr(), RValue.TYPE_INT, ((ACondition) c).getLPar(), "Bedingung");
	}

	/**
	 * Legt den Platzhalter op auf den Stack, erzeugt die Operanden und ruft create auf. Bei
	 * einem Fehler bleibt ein ungebundener Platzhalter (Typ -10) als Ergebnis auf dem Stack.
	 */
	private void build(RValue op, Creator c, Token t, Node... operands) {
		// Stack size before the placeholder, so an error can cut off the placeholder together with
		// all its operands.
		int depth = stack.size();
		// The placeholder sits below its operands, which the Creator finds above it.
		if (op instanceof CodeBase) at((CodeBase) op, t);
		stack.push(op);
		// Each operand pushes its own result in the given order.
		for (Node n : operands) n.apply(this);
		try {
			// Without a Creator the pushed placeholder alone is the result, as for functions
			// without arguments.
			if (c != null) c.create(stack);
		} catch (Exception e) {
			error(t, e.getMessage());
			// Example: with depth 2, the placeholder and two operands raise the size to 5;
			// setSize(2) removes all three and the pushed "?" leaves size 3, i.e. still exactly
			// one result for the caller.
			stack.setSize(depth);
			stack.push(new VarRef("?"));
		}
	}

	private void binary(BinaryOperator op, Token t, Node left, Node right) {
		// The operator itself serves as placeholder and as Creator through its create method.
		build(op, op::create, t, left, right);
	}

	private void unary(UnaryOperator op, Token t, Node operand) {
		build(op, op::create, t, operand);
	}

	private void assign(AbstractAssignOperator op, Token t, Node left, Node right) {
		// Taken before build pushes anything, so inside the lambda index depth holds the operator
		// and depth + 1 the translated left side.
		int depth = stack.size();
		build(op, s -> {
			RValue l = s.get(depth + 1);
			// Besides plain variables, a '.' chain whose DotOperator reports itself as an lvalue
			// may be assigned.
			if (!(l instanceof LValue || l instanceof DotOperator && ((DotOperator) l).isLValue()))
				throw new Exception("Linke Seite der Zuweisung ist keine Variable");
			op.create(s);
		}, t, left, right);
	}

	private boolean isDot(Node n) {
		// caseAObjLev7expr marks the node to the right of '.' with setIn; every other node has no
		// mark.
		return getIn(n) != null;
	}

	/** Eine Objektfunktion ohne '.' wirkt auf das this der aktuellen Funktion. */
	private RValue obj(AbstractInternalObjectFunc fn, Node node, Token t) {
		// Without '.', the object function works on the this of the current function; outside
		// classes an error is reported but actFunc is bound anyway.
		if (!isDot(node)) {
			if (actClass == null) error(t, fn.getName() + " ist nur in Klassen erlaubt");
			fn.setFunction(actFunc);
		}
		return fn;
	}

	/** Allgemeine eingebaute Funktionen stehen nie rechts von '.'. */
	private RValue sys(RValue fn, Node node, Token t) {
		// Reports an error when the node carries the '.' mark, yet still returns the function so
		// translation continues.
		if (isDot(node)) error(t, fn.getName() + " kann nicht mit '.' verwendet werden");
		return fn;
	}

	private static List<PStatement> body(PFunctionbody b) {
		return ((AFunctionbody) b).getStatement();
	}

	private void block(StatementList list, List<PStatement> statements) {
		// Saving and restoring target lets nested bodies fill their own lists and then return to
		// the enclosing one.
		StatementList old = target;
		target = list;
		for (PStatement s : statements) s.apply(this);
		target = old;
	}

	private void loop(StatementList list, PFunctionbody b) {
		// Raising breakable for the body makes break legal inside it; the count drops again after
		// the body, so nesting stays balanced.
		breakable++;
		block(list, body(b));
		breakable--;
	}

	private static int type(PType t) {
		// void becomes TYPE_NONE, every other type is resolved from its real type.
		return t instanceof AVoidType ? RValue.TYPE_NONE : type(((ARealType) t).getRealtype());
	}

	private static int type(PRealtype t) {
		// Brackets after the type name select the array form of int, string or object.
		if (t instanceof AIntRealtype)
			return ((AIntRealtype) t).getArraybrackets() == null ? RValue.TYPE_INT : RValue.TYPE_INT_ARRAY;
		if (t instanceof AStringRealtype)
			return ((AStringRealtype) t).getArraybrackets() == null ? RValue.TYPE_STRING : RValue.TYPE_STRING_ARRAY;
		return ((AObjRealtype) t).getArraybrackets() == null ? RValue.TYPE_OBJECT : RValue.TYPE_OBJECT_ARRAY;
	}

	/** Sucht eine lokale, dann eine Klassen-, dann eine globale Variable. */
	private RValue ref(String name, boolean indexed) {
		// Search order local, member, global: a local variable hides a member of the same name,
		// and a member hides a global.
		Variable var = actFunc != null ? actFunc.getVarByName(name) : null;
		boolean member = false;
		if (var == null && actClass != null)
			member = (var = actClass.getVar(name)) != null;
		if (var == null)
			var = game.getGlobVarMap().get(name);
		if (var == null)
			return null;
		// Member variables become Dyn* references carrying actFunc, while locals and globals are
		// bound to the Variable directly.
		if (indexed)
			return member ? new DynIndexedVarRef(actFunc, var) : new IndexedVarRef(var);
		return member ? new DynVarRef(actFunc, var) : new VarRef(var);
	}

	/** #define-Konstante oder Objekt */
	private RValue constant(String name) {
		// A #define constant wins over a class of the same name; a class name alone yields an
		// object value.
		RValue v = game.getDefineMap().get(name);
		FClass fc = game.getClassMap().get(name);
		return v == null && fc != null ? new ObjectValue(fc) : v;
	}

	private RValue variable(PVariable v, boolean dot) {
		boolean indexed = v instanceof AArrayVariable;
		Token id = indexed ? ((AArrayVariable) v).getIdentifier() : ((ASimpleVariable) v).getIdentifier();
		String name = id.getText();
		RValue ref;
		// Right of '.' the name is left unbound for the DotOperator and no lookup in the current
		// scope takes place.
		if (dot)
			ref = indexed ? new IndexedVarRef(name) : new VarRef(name);
		else
			ref = ref(name, indexed);
		if (ref == null) {
			// Indexed names never fall back to constants or class names.
			ref = indexed ? null : constant(name);
			if (ref == null) {
				error(id, "Unbekannter Bezeichner " + name);
				// An unbound reference by name keeps the expression stack intact after the error.
				ref = indexed ? new IndexedVarRef(name) : new VarRef(name);
			}
		} else if (indexed && ref.getType() < 0 && ref.getType() != Variable.typeUndef) {
			error(id, name + " ist kein Array");
		}
		if (ref instanceof CodeBase) at((CodeBase) ref, id);
		// The index expression is translated after the reference; an index setPosRValue rejects is
		// reported at the name.
		if (indexed) {
			RValue index = expr(((AArrayVariable) v).getExpr());
			try {
				((IndexedVarRef) ref).setPosRValue(index);
			} catch (Exception e) {
				error(id, e.getMessage());
			}
		}
		return ref;
	}

	private static List<PVarinit> varinits(PVarinitlist l) {
		List<PVarinit> list = new ArrayList<PVarinit>();
		// The grammar nests lists to the right: a, b, c arrives as Multi(a, Multi(b, Single(c)))
		// and comes out as [a, b, c].
		for (; l instanceof AMultiVarinitlist; l = ((AMultiVarinitlist) l).getVarinitlist())
			list.add(((AMultiVarinitlist) l).getVarinit());
		// The chain always ends in a single element, so the result is never empty.
		list.add(((ASingleVarinitlist) l).getVarinit());
		return list;
	}

	private static Token name(PVarinit vi) {
		return vi instanceof AMultiVarinit ? ((AMultiVarinit) vi).getIdentifier()
			: ((ASingleVarinit) vi).getIdentifier();
	}

	/** Legt die Variablen einer Definition an, ohne Code für die Initialisierung. */
	private void declare(AVardef def, int scope) {
		int base = type(def.getType());
		for (PVarinit vi : varinits(def.getVarinitlist())) {
			Token id = name(vi);
			String name = id.getText();
			// A bracketed size turns the base type into its array type by adding 3; void and any
			// result beyond TYPE_OBJECT_ARRAY are rejected.
			int t = vi instanceof AMultiVarinit ? base + 3 : base;
			if (base == RValue.TYPE_NONE || t > RValue.TYPE_OBJECT_ARRAY) {
				error(id, "Unerlaubter Typ für Variable " + name);
				continue;
			}
			Variable v = new Variable(name, t);
			if (scope == MEMBER) {
				// addVariable returns the variable the class keeps, which may be an earlier one;
				// the type check below catches a differing type.
				v = actClass.addVariable(v);
			} else if (scope == LOCAL) {
				// Defining a local again with the same name and type reuses the existing variable
				// without an error.
				Variable old = actFunc.getVarByName(name);
				if (old != null) v = old;
				else actFunc.addVariable(v);
			} else if (game.getGlobVarMap().containsKey(name)) {
				// The pre-pass puts each global into the map once, so a second definition with the
				// same name, also from an included file, ends here.
				error(id, "Variable " + name + " ist bereits definiert");
				continue;
			} else {
				game.getGlobVarMap().put(name, v);
			}
			// v may be an existing variable, so the requested type is compared again.
			if (v.getType() != t) {
				error(id, "Variable " + name + " ist bereits mit anderem Typ definiert");
				continue;
			}
			// Only declarations without errors are recorded; initialise() skips every other
			// initialiser.
			vars.put(vi, v);
		}
	}

	/** Erzeugt die Initialisierung der Variablen einer Definition in die aktuelle Liste. */
	private void initialise(AVardef def, int scope) {
		for (PVarinit vi : varinits(def.getVarinitlist())) {
			Variable v = vars.get(vi);
			// Skips variables whose declaration failed.
			if (v == null) continue;
			Token id = name(vi);
			PExpr preset = null, size = null;
			AListinit list = null;
			if (vi instanceof AMultiVarinit) {
				size = ((AMultiVarinit) vi).getExpr();
				list = (AListinit) ((AMultiVarinit) vi).getListinit();
			} else if (((ASingleVarinit) vi).getPreset() != null) {
				preset = ((APreset) ((ASingleVarinit) vi).getPreset()).getExpr();
			}
			// An array size must be an int; its expression is translated into the current target
			// before any initialisation code.
			RValue n = size == null ? null : typed(size, RValue.TYPE_INT, id, "Arraygröße");
			RValue value = null;
			// A value list is padded only to a static size; a size computed at run time is ignored
			// for the list.
			if (list != null)
				value = values(list, v.getType(), n != null && n.isStatic() ? n : null);
			else if (preset != null)
				value = expr(preset);
			else if (n != null)
				add(new ArrayInit(ref(v, scope, id), n), id);
			if (value == null) continue;
			try {
				// Every initialisation becomes an ordinary assignment appended to target: the
				// game's init list, the class's @init or the function body.
				AssignOperator op = new AssignOperator();
				op.create(ref(v, scope, id), value);
				add(op, id);
			} catch (Exception e) {
				error(id, e.getMessage());
			}
		}
	}

	private VarRef ref(Variable v, int scope, Token id) {
		// Member variables are addressed through actFunc, which is @init while class parts are
		// translated.
		return at(scope == MEMBER ? new DynVarRef(actFunc, v) : new VarRef(v), id);
	}

	/** Array-Wert einer Werteliste {1, 2, ...}; mit konstanter Größe wird aufgefüllt. */
	private RValue values(AListinit list, int type, RValue size) {
		// Each list element contributes only its first token, which decides below whether it is a
		// number or a string.
		List<Token> tokens = new ArrayList<Token>();
		PValuelist l = list.getValuelist();
		for (; l instanceof AMultiValuelist; l = ((AMultiValuelist) l).getValuelist())
			tokens.add(first(((AMultiValuelist) l).getPrimitive()));
		tokens.add(first(((ASingleValuelist) l).getPrimitive()));
		int len = tokens.size();
		try {
			// A larger static size pads the array, a smaller one never truncates it: {1, 2} with
			// size 5 gives len 5 and the ints 1, 2, 0, 0, 0.
			len = Math.max(len, size == null ? 0 : size.getInt());
		} catch (Exception e) {
			// only static int sizes reach here
		}
		// Both arrays are filled, but only the one matching the type is used; string slots start
		// as "".
		int[] ints = new int[len];
		String[] strs = new String[len];
		for (int i = 0; i < len; i++)
			strs[i] = "";
		for (int i = 0; i < tokens.size(); i++) {
			Token t = tokens.get(i);
			// A single element not matching the array type aborts the whole list with null, so
			// initialise() creates no assignment; an object array list is always rejected at its
			// first element.
			if (type == RValue.TYPE_INT_ARRAY && t instanceof TNumber) {
				ints[i] = Integer.parseInt(t.getText());
			} else if (type == RValue.TYPE_STRING_ARRAY && !(t instanceof TNumber)) {
				strs[i] = Helpers.makeString(t.getText());
			} else {
				error(t, "Wert passt nicht zum Typ " + Variable.typeName(type));
				return null;
			}
		}
		// Only int and string arrays get this far.
		return type == RValue.TYPE_INT_ARRAY ? new IntArrayValue(ints) : new StringArrayValue(strs);
	}

	private static List<PParamdef> params(PParamdeflist l) {
		List<PParamdef> list = new ArrayList<PParamdef>();
		for (; l instanceof AMultiParamdeflist; l = ((AMultiParamdeflist) l).getParamdeflist())
			list.add(((AMultiParamdeflist) l).getParamdef());
		// A null list means a function without parameters and gives an empty list.
		if (l != null) list.add(((ASingleParamdeflist) l).getParamdef());
		return list;
	}

	/** Legt eine Funktion mit ihren Parametern an, als Methode von actClass oder global. */
	private void declare(AFuncdef def) {
		Token id = def.getIdentifier();
		String name = id.getText();
		Function f = at(new Function(name, type(def.getType())), id);
		for (PParamdef p : params(def.getParamdeflist())) {
			Token pid = ((AParamdef) p).getIdentifier();
			// A repeated parameter name is reported and left out, so the function then has fewer
			// parameters.
			if (f.getVarByName(pid.getText()) != null)
				error(pid, "Parameter " + pid.getText() + " ist bereits definiert");
			else
				f.addParam(new Variable(pid.getText(), type(((AParamdef) p).getRealtype())));
		}
		// Duplicates are checked per class or globally; a duplicate function is not registered,
		// but its body is still translated through funcs.
		if (actClass != null ? actClass.getLocalFuncMap().containsKey(name)
				: game.getGlobFuncMap().containsKey(name))
			error(id, "Funktion " + name + " ist bereits definiert");
		else if (actClass != null)
			actClass.addFunction(f);
		else
			game.getGlobFuncMap().put(name, f);
		// The entry links the definition node to the Function for caseAFuncdef.
		funcs.put(def, f);
	}

	/** Übersetzt eine eingebundene Datei vollständig (relativ zum Spielverzeichnis). */
	private void include(AInclude node) {
		PFilename fn = node.getFilename();
		Token id = fn instanceof AFullFilename ? ((AFullFilename) fn).getIdentifier()
			: ((AIdFilename) fn).getIdentifier();
		// The included name is extended by ".floyd" and read relative to the game's base
		// directory.
		String name = id.getText() + ".floyd";
		// Each file is translated at most once; a repeated #include is skipped silently.
		if (game.getSourceFiles().contains(name)) return;
		// Taken while the including file is still on top of the FileStack, so failures inside the
		// include point at the #include line.
		String where = pos(id);
		// Registering before translating stops include cycles at the check above.
		game.putSource(name);
		game.getFileStack().push(name);
		try {
			// The preprocessor shares the game's define map, so #define constants are visible
			// across files.
			Preprocessor prep = new Preprocessor(game.getBaseDir() + name, charset, game.getDefineMap());
			PushbackReader reader = prep.process();
			game.addLOC(prep.getLinesOfFile());
			Start tree = new Parser(new Lexer(reader)).parse();
			// The sub-generator writes into the same error and deferred-call lists and, being
			// marked as included, leaves binding and the main() check to the top-level generator.
			CodeGenerator sub = new CodeGenerator(game, charset, true);
			sub.errors = errors;
			sub.deferred = deferred;
			sub.deferredPos = deferredPos;
			tree.apply(sub);
		} catch (Exception e) {
			// String.valueOf turns a missing message into "null"; messages beginning with '.' or
			// '[' get the file name prefixed.
			String msg = String.valueOf(e.getMessage());
			errors.add(where + (msg.startsWith(".") || msg.startsWith("[") ? name + msg : msg));
		} finally {
			// The pop in finally keeps the FileStack balanced even when translating the include
			// fails.
			game.getFileStack().pop();
		}
	}

	// ---------------------------------------------------------------- Einheiten

	/**
	 * Reihenfolge: eingebundene Dateien, Klassen (ClassGenerator), Vorlauf der globalen
	 * Funktionen und Variablen, dann alle Einheiten in Quelltextreihenfolge.
	 */
	@Override
	public void caseStart(Start node) {
		// Includes are translated first so their classes, functions and globals already exist when
		// this file is translated.
		AGrammar grammar = (AGrammar) node.getPGrammar();
		for (PUnit u : grammar.getUnit())
			if (u instanceof AIncUnit) include((AInclude) ((AIncUnit) u).getInclude());
		// ClassGenerator enters the classes of this file into the game before any function or
		// variable is declared.
		grammar.apply(new ClassGenerator(game, errors));
		// The pre-pass lets code call global functions and use global variables defined further
		// down in the file.
		for (PUnit u : grammar.getUnit()) {
			if (u instanceof AFunUnit) declare((AFuncdef) ((AFunUnit) u).getFuncdef());
			if (u instanceof AVdefUnit) declare((AVardef) ((AVdefUnit) u).getVardef(), GLOBAL);
		}
		// #include units were handled in the first loop and are skipped here.
		for (PUnit u : grammar.getUnit())
			if (!(u instanceof AIncUnit)) u.apply(this);
		// An included file stops here; binding and the main() check happen once, after all files
		// are translated.
		if (included) return;

		// Calls to global functions unknown at their point of use are bound now, when every file
		// is translated; failures are reported with the call's recorded position.
		for (int i = 0; i < deferred.size(); i++) {
			try {
				deferred.get(i).setFunction(game.getGlobFuncMap().get(deferred.get(i).getName()));
			} catch (Exception e) {
				errors.add(deferredPos.get(i) + "Unbekannte Funktion " + deferred.get(i).getName());
			}
		}
		DotOperator.forwardCheck(errors);
		Function main = game.getGlobFuncMap().get("main");
		if (main == null)
			error(node.getEOF(), "Funktion main() fehlt");
		// Called even when main() is missing, after its error has been recorded.
		game.setMain(main);
	}

	@Override
	public void caseAVdefUnit(AVdefUnit node) {
		// Global initialisers go to the game's init list; with actFunc null (and actClass null
		// between classes) they see only global variables and constants.
		actFunc = null;
		target = game.getInitStatementList();
		initialise((AVardef) node.getVardef(), GLOBAL);
	}

	@Override
	public void caseARestore(ARestore node) {
		// A restore block also appends to the init list, in source order with the global
		// initialisers.
		actFunc = null;
		block(game.getInitStatementList(), body(node.getFunctionbody()));
	}

	@Override
	public void caseAVerb(AVerb node) {
		try {
			// The action number is either a literal or an int constant from a #define; anything
			// else stops the verb with an error.
			PActionnumber an = ((AValue) node.getValue()).getActionnumber();
			int action;
			if (an instanceof ANumberActionnumber) {
				action = Integer.parseInt(((ANumberActionnumber) an).getNumber().getText());
			} else {
				Token id = ((AIdActionnumber) an).getIdentifier();
				RValue v = game.getDefineMap().get(id.getText());
				if (v == null || v.getType() != RValue.TYPE_INT) {
					error(id, "Unbekannte Konstante " + id.getText());
					return;
				}
				action = v.getInt();
			}
			// Without an action status the verb gets 0; number format errors from either parseInt
			// are reported at the verb token.
			AActionstatus meta = (AActionstatus) node.getActionstatus();
			game.addVerb(new Verb(game, Helpers.makeString(node.getString().getText()), action,
				meta == null ? 0 : Integer.parseInt(meta.getNumber().getText())));
		} catch (Exception e) {
			error(node.getTverb(), e.getMessage());
		}
	}

	@Override
	public void caseAPclass(APclass node) {
		PClassdef cd = node.getClassdef();
		Token id = cd instanceof ASimpleClassClassdef ? ((ASimpleClassClassdef) cd).getIdentifier()
			: ((AInheritClassClassdef) cd).getId1();
		// A class already has a local function map once it has been processed, so a second class
		// with the same name is skipped here.
		FClass fc = game.getClassMap().get(id.getText());
		// a duplicate name was reported by ClassGenerator; the map holds only one class
		if (fc.getLocalFuncMap() != null) return;
		at(fc, id);
		fc.setAbstract(node.getTabstract() != null);
		// After initStructure the class owns its local function map including @init.
		fc.initStructure();
		game.getFullClassList().add(fc);
		// Abstract classes are listed only in the full class list.
		if (!fc.isAbstract()) game.getClassList().add(fc);
		actClass = fc;
		Function init = fc.getLocalFuncMap().get("@init");
		actFunc = init;
		// First pass declares all methods and member variables, so every class part can use
		// members defined after it.
		for (PClasspart p : node.getClasspart()) {
			if (p instanceof AFdefClasspart)
				declare((AFuncdef) ((AFdefClasspart) p).getFuncdef());
			else if (((AInitClasspart) p).getInitial() instanceof AVardefInitial)
				declare((AVardef) ((AVardefInitial) ((AInitClasspart) p).getInitial()).getVardef(), MEMBER);
		}
		// Each part starts again in @init, because a method part sets actFunc to its own function
		// and leaves it null.
		for (PClasspart p : node.getClasspart()) {
			actFunc = init;
			target = init.getStatementList();
			p.apply(this);
		}
		actClass = null;
		actFunc = null;
	}

	@Override
	public void caseAFuncdef(AFuncdef node) {
		// Relies on the pre-pass entry in funcs; the statements go directly into the function's
		// own list.
		actFunc = funcs.get(node);
		block(actFunc.getStatementList(), body(node.getFunctionbody()));
		actFunc = null;
	}

	// ---------------------------------------------------------------- Initialteil der Klassen

	@Override
	public void caseAVardefInitial(AVardefInitial node) {
		// Member initialisers run in @init of the class.
		initialise((AVardef) node.getVardef(), MEMBER);
	}

	@Override
	public void caseASetshortInitial(ASetshortInitial node) {
		// setShort pushes its result, which statement() pops and appends to @init.
		setShort(node, node.getTsetshort(), node.getExpr());
		statement(node.getTsetshort());
	}

	@Override
	public void caseASetlongInitial(ASetlongInitial node) {
		setLong(node, node.getTsetlong(), node.getExpr());
		statement(node.getTsetlong());
	}

	@Override
	public void caseAWithInitial(AWithInitial node) {
		node.getWith().apply(this);
		statement(((AWith) node.getWith()).getTwith());
	}

	@Override
	public void caseAMovetoInitial(AMovetoInitial node) {
		node.getMoveto().apply(this);
		statement(((AMoveto) node.getMoveto()).getTmoveto());
	}

	@Override
	public void caseADebugInitial(ADebugInitial node) {
		add(new OpenDebugDlg(game), node.getTopendebugdlg());
	}

	// ---------------------------------------------------------------- Anweisungen

	@Override
	public void caseAExprStatement(AExprStatement node) {
		// Error count before the expression, so an expression that already failed gets no second
		// error; with a unknown, "a + 1;" reports only the unknown name.
		int before = errors.size();
		RValue v = expr(node.getExpr());
		if (v instanceof Statement)
			add((Statement) v, first(node));
		else if (errors.size() == before)
			error(first(node), "Ausdruck ist keine Anweisung");
	}

	@Override
	public void caseAVardefStatement(AVardefStatement node) {
		// Outside functions (global code and restore blocks) actFunc is null and local definitions
		// are refused.
		if (actFunc == null) {
			error(first(node), "Lokale Variablen sind nur in Funktionen erlaubt");
			return;
		}
		// Declaring and initialising in one pass makes a local visible only from its definition
		// on.
		declare((AVardef) node.getVardef(), LOCAL);
		initialise((AVardef) node.getVardef(), LOCAL);
	}

	@Override
	public void caseAFetchStatement(AFetchStatement node) {
		Token t = node.getTfetch();
		Fetch f = new Fetch(game);
		// Only a plain object variable is accepted as loop variable; member variables count since
		// DynVarRef is a VarRef, array elements do not.
		RValue var = variable(((AVarLval) node.getLval()).getVariable(), false);
		if (var instanceof VarRef && !(var instanceof IndexedVarRef) && var.getType() == RValue.TYPE_OBJECT)
			f.setVariable((VarRef) var);
		else
			error(t, "fetch benötigt eine Variable vom Typ " + Variable.typeName(RValue.TYPE_OBJECT));
		// Condition and scope must both be ints and are translated before the body.
		f.setCondition(typed(node.getExpr(), RValue.TYPE_INT, t, "Bedingung"));
		f.setScope(typed(node.getScope(), RValue.TYPE_INT, t, "Bereich"));
		// The fetch is appended before its body, which fills the fetch's own block and may use
		// break.
		add(f, t);
		loop(f.getBlock(), node.getFunctionbody());
		// The optional empty block is not counted as breakable.
		if (node.getEmpty() != null)
			block(f.getEmptyBlock(), body(((AEmpty) node.getEmpty()).getFunctionbody()));
	}

	@Override
	public void caseAHaltStatement(AHaltStatement node) {
		RValue v = expr(node.getExpr());
		try {
			// Any non-static or non-int value, and a failing getInt, give the same error.
			if (!v.isStatic() || v.getType() != RValue.TYPE_INT) throw new Exception();
			add(new Halt(v.getInt(), game), node.getThalt());
		} catch (Exception e) {
			error(node.getThalt(), "halt() benötigt eine konstante Zahl");
		}
	}

	@Override
	public void caseAIf(AIf node) {
		IfStat s = new IfStat();
		// The condition is translated before the if is appended, so any code it adds precedes the
		// if.
		s.setCondition(cond(node.getCondition()));
		add(s, node.getTif());
		block(s.getThen(), body(node.getFunctionbody()));
		if (node.getElse() != null)
			block(s.getElse(), body(((AElse) node.getElse()).getFunctionbody()));
	}

	@Override
	public void caseASwitch(ASwitch node) {
		SwitchStatement sw = new SwitchStatement();
		// The switch condition is not type-checked; instead each case constant is compared with
		// its type.
		sw.setCondition(expr(((ACondition) node.getCondition()).getExpr()));
		add(sw, node.getTswitch());
		breakable++;
		for (PCase pc : node.getCase()) {
			ACase ac = (ACase) pc;
			Case c = new Case();
			RValue v;
			// A case constant is a literal or a name resolved as #define constant or class object.
			if (ac.getCaseconst() instanceof APrimCaseconst) {
				v = expr(((APrimCaseconst) ac.getCaseconst()).getPrimitive());
			} else {
				Token id = ((AObjCaseconst) ac.getCaseconst()).getIdentifier();
				v = constant(id.getText());
				// An unknown name is reported and replaced by 0 so the case can still be built.
				if (v == null) {
					error(id, "Unbekannte Konstante " + id.getText());
					v = new IntValue(0);
				}
			}
			// No comparison is made when the switch type is undefined.
			if (v.getType() != sw.getType() && sw.getType() != Variable.typeUndef)
				error(ac.getTcase(), "case-Konstante hat einen anderen Typ als die switch-Bedingung");
			c.setConst(v);
			block(c.getStatementList(), ac.getStatement());
			sw.addCase(c);
		}
		if (node.getDefault() != null) {
			Case d = new Case();
			block(d.getStatementList(), ((ADefault) node.getDefault()).getStatement());
			sw.addDefault(d);
		}
		breakable--;
	}

	@Override
	public void caseABreakStatement(ABreakStatement node) {
		// break outside loops and switches is reported but still appended.
		if (breakable == 0)
			error(node.getTbreak(), "break ist nur in Schleifen und switch erlaubt");
		add(new Break(), node.getTbreak());
	}

	@Override
	public void caseADoStatement(ADoStatement node) {
		// The do loop is appended first; its condition is translated after the body, in source
		// order.
		DoLoop d = new DoLoop();
		add(d, node.getTdo());
		loop(d.getBlock(), node.getFunctionbody());
		d.setCondition(cond(node.getCondition()));
	}

	@Override
	public void caseAWhileStatement(AWhileStatement node) {
		While w = new While();
		w.setCondition(cond(node.getCondition()));
		add(w, node.getTwhile());
		loop(w.getBlock(), node.getFunctionbody());
	}

	@Override
	public void caseAFor(AFor node) {
		ForLoop f = new ForLoop();
		// Init and step expressions are not type-checked, only the condition must be an int.
		f.setInit(expr(node.getInit()));
		f.setCondition(typed(node.getCond(), RValue.TYPE_INT, node.getS1(), "Bedingung"));
		f.setStep(expr(node.getStep()));
		add(f, node.getTfor());
		loop(f.getBlock(), node.getFunctionbody());
	}

	@Override
	public void caseAWriteStatement(AWriteStatement node) {
		Write w = at(new Write(), node.getTwrite());
		try {
			// create may refuse the expression; the write is appended only when it succeeds.
			w.create(expr(node.getExpr()), game.getUI());
			add(w, node.getTwrite());
		} catch (Exception e) {
			error(node.getTwrite(), e.getMessage());
		}
	}

	@Override
	public void caseABoxStatement(ABoxStatement node) {
		BoxElem b = at(new BoxElem(), node.getTbox());
		try {
			b.create(expr(node.getExpr()), game.getUI());
			add(b, node.getTbox());
		} catch (Exception e) {
			error(node.getTbox(), e.getMessage());
		}
	}

	@Override
	public void caseASetplayerStatement(ASetplayerStatement node) {
		Token t = node.getTsetplayer();
		add(new SetPlayer(game, typed(node.getExpr(), RValue.TYPE_OBJECT, t, "Argument von setPlayer()")), t);
	}

	@Override
	public void caseASetnounStatement(ASetnounStatement node) {
		Token t = node.getTsetnoun();
		add(new SetNoun(game, typed(node.getExpr(), RValue.TYPE_OBJECT, t, "Argument von setNoun()")), t);
	}

	@Override
	public void caseAShowimageStatement(AShowimageStatement node) {
		Token t = node.getTshowimage();
		add(new ShowImage(game, typed(node.getExpr(), RValue.TYPE_INT, t, "Argument von showImage()")), t);
	}

	@Override
	public void caseASetcolorStatement(ASetcolorStatement node) {
		Token t = node.getTsetcolor();
		// The four colour arguments are kept in source order: status foreground, status
		// background, text foreground, text background.
		RValue[] c = new RValue[4];
		PExpr[] e = { node.getStatusfg(), node.getStatusbg(), node.getTextfg(), node.getTextbg() };
		// Each colour must be a string.
		for (int i = 0; i < 4; i++)
			c[i] = typed(e[i], RValue.TYPE_STRING, t, "Argument von setColor()");
		add(new SetColor(game, c), t);
	}

	@Override
	public void caseASettimeStatement(ASettimeStatement node) {
		Token t = node.getTsettime();
		RValue min = typed(node.getTime(), RValue.TYPE_INT, t, "Argument von setTime()");
		add(new SetTime(game, min, typed(node.getRate(), RValue.TYPE_INT, t, "Argument von setTime()")), t);
	}

	@Override
	public void caseAAddscoresStatement(AAddscoresStatement node) {
		Token t = node.getTaddscores();
		add(new AddScores(game, typed(node.getExpr(), RValue.TYPE_INT, t, "Argument von addScores()")), t);
	}

	@Override
	public void caseAStatuslineformatStatement(AStatuslineformatStatement node) {
		Token t = node.getTstatuslineformat();
		add(new StatusLineFormat(game,
			typed(node.getExpr(), RValue.TYPE_INT, t, "Argument von statusLineFormat()")), t);
	}

	@Override
	public void caseADebugStatement(ADebugStatement node) {
		add(new OpenDebugDlg(game), node.getTopendebugdlg());
	}

	@Override
	public void caseAReturn(AReturn node) {
		Token t = node.getTreturn();
		// Global code and class initial parts (@init) may not return.
		if (actFunc == null || actFunc.getName().equals("@init")) {
			error(t, "return ist nur in Funktionen erlaubt");
			return;
		}
		Return r = new Return();
		// The return is linked to the function's result variable when the function has one.
		if (actFunc.getResultVar() != null)
			r.setResultVar(actFunc.getResultVar());
		if (node.getExpr() != null) {
			RValue v = expr(node.getExpr());
			// A value returned from a void function or with a wrong type is reported; a plain
			// return in a non-void function is not checked.
			if (actFunc.getType() == RValue.TYPE_NONE)
				error(t, "Funktion " + actFunc.getName() + " liefert keinen Wert");
			else if (v.getType() != actFunc.getType() && v.getType() != Variable.typeUndef)
				error(t, "Falscher Rückgabetyp " + Variable.typeName(v.getType()) + ". Benötigter Typ: "
					+ Variable.typeName(actFunc.getType()));
			else
				try {
					r.setExpression(v);
				} catch (Exception e) {
					error(t, e.getMessage());
				}
		}
		add(r, t);
	}

	@Override
	public void caseAQuitStatement(AQuitStatement node) {
		add(new Quit(), node.getTquit());
	}

	// ---------------------------------------------------------------- Operatoren

	@Override
	public void caseAMultLev0expr(AMultLev0expr node) {
		// The left side is the tighter lev1expr and the right side lev0expr again, so assignments
		// nest to the right: a = b = c assigns b = c first.
		assign(new AssignMultOperator(), node.getMultassign(), node.getLev1expr(), node.getLev0expr());
	}

	@Override
	public void caseADivLev0expr(ADivLev0expr node) {
		assign(new AssignDivOperator(), node.getDivassign(), node.getLev1expr(), node.getLev0expr());
	}

	@Override
	public void caseAModLev0expr(AModLev0expr node) {
		assign(new AssignModOperator(), node.getModassign(), node.getLev1expr(), node.getLev0expr());
	}

	@Override
	public void caseASubLev0expr(ASubLev0expr node) {
		assign(new AssignSubOperator(), node.getSubassign(), node.getLev1expr(), node.getLev0expr());
	}

	@Override
	public void caseAAddLev0expr(AAddLev0expr node) {
		assign(new AssignAddOperator(), node.getAddassign(), node.getLev1expr(), node.getLev0expr());
	}

	@Override
	public void caseAAssignLev0expr(AAssignLev0expr node) {
		assign(new AssignOperator(), node.getAssign(), node.getLev1expr(), node.getLev0expr());
	}

	@Override
	public void caseALorLev1expr(ALorLev1expr node) {
		// Levels 1 to 3 nest to the right: a || b || c is built as a || (b || c).
		binary(new LogicalOrOperator(), node.getLor(), node.getLev2expr(), node.getLev1expr());
	}

	@Override
	public void caseABorLev1expr(ABorLev1expr node) {
		binary(new BitwiseOrOperator(), node.getBor(), node.getLev2expr(), node.getLev1expr());
	}

	@Override
	public void caseAXorLev1expr(AXorLev1expr node) {
		binary(new XOrOperator(), node.getXor(), node.getLev2expr(), node.getLev1expr());
	}

	@Override
	public void caseASIfLev1expr(ASIfLev1expr node) {
		ExprIf op = new ExprIf();
		// The condition and both branches are translated in this order on top of the placeholder.
		build(op, op::create, node.getQmark(), node.getLev2expr(), node.getIftrue(), node.getIffalse());
	}

	@Override
	public void caseALandLev2expr(ALandLev2expr node) {
		binary(new LogicalAndOperator(), node.getLand(), node.getLev3expr(), node.getLev2expr());
	}

	@Override
	public void caseABandLev2expr(ABandLev2expr node) {
		binary(new BitwiseAndOperator(), node.getBand(), node.getLev3expr(), node.getLev2expr());
	}

	@Override
	public void caseAEqLev3expr(AEqLev3expr node) {
		binary(new EqOperator(), node.getEq(), node.getLev4expr(), node.getLev3expr());
	}

	@Override
	public void caseANeLev3expr(ANeLev3expr node) {
		binary(new NEqOperator(), node.getNe(), node.getLev4expr(), node.getLev3expr());
	}

	@Override
	public void caseALeLev3expr(ALeLev3expr node) {
		binary(new LeOperator(), node.getLe(), node.getLev4expr(), node.getLev3expr());
	}

	@Override
	public void caseAGeLev3expr(AGeLev3expr node) {
		binary(new GeOperator(), node.getGe(), node.getLev4expr(), node.getLev3expr());
	}

	@Override
	public void caseALtLev3expr(ALtLev3expr node) {
		binary(new LtOperator(), node.getLt(), node.getLev4expr(), node.getLev3expr());
	}

	@Override
	public void caseAGtLev3expr(AGtLev3expr node) {
		binary(new GtOperator(), node.getGt(), node.getLev4expr(), node.getLev3expr());
	}

	@Override
	public void caseALshLev3expr(ALshLev3expr node) {
		binary(new LShiftOperator(), node.getLsh(), node.getLev4expr(), node.getLev3expr());
	}

	@Override
	public void caseARshLev3expr(ARshLev3expr node) {
		binary(new RShiftOperator(), node.getRsh(), node.getLev4expr(), node.getLev3expr());
	}

	@Override
	public void caseAAddLev4expr(AAddLev4expr node) {
		// Levels 4 and 5 nest to the left: a - b - c is built as (a - b) - c.
		binary(new PlusOperator(), node.getPlus(), node.getLev4expr(), node.getLev5expr());
	}

	@Override
	public void caseASubLev4expr(ASubLev4expr node) {
		binary(new MinusOperator(), node.getMinus(), node.getLev4expr(), node.getLev5expr());
	}

	@Override
	public void caseAMultLev5expr(AMultLev5expr node) {
		binary(new MultOperator(), node.getMult(), node.getLev5expr(), node.getLev6expr());
	}

	@Override
	public void caseADivLev5expr(ADivLev5expr node) {
		binary(new DivOperator(), node.getDiv(), node.getLev5expr(), node.getLev6expr());
	}

	@Override
	public void caseAModLev5expr(AModLev5expr node) {
		binary(new ModOperator(), node.getMod(), node.getLev5expr(), node.getLev6expr());
	}

	@Override
	public void caseAPreincLev6expr(APreincLev6expr node) {
		// false marks the prefix form, true the postfix form; the same holds for the decrement
		// below.
		unary(new IncrOperator(false), node.getDplus(), node.getLev7expr());
	}

	@Override
	public void caseAPostincLev6expr(APostincLev6expr node) {
		unary(new IncrOperator(true), node.getDplus(), node.getLev7expr());
	}

	@Override
	public void caseAPredecLev6expr(APredecLev6expr node) {
		unary(new DecrOperator(false), node.getDminus(), node.getLev7expr());
	}

	@Override
	public void caseAPostdecLev6expr(APostdecLev6expr node) {
		unary(new DecrOperator(true), node.getDminus(), node.getLev7expr());
	}

	@Override
	public void caseANegLev6expr(ANegLev6expr node) {
		unary(new NegOperator(), node.getMinus(), node.getLev7expr());
	}

	@Override
	public void caseANotLev6expr(ANotLev6expr node) {
		unary(new NotOperator(), node.getNot(), node.getLev7expr());
	}

	@Override
	public void caseABnotLev6expr(ABnotLev6expr node) {
		unary(new BitwiseNotOperator(), node.getBnot(), node.getLev7expr());
	}

	/**
	 * a.b: der Kopf des rechten Teils wird als Ziel des Punktes markiert und ungebunden
	 * erzeugt; DotOperator bindet ihn zur Laufzeit an das Objekt links.
	 */
	@Override
	public void caseAObjLev7expr(AObjLev7expr node) {
		// For a.b.c the right part is the '.' node of b.c, whose head b is marked; translating it
		// marks c in turn.
		PLev7expr right = node.getLev7expr();
		Node head = right;
		if (right instanceof ALev8Lev7expr) head = ((ALev8Lev7expr) right).getLev8expr();
		if (right instanceof AObjLev7expr) head = ((AObjLev7expr) right).getLev8expr();
		// The mark must be set before build visits the right part, so the head is created unbound.
		setIn(head, Boolean.TRUE);
		DotOperator op = new DotOperator();
		// Left object first, then the right part, both on top of the DotOperator.
		build(op, op::create, node.getDot(), node.getLev8expr(), right);
	}

	// ---------------------------------------------------------------- eingebaute Funktionen

	@Override
	public void caseAWith(AWith node) {
		Token t = node.getTwith();
		WithFunction w = new WithFunction();
		PAttrlist l = node.getAttrlist();
		// Walks the attribute list; a '!' in front of an attribute removes it instead of adding
		// it.
		while (l != null) {
			AAttrib a = (AAttrib) (l instanceof AListAttrlist ? ((AListAttrlist) l).getAttrib()
				: ((ASingleAttrlist) l).getAttrib());
			if (a.getNot() != null) w.removeAttribute(a.getIdentifier().getText());
			else w.addAttribute(a.getIdentifier().getText());
			l = l instanceof AListAttrlist ? ((AListAttrlist) l).getAttrlist() : null;
		}
		// The '.' mark sits on the enclosing node, so the parent is checked instead of the with
		// node.
		build(obj(w, node.parent(), t), null, t);
	}

	@Override
	public void caseAToggleLev7expr(AToggleLev7expr node) {
		Token t = node.getTtoggle();
		build(obj(new ToggleFunction(node.getIdentifier().getText()), node, t), null, t);
	}

	@Override
	public void caseAHasLev7expr(AHasLev7expr node) {
		Token t = node.getThas();
		build(obj(new HasFunction(node.getIdentifier().getText()), node, t), null, t);
	}

	@Override
	public void caseAUsedLev7expr(AUsedLev7expr node) {
		build(obj(new UsedFunction(), node, node.getTused()), null, node.getTused());
	}

	@Override
	public void caseAMoveto(AMoveto node) {
		Moveto m = new Moveto();
		// As with with, the parent carries the '.' mark; the destination expression is the only
		// operand.
		build(obj(m, node.parent(), node.getTmoveto()), m::create, node.getTmoveto(), node.getExpr());
	}

	@Override
	public void caseAPluralinsideLev7expr(APluralinsideLev7expr node) {
		build(obj(new PluralInside(), node, node.getTpluralinside()), null, node.getTpluralinside());
	}

	@Override
	public void caseAInLev7expr(AInLev7expr node) {
		InFunction f = new InFunction();
		build(obj(f, node, node.getTin()), f::create, node.getTin(), node.getExpr());
	}

	@Override
	public void caseAStrlenLev7expr(AStrlenLev7expr node) {
		StrLen f = new StrLen();
		build(sys(f, node, node.getTstrlen()), f::create, node.getTstrlen(), node.getExpr());
	}

	/** strstr(text, teil): create nimmt den durchsuchten Text zuletzt entgegen. */
	@Override
	public void caseAStrstrLev7expr(AStrstrLev7expr node) {
		StrStr f = new StrStr();
		// The second argument is pushed first, so the searched text lies on top when create runs:
		// strstr("abc", "b") pushes "b", then "abc".
		build(sys(f, node, node.getTstrstr()), f::create, node.getTstrstr(), node.getSecond(), node.getFirst());
	}

	@Override
	public void caseAStrrstrLev7expr(AStrrstrLev7expr node) {
		StrRStr f = new StrRStr();
		build(sys(f, node, node.getTstrrstr()), f::create, node.getTstrrstr(), node.getSecond(), node.getFirst());
	}

	@Override
	public void caseASubstrLev7expr(ASubstrLev7expr node) {
		SubStr f = new SubStr();
		build(sys(f, node, node.getTsubstr()), f::create, node.getTsubstr(), node.getStr(), node.getPos(),
			node.getLen());
	}

	@Override
	public void caseASplitLev7expr(ASplitLev7expr node) {
		Split f = new Split();
		build(sys(f, node, node.getTsplit()), f::create, node.getTsplit(), node.getStr(), node.getDelim());
	}

	@Override
	public void caseASerialLev7expr(ASerialLev7expr node) {
		build(sys(new SerialFunction(game), node, node.getTserial()), null, node.getTserial());
	}

	@Override
	public void caseASizeofLev7expr(ASizeofLev7expr node) {
		Sizeof f = new Sizeof();
		build(sys(f, node, node.getTsizeof()), f::create, node.getTsizeof(), node.getExpr());
	}

	@Override
	public void caseAObjectsinsideLev7expr(AObjectsinsideLev7expr node) {
		Token t = node.getTobjectsinside();
		build(obj(new ItemsCount(true, game), node, t), null, t);
	}

	/** Alte Form objectsInside(x) = x.objectsInside() */
	@Override
	public void caseAObjinsideoldLev7expr(AObjinsideoldLev7expr node) {
		Token t = node.getTobjectsinside();
		DotOperator op = new DotOperator();
		// Only x is pushed as operand; the lambda then pushes the item count as right side, giving
		// the same stack layout as x.objectsInside().
		build(op, s -> {
			s.push(at(new ItemsCount(true, game), t));
			op.create(s);
		}, t, node.getExpr());
	}

	@Override
	public void caseAItemsLev7expr(AItemsLev7expr node) {
		build(obj(new ItemsCount(false, game), node, node.getTitems()), null, node.getTitems());
	}

	@Override
	public void caseAGenderLev7expr(AGenderLev7expr node) {
		build(obj(new Gender(), node, node.getTgender()), null, node.getTgender());
	}

	@Override
	public void caseACountLev7expr(ACountLev7expr node) {
		build(sys(new Count(game), node, node.getTcount()), null, node.getTcount());
	}

	@Override
	public void caseAIsfirstLev7expr(AIsfirstLev7expr node) {
		build(obj(new IsFirstSecond(1, game), node, node.getTisfirst()), null, node.getTisfirst());
	}

	@Override
	public void caseAIssecondLev7expr(AIssecondLev7expr node) {
		build(obj(new IsFirstSecond(2, game), node, node.getTissecond()), null, node.getTissecond());
	}

	@Override
	public void caseAGetshortLev7expr(AGetshortLev7expr node) {
		GetShort f = new GetShort();
		build(obj(f, node, node.getTgetshort()), f::create, node.getTgetshort(), node.getCasus(),
			node.getArtikel());
	}

	@Override
	public void caseAGetlongLev7expr(AGetlongLev7expr node) {
		build(obj(new GetLong(), node, node.getTgetlong()), null, node.getTgetlong());
	}

	private void setShort(Node node, Token t, PExpr e) {
		SetShort f = new SetShort(game.getShortNamesMap());
		build(obj(f, node, t), f::create, t, e);
	}

	private void setLong(Node node, Token t, PExpr e) {
		SetLong f = new SetLong();
		build(obj(f, node, t), f::create, t, e);
	}

	@Override
	public void caseASetshortLev7expr(ASetshortLev7expr node) {
		setShort(node, node.getTsetshort(), node.getExpr());
	}

	@Override
	public void caseASetlongLev7expr(ASetlongLev7expr node) {
		setLong(node, node.getTsetlong(), node.getExpr());
	}

	@Override
	public void caseATimeLev7expr(ATimeLev7expr node) {
		build(sys(new GetTime(game, GetTime.timevalue), node, node.getTtime()), null, node.getTtime());
	}

	@Override
	public void caseADayLev7expr(ADayLev7expr node) {
		build(sys(new GetTime(game, GetTime.dayvalue), node, node.getTday()), null, node.getTday());
	}

	@Override
	public void caseAStartdaemonLev7expr(AStartdaemonLev7expr node) {
		Token t = node.getTstartdaemon();
		build(obj(new RegisterDaemon(game, true), node, t), null, t);
	}

	@Override
	public void caseAStopdaemonLev7expr(AStopdaemonLev7expr node) {
		Token t = node.getTstopdaemon();
		build(obj(new RegisterDaemon(game, false), node, t), null, t);
	}

	@Override
	public void caseAStarttimerLev7expr(AStarttimerLev7expr node) {
		Token t = node.getTstarttimer();
		RegisterTimer f = new RegisterTimer(game, true);
		// The lambda takes the move count from the stack itself and checks its type before storing
		// it.
		build(obj(f, node, t), s -> {
			RValue moves = s.pop();
			if (moves.getType() != RValue.TYPE_INT && moves.getType() != Variable.typeUndef)
				throw new Exception("Argument von startTimer() muss vom Typ int sein");
			f.setMoves(moves);
		}, t, node.getExpr());
	}

	@Override
	public void caseAStoptimerLev7expr(AStoptimerLev7expr node) {
		Token t = node.getTstoptimer();
		build(obj(new RegisterTimer(game, false), node, t), null, t);
	}

	@Override
	public void caseAScoresLev7expr(AScoresLev7expr node) {
		build(sys(new Scores(game), node, node.getTscores()), null, node.getTscores());
	}

	@Override
	public void caseAMovesLev7expr(AMovesLev7expr node) {
		build(sys(new Moves(game), node, node.getTmoves()), null, node.getTmoves());
	}

	@Override
	public void caseAMenuLev7expr(AMenuLev7expr node) {
		Menu f = new Menu(game);
		build(sys(f, node, node.getTmenu()), f::create, node.getTmenu(), node.getType(), node.getItems());
	}

	@Override
	public void caseAGetkeyLev7expr(AGetkeyLev7expr node) {
		build(sys(new GetKey(game), node, node.getTgetkey()), null, node.getTgetkey());
	}

	@Override
	public void caseARandomLev7expr(ARandomLev7expr node) {
		Random f = new Random();
		build(sys(f, node, node.getTrandom()), f::create, node.getTrandom(), node.getExpr());
	}

	@Override
	public void caseANameLev7expr(ANameLev7expr node) {
		build(obj(new NameIndex(), node, node.getTname()), null, node.getTname());
	}

	@Override
	public void caseAPnounLev7expr(APnounLev7expr node) {
		PNoun f = new PNoun();
		build(obj(f, node, node.getTpnoun()), f::create, node.getTpnoun(), node.getCasus(), node.getUpper());
	}

	// ---------------------------------------------------------------- Grundelemente

	@Override
	public void caseASuperLev8expr(ASuperLev8expr node) {
		Token t = node.getTsuper();
		// super is still built outside classes, then with a null class.
		if (actClass == null) error(t, "super ist nur in Klassen erlaubt");
		SuperFunction f = new SuperFunction(actClass);
		f.setFunction(actFunc);
		build(f, null, t);
	}

	/**
	 * Aufruf: rechts von '.' ungebunden, sonst eine Methode der eigenen Klasse (späte Bindung
	 * über this), eine globale Funktion oder eine erst am Ende gebundene globale Funktion.
	 */
	@Override
	public void caseAFuncLev8expr(AFuncLev8expr node) {
		Token id = node.getIdentifier();
		String name = id.getText();
		Function func = null;
		FuncCall call;
		if (isDot(node)) {
			// Right of '.' the name stays unbound; the DotOperator resolves it on the object.
			call = new FuncCall(name);
		} else if (actClass != null && actClass.getFunc(name) != null) {
			// An own method is bound late through the this of actFunc, so it wins over a global
			// function of the same name.
			call = new FuncCall(actFunc, name);
		} else if ((func = game.getGlobFuncMap().get(name)) != null) {
			// A known global function is bound at once and is the only case where argument count
			// and types are checked.
			call = new FuncCall(func);
		} else if (actClass != null) {
			// Inside a class an unknown name is treated as a late-bound method without an error
			// here.
			call = new FuncCall(actFunc, name);
		} else {
			// Outside classes an unknown name is queued and bound in caseStart once every file is
			// translated.
			call = new FuncCall(name);
			deferred.add(call);
			deferredPos.add(pos(id));
		}
		at(call, id);
		// The number of arguments is the stack growth: f(1, 2) from depth 3 grows to 5, so n is 2.
		int depth = stack.size();
		if (node.getExprlist() != null) node.getExprlist().apply(this);
		int n = stack.size() - depth;
		// With a wrong count, types are checked only for the indexes the function declares.
		if (func != null && func.getParamCount() != n)
			error(id, "Falsche Anzahl von Parametern für Funktion " + name + " (" + n + " anstatt "
				+ func.getParamCount() + ")");
		call.setParamCount(n);
		// The last argument lies on top, so the stack is emptied from index n - 1 down to 0.
		for (int i = n - 1; i >= 0; i--) {
			RValue arg = stack.pop();
			if (func != null && i < func.getParamCount() && arg.getType() != func.getParamType(i)
					&& arg.getType() != Variable.typeUndef)
				error(id, (i + 1) + ". Parameter von " + name + " muss vom Typ "
					+ Variable.typeName(func.getParamType(i)) + " sein");
			call.setParam(i, arg);
		}
		stack.push(call);
	}

	@Override
	public void caseALocationLev8expr(ALocationLev8expr node) {
		build(obj(new LocationFunc(), node, node.getTlocation()), null, node.getTlocation());
	}

	@Override
	public void caseARoomLev8expr(ARoomLev8expr node) {
		build(obj(new RoomFunc(), node, node.getTroom()), null, node.getTroom());
	}

	@Override
	public void caseAVarLev8expr(AVarLev8expr node) {
		// Right of '.' the name is left unbound; otherwise it is resolved in the current scope.
		stack.push(variable(node.getVariable(), isDot(node)));
	}

	@Override
	public void caseAAtomLev8expr(AAtomLev8expr node) {
		// A literal right of '.' is reported but still translated so the stack stays balanced.
		if (isDot(node)) error(first(node), "Nach '.' wird ein Name erwartet");
		node.getAtom().apply(this);
	}

	@Override
	public void caseANumPrimitive(ANumPrimitive node) {
		try {
			// Numbers outside the int range throw; 0 is substituted after the error.
			stack.push(new IntValue(node.getNumber().getText()));
		} catch (NumberFormatException e) {
			error(node.getNumber(), "Zahl zu groß: " + node.getNumber().getText());
			stack.push(new IntValue(0));
		}
	}

	@Override
	public void caseAStrPrimitive(AStrPrimitive node) {
		stack.push(new StringValue(Helpers.makeString(node.getString().getText())));
	}

	/** Zeichenkette mit Platzhaltern wie &lt;der obj&gt; oder &lt;gehst geht&gt; */
	@Override
	public void caseAComplexPrimitive(AComplexPrimitive node) {
		try {
			// cutString prepares the text and this generator is passed along to
			// Substitution.create; on failure an empty string replaces the result.
			stack.push(Substitution.create(Helpers.cutString(node.getComplexstring().getText()), this));
		} catch (Exception e) {
			error(node.getComplexstring(), e.getMessage());
			stack.push(new StringValue(""));
		}
	}
}
