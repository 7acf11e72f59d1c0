/*
 * Writes German text with umlauts, ß and an empty line through a UTF-8 writer over CryptWriter,
 * then reads it back through CryptReader with the same key. It checks that the stored bytes differ
 * from plain UTF-8 and that the text comes back unchanged.
 */
package net.sf.cyralor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CryptTest {

	@Test
	public void roundTripEncrypted() throws Exception {
		String text = "Größe: 3\nÄrger über Öl\n\nmuß ß\n";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintWriter f = new PrintWriter(new OutputStreamWriter(
			new CryptWriter(bytes, "geheim"), "UTF-8"));
		f.print(text);
		// Closing flushes the whole writer chain before the bytes are read.
		f.close();

		assertFalse(Arrays.equals(text.getBytes(StandardCharsets.UTF_8), bytes.toByteArray()));

		BufferedReader r = new BufferedReader(new InputStreamReader(
			new CryptReader(new ByteArrayInputStream(bytes.toByteArray()), "geheim"), "UTF-8"));
		StringBuilder back = new StringBuilder();
		// Reads one char at a time until read returns -1.
		for (int c = r.read(); c >= 0; c = r.read())
			back.append((char) c);
		assertEquals(text, back.toString());
	}
}
