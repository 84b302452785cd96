package veldetra.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

// ###################################################################################
public class ClsFile
{
// ###################################################################################

	public static String readFileInString(File fFile)
	{
		// Returns the whole file as one string; an empty file gives an empty string, and on
		// IOException the result is null. The reader is closed also when read fails.
		String strResult			= "";
		try (Reader fInput			= new FileReader(fFile))
		{
			char [] chBuffer		= new char[4097]; 
			int nChar;					
        	String strTempFile		= "";
			// read returns -1 only at end of stream; only the first nChar chars of the buffer are
			// new, e.g. a 5000-char file arrives as 4097 then 903.
			while((nChar = fInput.read(chBuffer, 0, chBuffer.length)) != -1 )
			{
				strTempFile = new String(chBuffer, 0, nChar);
				strResult = strResult+strTempFile;
			}
		}
		catch (IOException  e )
		{
			strResult				= null;
		}

		return strResult;
	}

	public static boolean writeFileFrString(File fFile, String strText)
	{
		boolean bResult				= false;
		try 
		{
			// FileWriter creates the file or truncates it, using the platform default charset;
			// true is returned only if write and close both succeeded.
			Writer fOutput 			= new FileWriter(fFile); 
			fOutput.write(strText);
			fOutput.close();
			bResult					= true;
		}
		catch(IOException e)
		{
			System.out.println(e.getMessage());
			bResult					= false;
		}
		
		return bResult;
	}

	/**
	 * With bAtEnd true, strText goes after the existing content, otherwise before it; for a
	 * missing file only strText is written. A failed read leaves the file as it is and gives false.
	 */
	public static boolean appendFileFrString(File fFile, String strText, boolean bAtEnd)
	{
		if (chkFileExist(fFile) == true)
		{
			String strFile			= readFileInString(fFile);
			if (strFile == null)
			{
				return false;
			}
			if (bAtEnd == true)
			{
				strText				= strFile + strText;
			}
			else
			{
				strText				= strText + strFile;
			}
		}
		return writeFileFrString(fFile, strText);
	}

	/**
	 * The whole source is held in memory before the destination is opened; false when the source
	 * can't be read or the destination can't be written.
	 */
	public static boolean copyFile(File fFile, String strDestination)
	{
		int nChar					= 0;
		String strFile				= "";
		File fCopyFile				= new File(strDestination);
		
		try (Reader fInput			= new FileReader(fFile))
		{
			char [] chBuffer		= new char[4097]; 
					
        	String strTempFile		= "";
			while((nChar = fInput.read(chBuffer, 0, chBuffer.length)) != -1 )
			{
				strTempFile 		= new String(chBuffer, 0, nChar);
				strFile				= strFile + strTempFile;
			}
			
			OutputStreamWriter fOutput = new FileWriter(fCopyFile);
			fOutput.write(strFile);
			fOutput.close();
		}
		catch (IOException  e)
		{
			return false;
		}
		return true;
	}
	
	public static boolean writeBackupFile(File fFile)
	{
		int nChar					= 0;
		String strFile				= "";
		// The backup path is the original path plus ".bak", e.g. data.txt becomes data.txt.bak; an
		// existing backup is overwritten.
		File fBakFile				= new File(fFile.getPath()+".bak");
		
		try (Reader fInput			= new FileReader(fFile))
		{
			char [] chBuffer		= new char[4097]; 
					
        	String strTempFile		= "";
			while((nChar = fInput.read(chBuffer, 0, chBuffer.length)) != -1 )
			{
				strTempFile 		= new String(chBuffer, 0, nChar);
				strFile				= strFile + strTempFile;
			}
			
			OutputStreamWriter fOutput = new FileWriter(fBakFile);
			fOutput.write(strFile);
			fOutput.close();
		}
		catch (IOException  e)
		{
			return false;
		}
		return true;
	}

	/**
	 * This overload writes strText to fFile itself, not to a ".bak" path.
	 */
	public static boolean writeBackupFile(File fFile, String strText)
	{
		try 
		{
			Writer fOutput 			= new FileWriter(fFile); 
			fOutput.write(strText);
			fOutput.close();
		}
		catch(IOException e)
		{
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}

	public static boolean chkFileExist(File fFile)
	{
		return fFile.exists();
	}

// ###################################################################################
}
// ###################################################################################
