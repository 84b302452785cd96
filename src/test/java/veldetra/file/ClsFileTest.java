/*
 * Checks the file helpers ClsFile and its counterpart SCFile on text files in a temporary folder.
 * The tests write, append before or after, back up to a ".bak" file, copy and read back. A long
 * file checks that reading returns every character. Failures are checked too: reading a directory
 * gives null, and a missing source or a missing parent directory makes the call return false.
 */
package veldetra.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import veldetra.common.SCFile;

/**
 * Text files
 */
public class ClsFileTest {

	/**
	 * Each test gets a new directory, which is removed after the test.
	 */
	@Rule
	public TemporaryFolder tmpDir = new TemporaryFolder();

	// write, add after and before, back up to .bak, copy
	@Test
	public void writeAppendBackupCopy() throws Exception {
		File fText = new File(tmpDir.getRoot(), "data.txt");
		assertFalse(ClsFile.chkFileExist(fText));
		assertTrue(ClsFile.writeFileFrString(fText, "mid"));
		// true appends after the text and false puts it before, so "mid" grows to "start-mid-end".
		assertTrue(ClsFile.appendFileFrString(fText, "-end", true));
		assertTrue(ClsFile.appendFileFrString(fText, "start-", false));
		assertEquals("start-mid-end", ClsFile.readFileInString(fText));
		// The backup goes next to the file, under the same name with ".bak" added.
		ClsFile.writeBackupFile(fText);
		assertEquals("start-mid-end", ClsFile.readFileInString(new File(tmpDir.getRoot(), "data.txt.bak")));
		ClsFile.copyFile(fText, new File(tmpDir.getRoot(), "copy.txt").getPath());
		assertEquals("start-mid-end", ClsFile.readFileInString(new File(tmpDir.getRoot(), "copy.txt")));
	}

	// the common twin; a file longer than one read buffer comes back whole
	@Test
	public void scFileLongText() {
		File fText = new File(tmpDir.getRoot(), "long.txt");
		StringBuilder sb = new StringBuilder();
		// 1000 lines of "line i\n" make 8890 characters: 10×7 + 90×8 + 900×9.
		for (int i = 0; i < 1000; i++) sb.append("line ").append(i).append('\n');
		assertTrue(SCFile.writeFileFrString(fText, sb.toString()));
		assertTrue(SCFile.appendFileFrString(fText, "end", true));
		assertEquals(sb + "end", SCFile.readFileInString(fText));
		// A parent directory that does not exist is not created; the write returns false.
		assertFalse(SCFile.writeFileFrString(new File(tmpDir.getRoot(), "no/such/dir.txt"), "x"));
	}

	// a failed read gives null, not the error's text; a failed copy or backup returns false
	@Test
	public void failedReadCopyBackup() {
		File fMissing = new File(tmpDir.getRoot(), "missing.txt");
		// Reading a directory instead of a file gives null from both classes.
		assertNull(ClsFile.readFileInString(tmpDir.getRoot()));
		assertNull(SCFile.readFileInString(tmpDir.getRoot()));
		assertFalse(SCFile.copyFile(fMissing, new File(tmpDir.getRoot(), "copy.txt").getPath()));
		assertFalse(SCFile.writeBackupFile(fMissing));
		// The two-argument form, with a missing parent directory, also returns false.
		assertFalse(SCFile.writeBackupFile(new File(tmpDir.getRoot(), "no/such/dir.txt"), "x"));
	}
}
