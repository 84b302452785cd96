package veldetra.common;

/**
 * The Class SCBcd.
 */
public class SCBcd {
	
	/**
	 * dezimal zu bcd
	 * int wert eingeben, bcd wert ausgeben
	 *
	 * @param iValue the i value
	 * @return the bCD from int
	 */
	public static int getBCDFromInt( int iValue ) {
		
		// Each decimal digit becomes one 4-bit nibble, so 1234 gives 0x1234 (4660). Only up to 8
		// digits fit in 32 bits; with more, rotateLeft wraps the top nibble back to the bottom.
		String strValue = String.valueOf( iValue );		
		int iReturn = 0;
						
		for ( int i = 0 ; i < strValue.length() ; i++ ) {
			
			iReturn = Integer.rotateLeft( iReturn , 4 );
			int iStep = SCInt.checkIntValues( strValue.substring( i , ( i + 1 ) ) );
			iReturn += iStep;

		}
							
		return iReturn;				
		
	}
	
	
	/**
	 * bcd zu dezimal
	 * bcd wert eingeben, int dezimal wert ausgeben ( 8 Stellen )
	 *
	 * @param iValue the i value
	 * @return the int from bcd
	 */
	public static int getIntFromBCD( int iValue ) {
					
		int iReturn = 0;
		
		// Reads exactly 8 nibbles, lowest first, and weights nibble i by 10^i: 0x1234 gives 4 + 30
		// + 200 + 1000 = 1234. Nibbles above 9 are not rejected, so 0x0A gives 10.
		for ( int i = 0 ; i < 8 ; i++ ) {
			
			int iStep = ( iValue & 0x000F );			
			iStep = ( int ) ( (double) iStep * Math.pow( 10 , i ) );
			iReturn += iStep;
			iValue = Integer.rotateRight( iValue , 4 );			
			
		}
		
		return iReturn;
							
	}
	
	
	/**
	 * Gets the bin from number.
	 *
	 * @param iValue the i value
	 * @return the bin from number
	 */
	public static String getBinFromNumber ( int iValue ) {
		
		String strReturn = "";
		// Starting at -1 puts a space before every fourth bit after the first group. This gives
		// groups of four with no leading space, so 5 ends in "0000 0101".
		int iCount = -1;
		
		// Bits are read lowest first and prepended, so the string reads most significant bit
		// first. 32 one-bit rotations visit each bit exactly once.
		for ( int i = 0 ; i < 32 ; i++ ) {
			
			if ( iCount >= 3 ) { strReturn = " " + strReturn; iCount = 0; }			
			else { iCount++; }
			
			if ( ( iValue & 0x01 ) == 1 ) {
				strReturn = "1" + strReturn;
			}
			else {
				strReturn = "0" + strReturn;
			}
			
			iValue = Integer.rotateRight( iValue , 1 );
			
		}
		
		return strReturn;
				
	}
	

	/**
	 * Gets the bin from number.
	 *
	 * @param sValue the s value
	 * @return the bin from number
	 */
	public static String getBinFromNumber ( short sValue ) {
		
		// Sign extension fills the upper bits, but only the low 16 are read, so (short) -1 gives
		// "1111 1111 1111 1111".
		int iValue = sValue;
		
		String strReturn = "";
		int iCount = -1;
		
		for ( int i = 0 ; i < 16 ; i++ ) {
			
			if ( iCount >= 3 ) { strReturn = " " + strReturn; iCount = 0; }			
			else { iCount++; }
			
			if ( ( iValue & 0x01 ) == 1 ) {
				strReturn = "1" + strReturn;
			}
			else {
				strReturn = "0" + strReturn;
			}
			
			iValue = Integer.rotateRight( iValue , 1 );
			
		}
		
		return strReturn;
				
	}
	
		
	/**
	 * Gets the bin from number.
	 *
	 * @param sValue the s value
	 * @return the bin from number
	 */
	public static String getBinFromNumber ( byte sValue ) {
		
		int iValue = sValue;
		
		String strReturn = "";
		int iCount = -1;
		
		for ( int i = 0 ; i < 8 ; i++ ) {
			
			if ( iCount >= 3 ) { strReturn = " " + strReturn; iCount = 0; }			
			else { iCount++; }
			
			if ( ( iValue & 0x01 ) == 1 ) {
				strReturn = "1" + strReturn;
			}
			else {
				strReturn = "0" + strReturn;
			}
			
			iValue = Integer.rotateRight( iValue , 1 );
			
		}
		
		return strReturn;
				
	}
	
	
	/**
	 * Gets the bin from number.
	 *
	 * @param lValue the l value
	 * @return the bin from number
	 */
	public static String getBinFromNumber ( long lValue ) {		
		
		String strReturn = "";
		int iCount = -1;
		
		for ( int i = 0 ; i < 64 ; i++ ) {
			
			if ( iCount >= 3 ) { strReturn = " " + strReturn; iCount = 0; }			
			else { iCount++; }
			
			if ( ( lValue & 0x01 ) == 1 ) {
				strReturn = "1" + strReturn;
			}
			else {
				strReturn = "0" + strReturn;
			}
			
			lValue = Long.rotateRight( lValue , 1 );
			
		}
		
		return strReturn;
				
	}
	
	
	/**
	 * Formatiert einen String in einen INT um Beispiel String hex0A Ausgabe des
	 * integerwertes
	 *
	 * @param strHex the str hex
	 * @return the int from hex
	 */
	public static int getIntFromHex( String strHex ) {
		
		int i = 0;
		
		try {
			// Invalid or null input returns 0, which cannot be told apart from "0". Values above
			// 7FFFFFFF, such as "FFFFFFFF", fall outside int range and also return 0.
			i = Integer.parseInt( strHex , 16 );
		}
		catch ( NumberFormatException  e ) {}
		
		return i;
		
	}


	/**
	 * Formatiert einen INT in einen Hex-String um.
	 *
	 * @param iHex the i hex
	 * @return the string
	 */
	public static String getHexFromInt( int iHex ) {
		
		// No leading zeros, so 10 gives "A". Negatives show as eight two's-complement digits, so
		// -1 gives "FFFFFFFF".
		String strReturn = Integer.toHexString( iHex );
		
		return strReturn.toUpperCase();
		
	}
	
	
	/**
	 * Formatiert einen Binaer-String in einen INT um.
	 *
	 * @param strBin the str bin
	 * @return the int from bin
	 */
	public static int getIntFromBin( String strBin ) {
		
		int i = 0;
		
		try {
			// As with hex, bad input or 32 digits starting with 1 returns 0.
			i = Integer.parseInt( strBin , 2 );
		}
		catch ( NumberFormatException  e ) {}
		
		return i;
		
	}	
	
	
	/**
	 * Drehen von 2 Bytes.
	 *
	 * @param sValue the s value
	 * @return the byte swap
	 */
	public static short getByteSwap( short sValue ) {
				
		// The string is most significant bit first, so characters 0-7 are the high byte.
		String strBytes = getBinFromNumber( sValue ).replaceAll( " " , "" );
				
		String strByte0 = "";
		String strByte1 = "";
		
		for ( int i = 0 ; i < 8 ; i++ ) {

			if ( strBytes.subSequence( i , ( i + 1 ) ).equals( "1" ) ) { strByte1 += "1"; }
			else { strByte1 += "0"; }
			
		}
		
		for ( int i = 8 ; i < 16 ; i++ ) {
		
			if ( strBytes.subSequence( i , ( i + 1 ) ).equals( "1" ) ) { strByte0 += "1"; }
			else { strByte0 += "0"; }
			
		}
		
		// Low byte then high byte: 0x1234 becomes 0x3412. The cast to short wraps, so 0x00FF
		// becomes 0xFF00, that is -256.
		String strSwapped = strByte0 + strByte1;
		
		short sReturn = 0;
		
		try {
			sReturn = ( short ) Integer.parseInt( strSwapped , 2 );
		}
		catch ( NumberFormatException  e ) {}
		
		return sReturn;
		
	}
	
	
	/**
	 * Drehen von 4 Bytes.
	 *
	 * @param iValue the i value
	 * @return the byte swap
	 */
	public static int getByteSwap( int iValue ) {
		
			String strBytes = getBinFromNumber( iValue ).replaceAll( " " , "" );
				
			String strByte0 = "";
			String strByte1 = "";
			String strByte2 = "";
			String strByte3 = "";
			
			for ( int i = 0 ; i < 8 ; i++ ) {

				if ( strBytes.subSequence( i , ( i + 1 ) ).equals( "1" ) ) { strByte3 += "1"; }
				else { strByte3 += "0"; }
				
			}
			
			for ( int i = 8 ; i < 16 ; i++ ) {
			
				if ( strBytes.subSequence( i , ( i + 1 ) ).equals( "1" ) ) { strByte2 += "1"; }
				else { strByte2 += "0"; }
				
			}
			
			for ( int i = 16 ; i < 24 ; i++ ) {
				
				if ( strBytes.subSequence( i , ( i + 1 ) ).equals( "1" ) ) { strByte1 += "1"; }
				else { strByte1 += "0"; }
				
			}
			
			for ( int i = 24 ; i < 32 ; i++ ) {
				
				if ( strBytes.subSequence( i , ( i + 1 ) ).equals( "1" ) ) { strByte0 += "1"; }
				else { strByte0 += "0"; }
				
			}
			
			// Swaps the bytes within each 16-bit half rather than reversing all four: 0x11223344
			// becomes 0x22114433.
			String strSwapped = strByte2 + strByte3 + strByte0 + strByte1;
			
			int iReturn = 0;
			
			try {
				// Long.parseLong is used because 32 digits with a leading 1 exceed int range. The
				// int cast keeps the low 32 bits.
				iReturn = ( int ) Long.parseLong( strSwapped , 2 );
			}
			catch ( NumberFormatException  e ) {}
			
			return iReturn;
			
		}	
	
}
