package veldetra.common;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public class SCFile {
	/*
	 * --FileModule--
	 * readFileInString		liest ein File und erzeugt eine datenstruktur in String form, null wenn das Lesen fehlschlaegt
	 * writeFileFrString	schreibt ein File mit der Datenstruktur in String form
	 * appendFileFrString	haengt ein String an ein vorhandenes File an
	 * chkFileExist			prueft ob das File existiert
	 * 
	 * --OthersModule--
	 * copyFile				kopiert ein File, false wenn es fehlschlaegt
	 * writeBackupFile		erzeugt ein Backup von einem File, wird mit dem Endung *.bak erzeugt, false wenn es fehlschlaegt
	 * 
	 */
	
	public static String readFileInString(File fFile) {
		int nChar;
		String strContent;
		// FileReader decodes with the platform default charset; the reader is closed also when read fails.
		try (Reader fInput = new FileReader(fFile)) {
			char[] chBuffer = new char[4096+1];
			strContent = "";
			while ((nChar = fInput.read(chBuffer, 0, chBuffer.length)) != -1) {
				String strTempFile = new String(chBuffer, 0, nChar);
				strContent += strTempFile;
			}
		} catch(IOException e) { strContent = null; }
		return strContent;
	}
	
	public static boolean writeFileFrString(File fFile, String strText) {
		try {
			// FileWriter truncates an existing file before writing.
			Writer fOutput = new FileWriter(fFile);
			fOutput.write(strText);
			fOutput.close();
		} catch(IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}
	
	public static boolean appendFileFrString(File fFile, String strText, boolean bAtEnd) {
		if (chkFileExist(fFile)) {
			// The whole file is read and rewritten; bAtEnd true puts the new text after the old
			// content, false before it. A failed read leaves the file as it is.
			String strFile = readFileInString(fFile);
			if (strFile == null) return false;
			if (bAtEnd == true) strText = strFile + strText;
			else strText = strText + strFile;
		}
		return writeFileFrString(fFile, strText);
	}
	
	public static boolean copyFile(File fFile, String strDestination) {
		int nChar;
		String strFile = "";
		File fCopyFile = new File(strDestination);
		try (Reader fInput = new FileReader(fFile)) {
			char[] chBuffer = new char[4096+1];
			while ((nChar = fInput.read(chBuffer, 0, chBuffer.length)) != -1) {
				String strTempFile = new String(chBuffer, 0, nChar);
				strFile += strTempFile;
			}
			Writer fOutput = new FileWriter(fCopyFile);
			fOutput.write(strFile);
			fOutput.close();
		} catch(IOException e) { return false; }
		return true;
	}
	
	public static boolean writeBackupFile(File fFile) {
		int nChar;
		String strFile = "";
		// The backup sits next to the original, e.g. data.txt gives data.txt.bak; an existing
		// backup is overwritten.
		File fBakFile = new File(fFile.getPath() + ".bak");
		try (Reader fInput = new FileReader(fFile)) {
			char[] chBuffer = new char[4096+1];
			while ((nChar = fInput.read(chBuffer, 0, chBuffer.length)) != -1) {
				String strTempFile = new String(chBuffer, 0, nChar);
				strFile += strTempFile;
			}
			Writer fOutput = new FileWriter(fBakFile);
			fOutput.write(strFile);
			fOutput.close();
		} catch(IOException e) { return false; }
		return true;
	}
	
	public static boolean writeBackupFile(File fFile, String strText) {
		try {
			// This overload writes strText to fFile itself, without adding ".bak".
			Writer fOutput = new FileWriter(fFile);
			fOutput.write(strText);
			fOutput.close();
		} catch(IOException e) {
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}
		
	public static boolean chkFileExist(File fFile) {
		return fFile.exists();
	}
}
