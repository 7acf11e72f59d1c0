/*
 * Runs the generated Lexer and Parser on game source text. One test parses a source that uses each
 * kind of unit, statement and initial, and walks the tree with a DepthFirstAdapter that collects
 * each node's class name. It then checks that the expected kinds appear, checks both names of the
 * inheriting class, and checks that subtraction groups to the left. The other test checks that a
 * syntax error message starts with its line and column.
 */
package net.sf.cyralor.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PushbackReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.sf.cyralor.analysis.DepthFirstAdapter;
import net.sf.cyralor.lexer.Lexer;
import net.sf.cyralor.node.AInheritClassClassdef;
import net.sf.cyralor.node.ASubLev4expr;
import net.sf.cyralor.node.Node;
import net.sf.cyralor.node.Start;

import org.junit.Test;

/**
 * Lexer und Parser, aus der Grammatik erzeugt, auf Quelltexten des Spiels.
 */
public class GrammarTest {

	/**
	 * Each line of this source produces one or more of the node kinds in expected, so removing a
	 * construct here removes its name from the tree.
	 */
	private static final String SOURCE =
		"#include std\n"
		+ "verb \"nimm #multi\", take;\n"
		+ "verb \"inventar\", 3, 1;\n"
		+ "int zaehler = 1, liste[3] = {1, 2, 3};\n"
		+ "restore { zaehler = 0; }\n"
		+ "class Ding { setShort(\"das Ding\"); with(tragbar, !fest); int x; void zeige() { write(\"<Der ding>\"); } }\n"
		+ "abstract class Lampe : Ding { moveto(Ding); openDebugDlg(); }\n"
		+ "void main() {\n"
		+ "  int a = 10 - 3 - 2; obj o; string s;\n"
		+ "  if (a > 1) { a++; } else { a -= 2; }\n"
		+ "  while (a < 10) { a = a * 2 + 1; break; }\n"
		+ "  do { --a; } while (a != 0);\n"
		+ "  for (a = 0; a < 3; a++) { write(a); }\n"
		+ "  switch (a) { case 1: write(\"eins\"); case Ding: break; default: quit; }\n"
		+ "  fetch(o, objectsInside(), 1) { box(\"x\"); } empty { halt(1); }\n"
		+ "  setPlayer(Ding); showImage(1); setColor(1, 2, 3, 4); setNoun(Ding);\n"
		+ "  setTime(480, 1); addScores(5); statusLineFormat(\"x\"); openDebugDlg();\n"
		+ "  o = Ding.zeige(); s = a == 1 ? \"a\" : \"b\";\n"
		+ "  return;\n"
		+ "}\n";

	private static Start parse(String text) throws Exception {
		// The lexer reads through a PushbackReader that can push back up to 1024 characters.
		return new Parser(new Lexer(new PushbackReader(new StringReader(text), 1024))).parse();
	}

	@Test
	public void everyUnitAndStatementKind() throws Exception {
		final List<String> names = new ArrayList<String>();
		final List<Node> subs = new ArrayList<Node>();
		parse(SOURCE).apply(new DepthFirstAdapter() {
			@Override
			public void defaultIn(Node node) {
				// Only nodes whose in-method reaches defaultIn are recorded; the override for
				// ASubLev4expr collects into subs instead, so that kind is not in names.
				names.add(node.getClass().getSimpleName());
			}
			@Override
			public void inASubLev4expr(ASubLev4expr node) {
				subs.add(node);
			}
			@Override
			public void inAInheritClassClassdef(AInheritClassClassdef node) {
				// Called explicitly so that this node still appears in names, where expected lists
				// it.
				defaultIn(node);
				assertEquals("Lampe", node.getId1().getText());
				assertEquals("Ding", node.getId2().getText());
			}
		});
		String[] expected = { "AIncUnit", "AVerUnit", "AClaUnit", "AFunUnit", "ARestoreUnit", "AVdefUnit",
			"AInheritClassClassdef", "AExprStatement", "AFetchStatement", "AHaltStatement", "AIfStatement",
			"ASwitchStatement", "ABreakStatement", "ADoStatement", "AWhileStatement", "AForStatement",
			"AVardefStatement", "AWriteStatement", "ABoxStatement", "ASetplayerStatement", "AShowimageStatement",
			"ASetcolorStatement", "ASetnounStatement", "ASettimeStatement", "AAddscoresStatement",
			"AStatuslineformatStatement", "ADebugStatement", "ARetStatement", "AQuitStatement",
			"AMovetoInitial", "ADebugInitial", "AWithInitial", "ASetshortInitial", "AVardefInitial" };
		for (String name : expected) {
			assertTrue(name, names.contains(name));
		}
		// 10 - 3 - 2 ist (10 - 3) - 2
		ASubLev4expr outer = (ASubLev4expr)subs.get(0);
		// subs fills in pre-order, so the first entry is the outer subtraction; grouping to the
		// left makes the inner subtraction its left operand and 2 its right operand.
		assertTrue(outer.getLev4expr() instanceof ASubLev4expr);
		assertEquals("2", outer.getLev5expr().toString().trim());
	}

	@Test
	public void syntaxErrorHasLineAndColumn() throws Exception {
		try {
			// The missing semicolon after write(1) is only noticed at the closing brace that
			// starts the third line, column 1.
			parse("void main() {\n  write(1)\n}\n");
			fail();
		} catch (ParserException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[3,1]"));
		}
	}
}
