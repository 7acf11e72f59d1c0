/*
 * Registers German noun phrases as short-name patterns of FClass objects in one MapShortNames. It
 * then checks declined forms by case and article kind, pronouns, placeholder substitution, phrase
 * lookup, objects that share a noun, and autocompletion.
 */
package net.sf.cyralor.shortnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import net.sf.cyralor.model.FClass;

public class ShortNamesTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test starts with an empty map.
	 */
	private final MapShortNames map = new MapShortNames();

	/**
	 * setShortName both parses the pattern and enters its forms into the map.
	 */
	private FClass object(String name, String pattern) {
		FClass obj = new FClass(name, null);
		obj.setShortName(pattern, map);
		return obj;
	}

	@Test
	public void declinesWithEachArticleKind() {
		FClass key = object("schluessel", "der kleine rostige Schlüssel");
		// As these assertions show, the first argument picks the case (0 nominative, 1 accusative,
		// 2 dative) and the second the article (0 none, 1 definite, 2 indefinite).
		assertEquals("der kleine rostige Schlüssel", key.getShort(0, 1));
		assertEquals("einen kleinen rostigen Schlüssel", key.getShort(1, 2));
		assertEquals("kleinem rostigem Schlüssel", key.getShort(2, 0));
		assertEquals("ein rosa Tuch", object("tuch", "das rosa Tuch").getShort(0, 2));
		assertEquals("dem Riesen", object("riese", "der Riese(n)").getShort(2, 1));
		assertEquals("Hugo", object("hugo", "(der) Hugo").getShort(1, 1));
		assertEquals("Ihn", key.getPNoun(1, 1));
	}

	@Test
	public void pluralName() {
		FClass apples = object("muenzen", "die alten Äpfel (Pl.)");
		assertEquals(4, apples.getGender());
		assertEquals("den alten Äpfeln", apples.getShort(2, 1));
		assertEquals("alte Äpfel", apples.getShort(1, 2));
		// Lookup keys are lower case, with "Ä" written as "ae".
		assertEquals(4, map.getLemma("alte aepfel").getGender());
	}

	@Test
	public void placeholdersAndPlayer() {
		FClass lamp = object("lampe", "die kleine Lampe|Leuchte");
		// The placeholder article is given in masculine form and comes out in the object's gender
		// and case, keeping its capital: "Den" becomes "Die", "einem" becomes "einer".
		assertEquals("Die kleine Lampe", lamp.getSubstName("Den lampe", null));
		assertEquals("einer kleinen Lampe", lamp.getSubstName("einem lampe", null));
		assertEquals("Dir", ShortNames.getSubstPlayer("Dem player"));
		assertEquals("dich", ShortNames.getSubstPlayer("einen player"));
		assertEquals(false, ShortNames.isArtikel("nimmst"));
	}

	@Test
	public void lookupAndSiblings() {
		FClass red = object("rot", "die rote Kugel");
		FClass blue = object("blau", "die blaue Kugel|Murmel");
		assertSame(red, map.getLemma("die kugel").getFClass());
		// Siblings are the other objects the typed noun also fits.
		assertSame(red, blue.getSiblings("der kugel", null, false).get(0));
		assertSame(blue, red.getSiblings("kugel", null, false).get(0));
		// The adjective form "roten" fits red alone, so there is no sibling and the result is
		// null.
		assertNull(red.getSiblings("der roten kugel", null, false));
		assertEquals(1, map.getLemma("einer blauen murmel").getIndex());
		assertEquals(1, map.getLemma("die blaue").getAdjective());
		// A new pattern drops the old nouns from the map.
		blue.setShortName("der Ball", map);
		assertNull(map.getLemma("murmel"));
		assertSame(blue, map.getLemma("den ball").getFClass());
	}

	@Test
	public void completion() {
		object("schluessel", "der rostige Schlüssel");
		object("kugel", "die rote Kugel");
		assertEquals("den schlüssel", map.getNameForAutoComplete("den schl", null));
		// "ro" fits both "rostige" and "rote", so the input stays as it is; no match gives "".
		assertEquals("ro", map.getNameForAutoComplete("ro", null));
		assertEquals("", map.getNameForAutoComplete("xy", null));
		// "die " counts four characters with its space; a phrase without an article gives 0.
		assertEquals(4, new ShortNames().getArticleLength("nimm die "));
		assertEquals(0, new ShortNames().getArticleLength("nimm kugel "));
	}
}
