package veldetra.common;

import java.math.BigDecimal;

public class SCDouble {
	/*
	 * --DoubleModule--
	 * roundDoubleToDouble	rundet einen Double auf eine gewuenschte Dezimal Anzahl und gibt einen Double zurueck
	 * roundDoubleToString	rundet einen Double auf eine gewuenschte Dezimal Anzahl und gibt einen String zurueck
	 * roundDoubleToInt		rundet einen Double und gibt ihn als Int zurueck
	 * getDoubleFromString	Checkt ob es ein Double ist und liefert ihn zurueck, ansonsten eine Fehlermeldung
	 * checkDoubleValuesToString	prueft ein String in eine Double umzuwantelt, falls moeglich wird der String zurueck geliefert, falls nicht eine -1
	 * checkDoubleValueNaN	prueft ein String in eine Double umzuwantelt, falls moeglich wird der Double zurueck geliefert, falls nicht ein Double.NaN 
	 */
	
	public static double roundDoubleToDouble(double dValue, int iExp) {
		double dResult = 0;
		// Scales by one extra decimal so the digit just past the kept places ends up in the ones
		// position; e.g. 3.75 with iExp 1 gives 375.
		dResult = dValue * Math.pow(10, iExp + 1);
		// long, as the scaled value of ten million with two places is past the int range
		long iResult = (long)dResult;
		
		String strResult = String.valueOf(iResult);
		// Reads that extra digit from the truncated value's text; for -375 the last character is
		// still 5.
		int iLastDigit = Integer.valueOf(strResult.substring(strResult.length() - 1));
		
		// Integer division drops the extra digit toward zero, so the rounding step below is added
		// away from zero by sign: 375 becomes 37, then 38, so 3.8 is returned.
		iResult = iResult / 10;
		if (iLastDigit > 4) {
			if (dValue > 0) iResult++;
			else iResult--;
		}
		
		dResult = iResult;
		return dResult / Math.pow(10, iExp);
	}
	
	public static String roundDoubleToString(Double dValue, int iPlace, boolean bFill) {
		
		Double d = roundDoubleToDouble(dValue, iPlace);
		String strValue = String.valueOf(d);
		if (strValue.equals(String.valueOf(Double.NaN))) d = 0.0;
		strValue = d.toString();
		// from ten million up Double.toString writes "1.0E7"; such values are written out in full
		if (Math.abs(d) >= 1e7) strValue = BigDecimal.valueOf(d).toPlainString();
		
		String strExp = "";
		int iExp = strValue.indexOf("E");
		if (iExp != -1) {
			// Double.toString writes values below 1e-3 in the form "1.0E-5"; this takes the digits
			// after "E-". If the value is smaller than the kept places it shows as "0.0",
			// otherwise the mantissa is cut and the exponent is added back.
			Double dExpTemp = new Double(strValue.substring(iExp + 2)); 
			if (dExpTemp > iPlace) {
				strValue = "0.0";
				d = Double.valueOf("0");
			} else {
				strExp = strValue.substring(iExp);
				strValue = strValue.substring(0, iExp);
				d = Double.valueOf(strValue); 
			}				
		}

		int iDot = strValue.indexOf(".");
		if (iDot != -1) {
			String strReturn = strValue.substring(0, iDot + 1);
			// Keeps at most iPlace digits after the dot and pads with '0' only when bFill is set;
			// "3.8" with iPlace 3 gives "3.800".
			for (int i = 0;i < iPlace;i++) {
				if (iDot+i+1 < strValue.length()) {
					strReturn = strValue.substring(0, iDot + i + 2);
				} else {
					if (bFill == true) strReturn = strReturn + "0";
				}
			}
			strValue = strReturn + strExp;
			return strValue;
		} else {
			if (bFill == true) {
				strValue += ".";
				for (int i = 0;i < iPlace;i++) {
					strValue += "0";
				}
				return strValue;
			}
		}
		
		return strValue;
	}
	
	public static int roundDoubleToInt(double dValue) {
		String strValue = String.valueOf(dValue);
		// a text form with an exponent ("9.6E-4", "1.5E7") is written out in full
		if (strValue.indexOf("E") != -1) strValue = BigDecimal.valueOf(dValue).toPlainString();
		int iDot = strValue.indexOf(".");
		int iResult = (int) dValue;
		if (iDot != -1) {
			int iFirts = Integer.valueOf(strValue.substring(iDot+1, iDot+2));
			if (iFirts > 4) if (dValue > 0) iResult++; else iResult--;
		}
		return iResult;
	}
	
	public static double getDoubleFromString(String strValue) {
		Double doValue = new Double(strValue);
		return doValue;
	}
	
	public static String checkDoubleValuesToString(String strValue) {
		try {
			// Only checks the value, so a valid input comes back unchanged, comma included;
			// invalid input gives "-1".
			Double.valueOf(strValue.replace(",", ".")).doubleValue();
		} catch(NumberFormatException e) {
			strValue = "-1";
		}
		return strValue;
	}
	
	public static double checkDoubleValueNaN(String strValue) {
		// An empty string gives 0, not NaN. A comma counts as the decimal separator, so "1,5"
		// gives 1.5.
		if (strValue.equals("")) return 0;
		double d = Double.NaN;
		try {
			d = Double.valueOf(strValue.replace(",", "."));
			
		} catch(NumberFormatException e) {
			
		}
		
		return d;
	}
	
	public static double checkDoubleValues(String strValue) {
		// A parsed "-1" can't be told apart from a failure.
		double d = -1;
		try {
			d = Double.valueOf(strValue.replace(",", "."));
		} catch(NumberFormatException e) {
			
		}
		return d;
	}
	
	public static boolean checkDoubleValuesBoolean(String strValue) {
		String strTest = strValue.replace(" ", "");
		double dTest = checkDoubleValueNaN(strTest); 
		// Compares string forms because NaN never equals itself numerically.
		return !String.valueOf(dTest).equals(String.valueOf(Double.NaN));
	}

}
