package net.sf.cyralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Das Fenster startet mit dem Beispielspiel wie main und spielt Befehle.
 */
public class WindowTest {

	@Test
	public void startsAndPlaysTheSampleGame() throws Exception {
		GameWindow w = new GameWindow(GameWindow.SAMPLE);
		try {
			assertTrue(w.floyd.getContent().contains("Der Leuchtturm"));
			assertEquals("Strand|Punkte:0 Züge:0", w.status());
			String answer = w.send("norden");
			assertTrue(answer, answer.contains("Wachstube"));
			assertEquals("Wachstube|Punkte:0 Züge:1", w.status());
		} finally {
			w.close();
		}
	}
}
