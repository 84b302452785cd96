/*
 * Converts ints to and from an eight-digit packed decimal layout using nibble shifts, and hashes
 * strings to lowercase hex MD5. getBCDFromInt stores digit pairs in bytes from the lowest up, with
 * the earlier digit in the high nibble; getNativeInt swaps the nibbles within each byte;
 * getIntFromBCD reads nibbles from the lowest up as digits from 10^7 down. So
 * getIntFromBCD(getNativeInt(getBCDFromInt(n))) returns n for n from 0 to 99999999.
 */
package veldetra.Convert;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ConvertID
{
	/**
	 * Each block takes the next two nibbles from the bottom and puts the first above the second,
	 * so 0x12345678 becomes 0x21436587; the shifted bytes never overlap, so adding them equals
	 * OR-ing them.
	 */
	public static int getNativeInt( int iValue )
	{
		int iTemp = iValue & 0x0F;
		iValue = Integer.rotateRight( iValue, 4 );
		iTemp = Integer.rotateLeft( iTemp, 4 );
		iTemp += iValue & 0x0F;
		int iByte0 = iTemp;
		iByte0 = Integer.rotateLeft( iByte0, 0 );
		
		iValue = Integer.rotateRight( iValue, 4 );
		iTemp = iValue & 0x0F;
		iValue = Integer.rotateRight( iValue, 4 );
		iTemp = Integer.rotateLeft( iTemp, 4 );
		iTemp += iValue & 0x0F;
		int iByte1 = iTemp;
		iByte1 = Integer.rotateLeft( iByte1, 8 );
		
		iValue = Integer.rotateRight( iValue, 4 );
		iTemp = iValue & 0x0F;
		iValue = Integer.rotateRight( iValue, 4 );
		iTemp = Integer.rotateLeft( iTemp, 4 );
		iTemp += iValue & 0x0F;
		int iByte2 = iTemp;
		iByte2 = Integer.rotateLeft( iByte2, 16 );
		
		iValue = Integer.rotateRight( iValue, 4 );
		iTemp = iValue & 0x0F;
		iValue = Integer.rotateRight( iValue, 4 );
		iTemp = Integer.rotateLeft( iTemp, 4 );
		iTemp += iValue & 0x0F;
		int iByte3 = iTemp;
		iByte3 = Integer.rotateLeft( iByte3, 24 );
		
		return iByte0 + iByte1 +  iByte2 + iByte3;
	}
	
	/**
	 * The lowest nibble gets weight 10^7, the next 10^6 and so on, so 0x87654321 gives 12345678.
	 */
	public static int getIntFromBCD( int iValue )
	{
		int iReturn = 0;
		for( int i = 7;i >= 0;i-- )
		{
			int iTemp = iValue & 0x0F;
			iReturn += ( iTemp * Math.pow( 10.0, i ) );
			iValue = Integer.rotateRight( iValue, 4 );
		}
		
		return iReturn;
	}
	
	/**
	 * Pads the decimal text on the left to eight digits, so 42 becomes 00000042, then packs the
	 * pairs, so 12345678 gives 0x78563412.
	 */
	public static int getBCDFromInt( int iValue )
	{
		String strValue = String.valueOf( iValue );
		String[] strDigit = new String[8];
		
		// Longer texts use only their first eight characters, and for a negative input the minus
		// sign lands in a slot, where Integer.valueOf throws NumberFormatException.
		for( int i = 0, iCount = 0;i < 8;i++ )
		{
			if( ( strValue.length() + i ) < 8 )
			{
				strDigit[i] = "0";
			} else
			{
				strDigit[i] = strValue.substring( iCount, iCount +1 );
				iCount++;
			}
		}
		
		int iReturn = Integer.valueOf( strDigit[1] );
		int iTemp = Integer.valueOf( strDigit[0] );
		iTemp = Integer.rotateLeft( iTemp, 4 );
		iReturn += iTemp;
		iTemp = Integer.valueOf( strDigit[3] );
		iTemp = Integer.rotateLeft( iTemp, 8 );
		iReturn += iTemp;
		iTemp = Integer.valueOf( strDigit[2] );
		iTemp = Integer.rotateLeft( iTemp, 12 );
		iReturn += iTemp;
		iTemp = Integer.valueOf( strDigit[5] );
		iTemp = Integer.rotateLeft( iTemp, 16 );
		iReturn += iTemp;
		iTemp = Integer.valueOf( strDigit[4] );
		iTemp = Integer.rotateLeft( iTemp, 20 );
		iReturn += iTemp;
		iTemp = Integer.valueOf( strDigit[7] );
		iTemp = Integer.rotateLeft( iTemp, 24 );
		iReturn += iTemp;
		iTemp = Integer.valueOf( strDigit[6] );
		iTemp = Integer.rotateLeft( iTemp, 28 );
		iReturn += iTemp;
		
		return iReturn;
	}
	
	/**
	 * Returns two lowercase hex characters per digest byte, high nibble first; if MD5 or UTF-8 is
	 * unavailable it prints the stack trace and returns an empty string.
	 */
	public static String createHash( String value )
	{
		String[] strHash = null;
		
		try
		{
			MessageDigest md = MessageDigest.getInstance( "MD5" );
			md.update( value.getBytes( "UTF-8" ) );
			byte[] byteValues = md.digest();
			if( ( byteValues ) != null && ( byteValues.length > 0 ) )
			{
				strHash = new String[16];
				strHash[0] = "0";
				strHash[1] = "1";
				strHash[2] = "2";
				strHash[3] = "3";
				strHash[4] = "4";
				strHash[5] = "5";
				strHash[6] = "6";
				strHash[7] = "7";
				strHash[8] = "8";
				strHash[9] = "9";
				strHash[10] = "a";
				strHash[11] = "b";
				strHash[12] = "c";
				strHash[13] = "d";
				strHash[14] = "e";
				strHash[15] = "f";
				
				StringBuffer hexString = new StringBuffer( byteValues.length *2 );
				for( int i=0; i < byteValues.length; i++ )
				{
					byte singleChar = byteValues[i];
					
					singleChar = (byte)( singleChar & 0x0F0 );
					// The byte is sign-extended before the shift, so 0xA0 becomes 0xFA after the
					// cast; the next mask restores index 10.
					singleChar = (byte)( singleChar >>> 4 );
					singleChar = (byte)( singleChar & 0x0F );
					hexString.append( strHash[singleChar] );
					
					singleChar = byteValues[i];
					singleChar = (byte)( singleChar & 0x0F );
					
					hexString.append( strHash[singleChar] );
				}
				
				return new String( hexString );
			}
			return null;
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return "";
	}	
}
