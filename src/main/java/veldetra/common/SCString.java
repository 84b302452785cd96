/*
 * Trims and pads text, finds line bounds, spells out umlauts, and locates whole words that no
 * comment marker precedes. A word is a run of underscores or of characters whose
 * Character.getNumericValue is not -1, such as digits and Latin letters. The getHoleWord overloads
 * grow a position to such a run. isWholeWordAndNoCommentBefore and replaceHoleWordsInString
 * compare that run with the searched word to reject partial matches.
 */
package veldetra.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SCString {

	/**
	 * "Bär" becomes "Baer"; the patterns hold no regex metacharacters.
	 */
	public static String replaceAllUndifinedLetters(String strText) {
		return strText.replaceAll("Ä", "Ae").replaceAll("ä", "ae").
				replaceAll("Ö", "Oe").replaceAll("ö", "oe").
				replaceAll("Ü", "Ue").replaceAll("ü", "ue");
	}
	
	public static String deleteFrontSpaces(String strText) {
		if (!strText.equals("")) {
			char[] ch = strText.toCharArray();
			// Starting at the length makes all-space text yield ""; setting i to the length ends
			// the loop at the first non-space.
			int iFound = ch.length;
			for (int i = 0;i < ch.length;i++) {
				if (!String.valueOf(ch[i]).equals(" ")) { 
					iFound = i;
					i = ch.length;
				}
			}
			return strText.substring(iFound);
		} 
		return "";
	}
	
	public static String deleteLastSpaces(String strText) {
		if (!strText.equals("")) {
			char[] ch = strText.toCharArray();
			// -1 turns all-space text into "" via substring(0, 0).
			int iFound = -1;
			for (int i = ch.length - 1;i >= 0;i--) {
				if (!String.valueOf(ch[i]).equals(" ")) { 
					iFound = i; i = -1;
				}
			}
			return strText.substring(0, iFound + 1);
		}
		return "";
	}
	
	public static String fillWithChar(String strText, char chFillWith, int iLength) {
		// "7" padded with '0' to 3 gives "007"; longer text is returned unchanged.
		int iCount = iLength - strText.length();
		for (int iIndex = 0;iIndex < iCount;iIndex++) {
			strText = String.valueOf(chFillWith) + strText;
		}
		return strText;
	}

	public static boolean isCommentBeforeInLine(String strComment, String strFile, int iPos) {
		// Only the marker's first occurrence in the whole string counts.
		int iComment = strFile.indexOf(strComment);
		if (iComment > -1 && iComment < iPos)
			return true;
		return false;
		
	}
	
	public static int getBeginOfLine(String strFile) {
		// The tail first holds a newline when iIndex reaches the last one: "ab\ncd" gives 3, the
		// index of 'c'; no newline gives 0.
		int iIndex = strFile.length();
		while (iIndex >= 0) { 
			if (strFile.substring(iIndex, strFile.length()).indexOf("\n") != - 1)
				return iIndex + 1;
			iIndex--;
		}
		return 0;
	}
	
	public static int getEndOfLine(String strFile) {
		// Returns the first newline's index: "ab\ncd" gives 2; no newline, or a leading one, gives
		// 0.
		int iIndex = 0;
		while (iIndex <= strFile.length()) {
			if (strFile.substring(0, iIndex).indexOf("\n") != - 1)
				return iIndex - 1;
			iIndex++;
		}
		return 0;
	}
	
	public static boolean isWholeWordCaseUnsensitive(String strSearch, String strWord, String strComment) {
		boolean bResult = false;
		
		int iFind = strSearch.toLowerCase().indexOf(strWord.toLowerCase());
		if (iFind >= 0) {
			// Only the first hit is checked for a comment, yet the regex accepts a whole-word
			// match anywhere in the text.
			if (isCommentBeforeInLine(strComment, strSearch, iFind) == false) {
				final String strRegex = "\\b";
				final String strPattern = strRegex + Pattern.quote(strWord.toLowerCase()) + strRegex;
				final Pattern pFind = Pattern.compile(strPattern);
				final Matcher mFind = pFind.matcher(strSearch.toLowerCase());
				bResult = mFind.find();
			}
		}
		
		return bResult;
	}
	
	public static String getHoleWord(String strLine, int iPos, int iWordLength) {
		boolean bOK = false;
		// One space per tab keeps indexes into the caller's text valid.
		while (strLine.indexOf("\t") != -1) {
			strLine = strLine.replaceFirst("\t", " ");
		}
		int iStart = iPos;
		int iEnd = iPos + iWordLength;
		if(strLine.length() >= 1) {
			// iPos must index a character of strLine unless it is 0, or substring throws; iStart
			// stops at 0 or at the first non-word character to the left.
			while (!bOK) {
				if (!(iStart == 0) && (!(Character.getNumericValue(strLine.substring(iStart, iStart+1).charAt(0)) == -1) || strLine.substring(iStart, iStart+1).equals("_"))) {
					iStart--; 
				} else {
					while (!bOK) {
						if((iEnd >= strLine.length()) || (Character.getNumericValue(strLine.substring(iEnd, iEnd+1).charAt(0)) == -1) && !strLine.substring(iEnd, iEnd+1).equals("_")) {
							bOK = true;
						} else {
							iEnd++;
						}
					}
				}
			}
		} else return "";
		
		if (iStart != -1 && iEnd != -1 && !(iStart == iEnd)) { 
			// a word character at index 0 belongs to the word
			if (iStart == 0 && (Character.getNumericValue(strLine.charAt(0)) != -1 || strLine.charAt(0) == '_')) iStart--;
			// "int foo_bar;" with iPos 4 and length 3 stops at the space and ';', giving
			// "foo_bar".
			return strLine.substring(iStart+1,iEnd);
		} else { 
			return "";
		}
	}
	
	public static String getHoleWord(String strLine, int iPos) {
		int iStart = iPos;
		int iEnd = iPos;
		boolean bOK = false;
		// Here tabs are removed, and the word is taken from the tab-free line.
		while (strLine.indexOf("\t") != -1) { 
			// a tab before the position moves the word one to the left
			if (strLine.indexOf("\t") < iStart) { iStart--; iEnd--; }
			strLine = strLine.replaceFirst("\t", ""); 
		}
		if(strLine.length() >= 1) {
			while (!bOK) {
				if (!(iStart == 0) && (!(Character.getNumericValue(strLine.substring(iStart, iStart+1).charAt(0)) == -1) || strLine.substring(iStart, iStart+1).equals("_"))) {
					iStart--; 
				} else {
					while (!bOK) {
						if(!(iEnd == strLine.length()) && (!(Character.getNumericValue(strLine.substring(iEnd, iEnd+1).charAt(0)) == -1)|| strLine.substring(iEnd, iEnd+1).equals("_"))) {
							iEnd++;
						} else {
							bOK = true;
						}
					}
				}
			}
		} else {
			return "";
		}
		
		// On a non-word character neither bound moves, so "" is returned.
		if (iStart != -1 && iEnd != -1 && !(iStart == iEnd)) {
			if (iStart == 0 && (Character.getNumericValue(strLine.charAt(0)) != -1 || strLine.charAt(0) == '_')) iStart--;
			return strLine.substring(iStart+1,iEnd); 
		}
		else { return ""; }
	}
		
	public static int isWholeWordAndNoCommentBefore(String strLine, String strWord, String strComment) {
		// Only the first occurrence is tried: "foo" in "int foo_bar" expands to "foo_bar", giving
		// -1.
		int iPos = strLine.toLowerCase().indexOf(strWord.toLowerCase());
		if (iPos == -1) {
			iPos = -1;
		} else {
			
			if (!getHoleWord(strLine, iPos, strWord.length()).toLowerCase().equals(strWord.toLowerCase())) {
				iPos = -1;
			} else {
				if (isCommentBeforeInLine(strComment, strLine, iPos)) {
					iPos = -1;
				}
			}
		}
		return iPos;
	}
	
	public static String replaceHoleWordsInString(String strWordSource, String strWordDest, String strText) {
		// "id" to "key" in "id idx" gives "key idx": "idx" at 4 is not a whole word and stays.
		int iFind = strText.indexOf(strWordSource);
		while (iFind != -1) {
			// The whole-word test is case-sensitive, though the next search ignores case.
			if (getHoleWord(strText, iFind, strWordSource.length()).equals(strWordSource))
				strText = strText.substring(0, iFind) + strWordDest + strText.substring(strWordSource.length() + iFind);
			iFind = strText.toLowerCase().indexOf(strWordSource.toLowerCase(), iFind + 1);
		}
		return strText;
	}

	public static String getCommentAfterPos(String strLine, String strComment, int iPos) {
		String strReturn = "";
		int iStart = strLine.indexOf(strComment, iPos);
		if (iStart != -1) {
				// Skipping two characters assumes a two-character marker such as "//": "x; //
				// note" gives " note". The text is printed before and after line breaks are
				// dropped and tabs become spaces.
				strReturn = strLine.substring(iStart + 2);
				System.out.println(strReturn);
				strReturn = strReturn.replaceAll("\n", "");
				strReturn = strReturn.replaceAll("\r", "");
				strReturn = strReturn.replaceAll("\t", " ");
				System.out.println(strReturn);
				System.out.println(" ");
	    	}
		return strReturn;
	}
		
	public static String strChangeUmlauteToXE(String strValue) {
		return strValue.replaceAll("Ä", "Ae").replaceAll("ä", "ae").
			replaceAll("Ü", "Ue").replaceAll("ü", "ue").
			replaceAll("Ö", "Oe").replaceAll("ö", "oe");
	}
	
	/**
	 * Changes the passed array in place and returns it.
	 */
	public static String[] strChangeUmlauteToXE(String[] strValue) {
		for (int i = 0; i < strValue.length; i++) {
			strValue[i] = strChangeUmlauteToXE(strValue[i]);
		}
		return strValue;
	}

}
