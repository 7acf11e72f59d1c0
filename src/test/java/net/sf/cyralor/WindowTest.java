/*
 * Starts the real window through GameWindow and checks three paths: opening the sample game and
 * playing a command, the box on the glass pane closing on a key press, and a file dropped onto the
 * editor starting a game. Each test closes the window in finally, so a failed assertion does not
 * leave it open.
 */
package net.sf.cyralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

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
			// One move counts: Züge goes from 0 to 1.
			assertEquals("Wachstube|Punkte:0 Züge:1", w.status());
		} finally {
			w.close();
		}
	}

	@Test
	public void boxStaysUntilTheNextKeyPress() throws Exception {
		GameWindow w = new GameWindow(GameWindow.SAMPLE);
		try {
			w.send("norden");
			w.send("lies logbuch");
			Component box = w.ui().getGlassPane();
			// das Loslassen der Eingabetaste, die den Befehl geschickt hat
			SwingUtilities.invokeAndWait(() -> box.dispatchEvent(
					new KeyEvent(box, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n')));
			// The release of Enter alone must not close the box.
			assertTrue(box.isVisible());
			SwingUtilities.invokeAndWait(() -> box.dispatchEvent(
					new KeyEvent(box, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ')));
			// A new key press closes it.
			assertFalse(box.isVisible());
		} finally {
			w.close();
		}
	}

	@Test
	public void droppedGameStarts() throws Exception {
		// Starts with no game, so the status afterwards can only come from the dropped file.
		GameWindow w = new GameWindow();
		try {
			final List<File> files = List.of(new File(GameWindow.SAMPLE).getAbsoluteFile());
			// Offers only the file-list flavour; getTransferData returns the list whatever flavour
			// is asked for.
			Transferable tr = new Transferable() {
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] { DataFlavor.javaFileListFlavor };
				}

				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return flavor.isFlavorJavaFileListType();
				}

				public Object getTransferData(DataFlavor flavor) {
					return files;
				}
			};
			Component edit = (Component) w.get("edit");
			// The subclass hands over the test's Transferable, while the drop context comes from
			// the editor's own drop target.
			w.ui().drop(new DropTargetDropEvent(edit.getDropTarget().getDropTargetContext(), new Point(),
					DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				private static final long serialVersionUID = 1L;

				@Override
				public Transferable getTransferable() {
					return tr;
				}
			});
			// Waits for the game thread before reading the status.
			w.waitForGame();
			assertEquals("Strand|Punkte:0 Züge:0", w.status());
		} finally {
			w.close();
		}
	}
}
