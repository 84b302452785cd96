/*
 * Wraps a single JFileChooser per instance: the setters configure it and the dialog methods show
 * it, so filters, start directory, multi-selection and selection mode carry over between dialogs
 * on the same object. Call the setters before opening a dialog. Each dialog method returns null
 * when the user cancels, otherwise the chooser's current selection, with the caller's component as
 * the dialog parent.
 */
package veldetra.file;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

// ###################################################################################
// Klasse (ClsFileDialog)
// Funktion: Oeffnet einen Datei Dialog
// ###################################################################################
public class ClsFileDialog  extends JFrame
{
	private static final long serialVersionUID = 1L;
	// ###################################################################################
	// Variablen
	// ###################################################################################

	private JFileChooser mFileChoser = new JFileChooser();
	// ###################################################################################		
	// Funktionen
	// ###################################################################################
	// ###################################################################################
	// Name: openFilesDialog
	// Beschreibung: Oeffen Mulitfile Dialog
	// ###################################################################################
    public File[] openFilesDialog(Component parent) 
    {
    	File[]files = null;
    	// Only CANCEL_OPTION gives null; any other result, including JFileChooser.ERROR_OPTION,
    	// falls through to the current selection.
    	if ( mFileChoser.showOpenDialog(parent) == JFileChooser.CANCEL_OPTION ) 
    		return null;
    	// Use this with setMultiSelect(true); with multi-selection off the returned array can be
    	// empty, so openFileDialog is the call for a single pick.
    	files = mFileChoser.getSelectedFiles();

        return files;
    }


    // ###################################################################################
	// Name: openFileDialog
	// Beschreibung: Oeffen Singlefile Dialog
	// ###################################################################################
	public File openFileDialog(Component parent) 
	{
		// Open the file dialog and retrieve the chosen file
		File file		= null;
		// The same cancel check as openFilesDialog; a selection left over from setSelectedFile or
		// an earlier dialog is returned if the dialog ends another way.
		if ( mFileChoser.showOpenDialog(parent) == JFileChooser.CANCEL_OPTION ) 
			return null;
		file = mFileChoser.getSelectedFile();
		return file;
	}    


    // ###################################################################################
	// Name: saveFileDialog
	// Beschreibung: Oeffen Save Dialog
	// ###################################################################################
	public File saveFileDialog(Component parent) 
	{
		// Open the file dialog and retrieve the chosen file
		File file = null;
		if ( mFileChoser.showSaveDialog(parent) == JFileChooser.CANCEL_OPTION ) 
			return null;
		// The file is returned as entered and may not exist yet; nothing here asks before an
		// existing file is overwritten.
		file = mFileChoser.getSelectedFile();
		
		return file;
	}    

	public void setFilter(String[] strExstension, String strDescription)
	{
		// Each call builds a new filter from the given extensions; an empty array adds no
		// extension, and a null array throws NullPointerException at length.
		ExampleFileFilter filter	= new ExampleFileFilter();
		for (int i=0; i < strExstension.length; i++)
		{
			filter.addExtension(strExstension[i]);
		}
		filter.setDescription(strDescription);
	    // Makes this filter the active one, replacing whichever filter was current before.
	    mFileChoser.setFileFilter(filter);
	}

	public void addFilter(String[] strExstension, String strDescription)
	{
		ExampleFileFilter filter	= new ExampleFileFilter();
		for (int i=0; i < strExstension.length; i++)
		{
			filter.addExtension(strExstension[i]);
		}
		filter.setDescription(strDescription);
	    // Adds the filter to the choosable list without making it current; repeated calls stack
	    // more entries in the list.
	    mFileChoser.addChoosableFileFilter(filter);
	}

	public void setPath(File fTempFile)
	{
		// Sets the directory shown when the next dialog opens.
		mFileChoser.setCurrentDirectory(fTempFile);
	}

	// ###################################################################################
	// Name: setMultiSelect
	// Beschreibung: Multiselect ja/nein Dialog
	// ###################################################################################
	public void setMultiSelect(boolean bMultiSelect)
	{
		mFileChoser.setMultiSelectionEnabled(bMultiSelect);
	}

	// ###################################################################################
	// Name: setSelectedFile
	// Beschreibung: setzt ausgewaehlte Datei
	// ###################################################################################
	public void setSelectedFile(File fFile)
	{
		// A null argument is ignored, so the previous selection stays in place.
		if (fFile != null)
		{
			mFileChoser.setSelectedFile(fFile);
		}
	}

	// ###################################################################################
	// Name: setFileSelectionMode
	// Beschreibung: setzt Auswahlmodus (Files oder Verzeichnis)
	// ###################################################################################
	public void setFileSelectionMode(int iMode)
	{
		// iMode should be JFileChooser.FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES;
		// JFileChooser throws IllegalArgumentException for any other value.
		mFileChoser.setFileSelectionMode(iMode);
	}
        
// ###################################################################################		
}
// ###################################################################################
