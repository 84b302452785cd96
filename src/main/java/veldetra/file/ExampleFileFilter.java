/*
 * A Swing file chooser filter that accepts every directory and each file whose extension was
 * registered through addExtension, compared without regard to case. The chooser lists it under the
 * text given to setDescription, which is empty until set.
 */
package veldetra.file;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

// ###################################################################################
// Klasse (ExampleFileFilter)
// Funktion: Filtert Dateien im Datei Dialog nach ihren Endungen
// ###################################################################################
public class ExampleFileFilter extends FileFilter
{
	// ###################################################################################
	// Variablen
	// ###################################################################################
	private ArrayList<String> mExtensions = new ArrayList<String>();
	private String mDescription = "";
	// ###################################################################################
	// Funktionen
	// ###################################################################################
	public void addExtension(String strExtension)
	{
		// Stored in lower case so that accept can compare it directly against a lower-cased
		// suffix.
		mExtensions.add(strExtension.toLowerCase());
	}

	public void setDescription(String strDescription)
	{
		mDescription = strDescription;
	}

	@Override
	public String getDescription()
	{
		return mDescription;
	}

	// ###################################################################################
	// Name: accept
	// Beschreibung: Verzeichnisse und Dateien mit einer der Endungen (ohne Gross/Klein)
	// ###################################################################################
	@Override
	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String strName = f.getName();
		int i = strName.lastIndexOf('.');
		// Only the text after the last dot counts: "Report.TXT" matches "txt", and "a.tar.gz"
		// matches "gz", not "tar.gz". Requiring i > 0 rejects names with no dot and names whose
		// only dot comes first, such as ".txt".
		return i > 0 && mExtensions.contains(strName.substring(i + 1).toLowerCase());
	}
}
