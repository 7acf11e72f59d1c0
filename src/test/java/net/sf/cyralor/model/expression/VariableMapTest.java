/*
 * Checks VariableMap in two ways. The first test checks that pushVarData and popVarData save and
 * bring back values, and that a map built on a base keeps its own value for a base slot. The
 * second test checks that restore reads back exactly what store wrote. Both tests set the static
 * FloydData lists.
 */
package net.sf.cyralor.model.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.FloydData;

import org.junit.Test;

/**
 * Frames, slot layout and store/restore of VariableMap.
 */
public class VariableMapTest {

	@Test
	public void framesAndBaseLayout() {
		VariableMap base = new VariableMap();
		Variable a = new Variable("a", Variable.typeInt);
		base.put("a", a);
		a.setInt(1);
		// After the push the variable reads 0, until the pop brings back 1.
		base.pushVarData();
		assertEquals(0, a.getInt());
		a.setInt(2);
		base.popVarData();
		assertEquals(1, a.getInt());

		VariableMap derived = new VariableMap(base);
		Variable b = new Variable("b", Variable.typeInt);
		derived.put("b", b);
		// Setting a's slot through derived leaves a at 1, so the derived map holds its own value
		// for that slot.
		derived.setInt(a.index, 3);
		b.setInt(4);
		assertEquals(3, derived.getInt(a.index));
		assertEquals(1, a.getInt());
		// FuncCall and DynVarRef read this from object slot 0, also beside an object @result.
		assertEquals(0, new Function("f", Variable.typeObject).getVarByName("this").index);
	}

	@Test
	public void restoreReadsWhatStoreWrote() throws Exception {
		FClass lamp = new FClass("lampe", null);
		FloydData.classlist = Arrays.asList(lamp);
		// "j" is put before "i", so put order and iteration order differ.
		Variable[] vars = { new Variable("j", 0), new Variable("i", 0), new Variable("s", 1),
				new Variable("o", 2), new Variable("ia", 3), new Variable("sa", 4), new Variable("oa", 5) };
		VariableMap map = new VariableMap();
		for (Variable v : vars) {
			map.put(v.getName(), v);
		}
		vars[0].setInt(8);
		vars[1].setInt(7);
		vars[2].setString("Text");
		vars[3].setObject(lamp);
		map.setIntArray(vars[4].index, new int[] { 1, 2 });
		map.setStringArray(vars[5].index, new String[] { "x" });
		map.setObjectArray(vars[6].index, new FClass[] { lamp, null });

		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		// Ids start fresh, so each variable's getId is its position in varlist after restore.
		FloydData.resetVarId();
		map.store(writer, true);
		writer.println("Ende");
		writer.flush();

		// A new empty varlist receives the restored variables; assertSame below checks that each
		// one sits at the id the store gave it.
		FloydData.varlist = new ArrayList<Variable>();
		VariableMap copy = new VariableMap();
		BufferedReader reader = new BufferedReader(new StringReader(out.toString()));
		copy.restore(reader, true, true);
		// Restore must stop exactly at the end of its own data, leaving "Ende" as the next line.
		assertEquals("Ende", reader.readLine());
		for (Variable v : vars) {
			Variable restored = copy.get(v.getName());
			assertSame(restored, FloydData.varlist.get(v.getId()));
			assertEquals(v.getValueAsString(true), restored.getValueAsString(true));
		}
	}
}
