package veldetra.string.sf;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import veldetra.common.SCInt;

/**
 * Tool fuer die Verschlusselung
 */
public class GetSF {

	/**
	 * Liefert den MD5-Hash eines Strings als Hex-String<br>
	 * <b>Achtung: Der Hash ist einseitig.<br>
	 * Zurück ist keine möglich!</b>
	 * @param strValue String der gehasht werden soll
	 * @return String (<b>null bei Fehler</b>)
	 */
	public static String getSF(String strValue) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(strValue.getBytes("UTF-8"));
			byte[] digest = md.digest();
			if (digest != null && digest.length > 0) {
				String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

				StringBuffer sb = new StringBuffer(2 * digest.length);
				for (int i=0; i < digest.length; i++) {
					byte index = (byte) ((digest[i] & 0xf0) >>> 4);
					index = (byte)(index & 0x0f);
					sb.append(hexDigits[index]);      
					index = (byte)(digest[i] & 0x0f);
					sb.append(hexDigits[index]);
				}
				return new String(sb);
			} else {
				return null;
			}
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
			
		} catch (UnsupportedEncodingException nsae) {
			nsae.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * "Verschlüsselt" Plaintext mit Hilfe eines Keys: von jedem Zeichen wird
	 * die jeweilige Ziffer des Keys abgezogen.<br>
	 * Mit getSFIsBack() und demselben Key wieder umkehrbar.
	 * @param strValue String der "Verschlùsselt" werden soll
	 * @param strKey String das als Schlüssel gilt
	 * @return String mit "verschlüsseltem" Wert
	 */
	public static String getSFIs (String strValue, String strKey) {
		String strReturn = "";
		
		int[] iIntKey = new int[strKey.length()];
		for (int i =0; i< iIntKey.length; i++) {
			iIntKey[i] = SCInt.checkIntValues(strKey.substring(i, i+1));
		}
		
    	// Converts Strings to byte arrays
		try {
			int iIntKeyPos = 0;
			byte[] byteValue;
			for (int i =0; i< strValue.length(); i++) {

				byteValue = strValue.substring(i, i+1).getBytes("UTF-8");
				if (iIntKeyPos >= iIntKey.length) {
					iIntKeyPos = 0;
				}
				int iTempValue;
				if (byteValue.length > 1) {
					iTempValue= byteValue[1];
				} else {
					iTempValue= byteValue[0];
				}
				iTempValue = iTempValue-Math.abs(iIntKey[iIntKeyPos]);
				if (byteValue.length > 1) {
					byteValue[1] = (byte) iTempValue;
				} else {
					byteValue[0] = (byte) iTempValue;
				}
				strReturn = strReturn + new String(byteValue, "UTF-8");
				iIntKeyPos = iIntKeyPos + 1;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strReturn;
	}
	
	
	/**
	 * Macht getSFIs() rückgängig: zu jedem Zeichen wird die jeweilige Ziffer
	 * des Keys addiert.
	 * @param strValue String der zurückgewandelt werden soll
	 * @param strKey String das als Schlüssel gilt
	 * @return String mit zurückgewandeltem Wert
	 */
	public static String getSFIsBack (String strValue, String strKey) {
		String strReturn = "";
		int[] iIntKey = new int[strKey.length()];
		for (int i =0; i< iIntKey.length; i++) {
			iIntKey[i] = SCInt.checkIntValues(strKey.substring(i, i+1));
		}
		
    	// Converts Strings to byte arrays
		try {
			int iIntKeyPos = 0;
			byte[] byteValue;
			for (int i =0; i< strValue.length(); i++) {

				byteValue = strValue.substring(i, i+1).getBytes("UTF-8");
				if (iIntKeyPos >= iIntKey.length) {
					iIntKeyPos = 0;
				}
				int iTempValue;
				if (byteValue.length > 1) {
					iTempValue= byteValue[1];
				} else {
					iTempValue= byteValue[0];
				}
				iTempValue = iTempValue+Math.abs(iIntKey[iIntKeyPos]);
				if (byteValue.length > 1) {
					byteValue[1] = (byte) iTempValue;
				} else {
					byteValue[0] = (byte) iTempValue;
				}
				strReturn = strReturn + new String(byteValue, "UTF-8");
				iIntKeyPos = iIntKeyPos + 1;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strReturn;
	}

}
