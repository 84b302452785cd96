/*
 * Parses text into ints with fallback markers, tests parity, and steps a counter that wraps at a
 * maximum.
 */
package veldetra.common;

public class SCInt {
	
	public static boolean isEven(int iNumber) {
		return (iNumber % 2 == 0);
	}

	public static String checkIntValuesNull(String strValue) {
		// Empty text gives "", unparsable text gives null.
		if (strValue.equals("")) return "";
		String strResult = null;
		try {
			int iValue = Integer.valueOf(strValue.replace(",", "."));
			strResult = String.valueOf(iValue);			
		} catch(NumberFormatException e) {
			
		}
		
		return strResult;
	}
		
	public static int checkIntValues(String strValue) {
		// -1 also marks null or unparsable input.
		int iResult = -1;
		if (strValue != null) {
			try {
				iResult = Integer.valueOf(strValue.replace(",", "."));
			} catch(NumberFormatException e) {} 
		}
		return iResult;
	}
	
	public static int getIncrIntByMaxValue(int iValue, int iMax) {
		int iNext = iValue + 1;
		// 4 with maximum 5 gives 0; only one maximum is subtracted.
		if(iNext >= iMax) iNext = iNext - iMax;
		return iNext;
	}
	
	
}
