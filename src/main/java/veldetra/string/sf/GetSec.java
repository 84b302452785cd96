package veldetra.string.sf;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import veldetra.common.SCDouble;
import veldetra.common.SCInt;

/**
 * Tool fuer Verschlüsselung
 */
public class GetSec {

	/**
	 * Erzeugt ein "sicheres" String (SEC) aus Plaintext und einem Key:
	 * von jedem UTF-8 Byte wird die jeweilige Ziffer des Keys abgezogen,
	 * das Ergebnis ist die kommagetrennte Liste der Bytes.
	 * @param strvalue String das gesichert werden soll
	 * @param strKey String das als Schlüssel gilt
	 * @return String der Sicheren version 
	 * <b>("" leerer bei Fehler)</b>
	 */
	public static String getSEC(String strvalue,String strKey) {

		String strReturn ="";
		String sec = "";
		int[] iIntKey = new int[strKey.length()];
		for (int i =0; i< iIntKey.length; i++) {
			iIntKey[i] = SCInt.checkIntValues(strKey.substring(i, i+1));
		}

		byte[] bValue =  null;
		try {
			bValue = strvalue.getBytes("UTF-8");
			if (bValue != null && bValue.length >=1) {
				int iIntKeyPos = 0;
				for (int i = 0; i< bValue.length; i++) {
					if (iIntKeyPos >= iIntKey.length) {
						iIntKeyPos = 0;
					}
					bValue[i] =(byte) (bValue[i]-Math.abs(iIntKey[iIntKeyPos]));
					iIntKeyPos = iIntKeyPos + 1;
				}

				sec = Arrays.toString(bValue);
			}else {
				return "";
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		

		strReturn = sec;
		strReturn = strReturn.replace("[", "");
		strReturn = strReturn.replace("]", "");
		strReturn = strReturn.replaceAll(" ", "");
		return strReturn;
	}
	
	
	/**
	 * Erzeugt ein "normales" String aus unserem "sicheren" String (SEC) und einem Key.<br>
	 * Setzt ein mit "getSEC()" und demselben Key erzeugtes String vorraus.
	 * @param secValue gesichertes String (kommagetrennte Bytes)
	 * @param strKey String das als Schlüssel gilt
	 * @return String der normalen version 
	 * <b>("" leerer bei Fehler)</b>
	 */
	public static String getSECBack(String secValue,String strKey) {

		if (secValue == null || secValue.equals("")) {
			return "";
		}
		
		int[] iIntKey = new int[strKey.length()];
		for (int i =0; i< iIntKey.length; i++) {
			iIntKey[i] = SCInt.checkIntValues(strKey.substring(i, i+1));
		}
		
		String[] strSplitt = secValue.split(",");
		byte[] bValue = new byte[strSplitt.length];
		for (int i = 0; i < strSplitt.length; i++) {
			if (!String.valueOf(SCDouble.checkDoubleValueNaN(strSplitt[i])).equals(String.valueOf(Double.NaN))) {
				bValue[i] =  	 Byte.parseByte(strSplitt[i]);
			}
		}
		int iIntKeyPos = 0;
		for (int i = 0; i< bValue.length; i++) {
			if (iIntKeyPos >= iIntKey.length) {
				iIntKeyPos = 0;
			}
			bValue[i] = (byte) (bValue[i]+Math.abs(iIntKey[iIntKeyPos]));
			iIntKeyPos = iIntKeyPos + 1;
		}
		
		String strvalue = "";
		try {
			strvalue = new String(bValue, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		return strvalue;
	}

}
