/*
 * Captures standard error around FireMessage.fireMessage and checks it holds the exception class
 * name, a timestamp, two spaces, the message, and text naming this test method.
 */
package veldetra.logging;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * A message printed with the time and the calls that led to it
 */
public class FireMessageTest {

	@Test
	public void messageWithCallers() {
		PrintStream psErr = System.err;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		System.setErr(new PrintStream(bos, true));
		try {
			FireMessage.fireMessage("disk full");
		} finally {
			// Restored in finally, so later output reaches the real stream even if the call
			// throws.
			System.setErr(psErr);
		}
		String strOut = bos.toString();
		assertTrue(strOut.matches("(?s)veldetra\\.logging\\.FireMessageException: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  disk full.*"));
		assertTrue(strOut.contains("FireMessageTest.messageWithCallers"));
	}
}
