/*
 * Checks StatusPanel's static text area: getStatusPanel builds a panel with one child, while
 * insertMessage, setLastMessage and clearBox all work on the shared static txtArea.
 */
package veldetra.Panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * Status panel, headless
 */
public class StatusPanelTest {

	// the newest message is on top, the last one can be replaced, at most 102 lines stay
	@Test
	public void newestLineOnTop() {
		JPanel pnl = new StatusPanel().getStatusPanel();
		assertEquals(1, pnl.getComponentCount());
		// The text area is static, so it is cleared first so that text from earlier uses cannot
		// shift the line positions.
		StatusPanel.clearBox();
		StatusPanel.insertMessage("first");
		StatusPanel.insertMessage("second");
		// Each line ends in " // " and the message; the start of the line is not checked.
		String[] strLines = StatusPanel.txtArea.getText().split("\n");
		assertTrue(strLines[0].endsWith(" // second"));
		assertTrue(strLines[1].endsWith(" // first"));

		StatusPanel.setLastMessage("replaced");
		strLines = StatusPanel.txtArea.getText().split("\n");
		assertTrue(strLines[0].endsWith(" // replaced"));
		assertTrue(strLines[1].endsWith(" // first"));

		// With "first", "replaced" and these 150 messages there would be 152 lines, but only 102
		// remain, with the newest, m149, on top.
		for (int i = 0; i < 150; i++) StatusPanel.insertMessage("m" + i);
		strLines = StatusPanel.txtArea.getText().split("\n");
		assertEquals(102, strLines.length);
		assertTrue(strLines[0].endsWith(" // m149"));
	}
}
