package veldetra.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File dialog with its extension filter (a JFrame: needs a display, Xvfb in CI)
 */
public class ClsFileDialogTest {

	@Rule
	public TemporaryFolder tmpDir = new TemporaryFolder();

	// extensions added in any case match names in any case; directories pass
	@Test
	public void filterOnMixedCaseExtensions() throws Exception {
		ExampleFileFilter filter = new ExampleFileFilter();
		assertFalse(filter.accept(new File("a.txt")));
		filter.addExtension("TXT");
		filter.addExtension("Xml");
		filter.setDescription("Text");
		assertTrue(filter.accept(new File("a.Txt")));
		assertTrue(filter.accept(new File("b.XML")));
		assertFalse(filter.accept(new File("c.csv")));
		assertFalse(filter.accept(new File("txt")));
		assertTrue(filter.accept(tmpDir.getRoot()));
		assertEquals("Text", filter.getDescription());
	}

	// the open dialog shows the filter set, takes a chosen file and returns it; cancel gives null
	@Test
	public void openDialogReturnsChosenFile() throws Exception {
		File fChosen = tmpDir.newFile("plan.TXT");
		ClsFileDialog dlg = new ClsFileDialog();
		dlg.setFilter(new String[] {"txt", "xml"}, "Text");
		dlg.setPath(tmpDir.getRoot());

		final JFileChooser[] chooser = new JFileChooser[1];
		answer(chooser, fChosen, true);
		assertEquals(fChosen, dlg.openFileDialog(null));
		assertEquals("Text", chooser[0].getFileFilter().getDescription());
		assertTrue(chooser[0].getFileFilter().accept(fChosen));
		assertFalse(chooser[0].getFileFilter().accept(new File("plan.csv")));

		answer(chooser, null, false);
		assertNull(dlg.openFileDialog(null));
	}

	// waits for the shown chooser, then approves fFile or cancels, on the event thread
	static void answer(final JFileChooser[] chooser, final File fFile, final boolean bApprove) {
		Thread th = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(50);
					for (Window w : Window.getWindows()) {
						JFileChooser fc = w.isShowing() ? find(w) : null;
						if (fc != null) {
							chooser[0] = fc;
							SwingUtilities.invokeLater(() -> {
								if (bApprove) {
									fc.setSelectedFile(fFile);
									fc.approveSelection();
								} else {
									fc.cancelSelection();
								}
							});
							return;
						}
					}
				}
			} catch (InterruptedException e) {
			}
		});
		th.setDaemon(true);
		th.start();
	}

	static JFileChooser find(Container c) {
		for (Component comp : c.getComponents()) {
			if (comp instanceof JFileChooser) return (JFileChooser) comp;
			if (comp instanceof Container) {
				JFileChooser fc = find((Container) comp);
				if (fc != null) return fc;
			}
		}
		return null;
	}
}
