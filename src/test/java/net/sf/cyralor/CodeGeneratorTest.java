package net.sf.cyralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.cyralor.lexer.Lexer;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.node.Start;
import net.sf.cyralor.parser.Parser;
import net.sf.cyralor.ui.IFloydUI;

/**
 * Compiles small games the way CyraLor.readSource does and runs them; the output of write()
 * is collected by a UI stand-in.
 */
public class CodeGeneratorTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private final StringBuilder out = new StringBuilder();
	private Game game;

	private CodeGenerator compile(String source, String... includes) throws Exception {
		// includes comes in pairs of file name and content, written next to game.floyd so #include
		// finds them.
		for (int i = 0; i < includes.length; i += 2)
			Files.write(new File(dir.getRoot(), includes[i]).toPath(), includes[i + 1].getBytes(StandardCharsets.UTF_8));
		File file = new File(dir.getRoot(), "game.floyd");
		Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
		// Records only addText; other boolean and int methods return false and 0, everything else
		// null.
		IFloydUI ui = (IFloydUI) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { IFloydUI.class }, (proxy, m, args) -> {
				if (m.getName().equals("addText")) out.append(args[0]);
				return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
			});
		game = new Game(ui);
		game.getFileStack().push("game.floyd");
		game.putSource("game.floyd");
		Preprocessor prep = new Preprocessor(file.getPath(), "UTF-8", game.getDefineMap());
		Start tree = new Parser(new Lexer(prep.process())).parse();
		game.setBaseDir(dir.getRoot().getPath() + File.separator);
		CodeGenerator generator = new CodeGenerator(game, "UTF-8", false);
		tree.apply(generator);
		return generator;
	}

	private String run(String source, String... includes) throws Exception {
		CodeGenerator generator = compile(source, includes);
		// Passing "" to assertEquals means a failed compile shows all its messages in the test
		// failure.
		assertEquals("", generator.getErrors());
		game.start();
		return out.toString();
	}

	@Test
	public void operatorsPrecedenceAndAssociativity() throws Exception {
		// 10-3-2 = 5 and 100/10/5 = 2 (left associative), 2+3*4 = 14, 20%7 = 6, ~5 + -10 = -16,
		// "a"+1+2 = "a12"; x is 30 before x++ and 31 after.
		assertEquals("5 5 14 2 6 1 -16 a12 30 31 ja ", run(
			"int x = 10;\n"
			+ "void p(string s) { write(s + \" \"); }\n"
			+ "void main() {\n"
			+ "  p(\"\" + (10 - 3 - 2)); p(\"\" + (x - 3 - 2)); p(\"\" + (2 + 3 * 4));\n"
			+ "  p(\"\" + (100 / 10 / 5)); p(\"\" + ((2 + 3) * 4 % 7)); p(\"\" + (1 + 2 == 3 && 4 > 3));\n"
			+ "  p(\"\" + (~5 + -x)); p(\"a\" + 1 + 2);\n"
			+ "  x += 5; x *= 2; p(\"\" + x++); p(\"\" + x); p(x > 30 ? \"ja\" : \"nein\");\n"
			+ "}\n"));
	}

	@Test
	public void inheritanceWithDotAndSuper() throws Exception {
		// Setting Lamp.weight to 5 leaves Thing at 2; total is 2 + 40 = 42.
		assertEquals("Lampe+Ding 42 5 2", run(
			"class Thing {\n"
			+ "  int weight = 2;\n"
			+ "  int getWeight() { return weight; }\n"
			+ "  string describe() { return \"Ding\"; }\n"
			+ "}\n"
			+ "class Lamp : Thing {\n"
			+ "  int watt = 40;\n"
			+ "  string describe() { return \"Lampe+\" + super.describe(); }\n"
			+ "  int total() { return getWeight() + watt; }\n"
			+ "}\n"
			+ "void main() {\n"
			+ "  write(Lamp.describe() + \" \"); write(Lamp.total()); write(\" \");\n"
			+ "  Lamp.weight = 5; write(Lamp.getWeight()); write(\" \"); write(Thing.getWeight());\n"
			+ "}\n"));
	}

	@Test
	public void callWithoutThisBindsToEachCallsThis() throws Exception {
		// wer() in Kiste calls Muenze.beschreibe, whose wer() is Ding's, giving "Kiste>Ding";
		// fak(4) = 24 by recursion.
		assertEquals("Kiste>Ding/Ding 24", run(
			"abstract class Ding {\n"
			+ "  string wer() { return \"Ding\"; }\n"
			+ "  string beschreibe() { return wer(); }\n"
			+ "  int fak(int n) { if (n < 2) { return 1; } return n * fak(n - 1); }\n"
			+ "}\n"
			+ "class Kiste : Ding { string wer() { return \"Kiste>\" + Muenze.beschreibe(); } }\n"
			+ "class Muenze : Ding { }\n"
			+ "void main() { write(Kiste.beschreibe() + \"/\" + Muenze.beschreibe() + \" \"); write(Kiste.fak(4)); }\n"));
	}

	@Test
	public void loopsBreakSwitchAndArrays() throws Exception {
		// a holds 0,1,4,9,16, so the first value over 5 is at 3; the do loop stops at 1; "x" falls
		// through to "Y"; sizeof(a) is 5.
		assertEquals("3 1 XYYD 5", run(
			"int a[5];\n"
			+ "string s[] = {\"x\", \"y\", \"z\"};\n"
			+ "void main() {\n"
			+ "  int i;\n"
			+ "  for (i = 0; i < 5; i++) { a[i] = i * i; }\n"
			+ "  i = 0;\n"
			+ "  while (1) { if (a[i] > 5) { break; } i++; }\n"
			+ "  write(i); write(\" \");\n"
			+ "  do { i--; if (i == 1) { break; } } while (i > 0);\n"
			+ "  write(i); write(\" \");\n"
			+ "  for (i = 0; i < 3; i++) {\n"
			+ "    switch (s[i]) { case \"x\": write(\"X\"); case \"y\": write(\"Y\"); break; default: write(\"D\"); }\n"
			+ "  }\n"
			+ "  write(\" \"); write(sizeof(a));\n"
			+ "}\n"));
	}

	@Test
	public void placeholdersAndInclude() throws Exception {
		// ZAHL comes from the included file, so 3 + 4 = 7.
		assertEquals("Du nimmst die kleine Lampe. 7", run(
			"#include lib.floyd\n"
			+ "class Lampe : Ding {\n"
			+ "  setShort(\"die kleine Lampe\");\n"
			+ "}\n"
			+ "void main() {\n"
			+ "  obj o = Lampe;\n"
			+ "  write(\"Du <nimmst nimmt> <den o>. \"); write(Lampe.wert() + ZAHL);\n"
			+ "}\n",
			"lib.floyd",
			"#define ZAHL 4\n"
			+ "abstract class Ding { int wert() { return 3; } }\n"));
	}

	@Test
	public void preprocessorSkipsBlocksAndCutsComments() throws Exception {
		// NICHTDA is undefined, so the include of a missing file is skipped and WERT becomes 2;
		// "// Gruß" is cut off the define.
		assertEquals("Hallo2", run(
			"#ifdef NICHTDA\n"
			+ "#define WERT 1\n"
			+ "#include gibtesnicht\n"
			+ "#endif\n"
			+ "#ifndef WERT\n"
			+ "#define WERT 2\n"
			+ "#endif\n"
			+ "#define GRUSS \"Hallo\" // Gruß\n"
			+ "void main() { write(GRUSS + WERT); }\n"));
	}

	@Test
	public void sizeofAndSplitTakeMembers() throws Exception {
		// werte has 3 elements and "a,b" splits into 2.
		assertEquals("3 2", run(
			"class Kiste { int werte[3]; string art = \"a,b\"; }\n"
			+ "void main() { write(sizeof(Kiste.werte)); write(\" \"); write(sizeof(split(Kiste.art, \",\"))); }\n"));
	}

	@Test
	public void errorsAreCollected() throws Exception {
		String errors = compile(
			"void f() {\n"
			+ "  x = 1;\n"
			+ "  int y = \"abc\";\n"
			+ "}\n").getErrors();
		// Positions are line:column in the source.
		assertTrue(errors, errors.contains("<game.floyd>(2:3) Unbekannter Bezeichner x"));
		assertTrue(errors, errors.contains("<game.floyd>(3:7) Rechte Seite der Zuweisung hat falschen Typ"));
		assertTrue(errors, errors.contains("<game.floyd>(5:1) Funktion main() fehlt"));
		// Exactly three messages, one per line.
		assertEquals(errors, 3, errors.split("\n").length);
	}
}
