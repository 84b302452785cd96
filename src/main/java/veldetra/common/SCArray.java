package veldetra.common;

import java.awt.Rectangle;

/**
 * The Class SCArray.
 */
public class SCArray {

	
	/**
	 * Delete int.
	 *
	 * @param iInt the i int
	 * @param iIndex the i index
	 * @return the int[]
	 */
	public static int[] deleteInt( int[] iInt , int iIndex ) {
		
		// Returns a new array without the element at iIndex. The input array is left unchanged.
		int[] iIntTemp;
		
		// An index past the end yields null, not the original array. iIndex must not be negative:
		// then no element is skipped and the copy overruns the shorter array.
		if ( iIndex >= iInt.length  ) { iIntTemp = null; }
		else {
			
			// Removing the only element gives an empty array rather than null.
			if ( iInt.length == 1 ) { iIntTemp = new int[ 0 ]; }
			else {
				
				iIntTemp = new int[ iInt.length - 1 ];
		
				int iCount = 0;
		
				for ( int i = 0 ; i < iInt.length ; i++ ) {
					
					if ( i != iIndex ) {
						iIntTemp[ iCount ] = iInt[ i ]; iCount++;
					}
					
				}
				
			}
			
		}
		
		return iIntTemp;
		
	}
	

	/**
	 * Adds the bool.
	 *
	 * @param bArray the b array
	 * @param bNewValue the b new value
	 * @return the boolean[]
	 */
	public static boolean[] addBool( boolean[] bArray , boolean bNewValue ) {
		
		// Every add method builds a new array one longer and copies element references, so the
		// caller must use the return value. A null array throws NullPointerException.
		boolean[] bTemp = new boolean[ bArray.length + 1 ];
		
		for ( int i = 0 ; i < bArray.length ; i++ ) {
			
			bTemp[ i ] = bArray[ i ];
			
		}
		
		bTemp[ bArray.length ] = bNewValue;
		
		return bTemp;
		
	}	
	
	
	/**
	 * Adds the rectangle.
	 *
	 * @param rectArray the rect array
	 * @param rectNewValue the rect new value
	 * @return the rectangle[]
	 */
	public static Rectangle[] addRectangle( Rectangle[] rectArray , Rectangle rectNewValue ) {
		
		Rectangle[] rectTemp = new Rectangle[ rectArray.length + 1 ];
		
		for ( int i = 0 ; i < rectArray.length ; i++ ) {
			
			// References are shared: the returned array holds the same Rectangle objects, not
			// copies.
			rectTemp[ i ] = rectArray[ i ];
			
		}
		
		rectTemp[ rectArray.length ] = rectNewValue;
		
		return rectTemp;
		
	}
	

	/**
	 * Adds the int.
	 *
	 * @param iArray the i array
	 * @param iNewValue the i new value
	 * @return the int[]
	 */
	public static int[] addInt( int[] iArray , int iNewValue ) {
		
		int[] iTemp = new int[ iArray.length + 1 ];
		
		for ( int i = 0 ; i < iArray.length ; i++ ) {
			
			iTemp[ i ] = iArray[ i ];
			
		}
		
		iTemp[ iArray.length ] = iNewValue;
		
		return iTemp;
		
	}
	

	/**
	 * Adds the int.
	 *
	 * @param daInt the da int
	 * @param daNewInt the da new int
	 * @return the int[][]
	 */
	public static int[][] addInt( int[][] daInt , int[] daNewInt ) {
		
		int[][] daTempInt = null;
		
		// Unlike the other add methods, this one allows a null outer array and returns a one-row
		// array.
		if ( daInt != null ) {
		
			daTempInt = new int[ daInt.length + 1 ][];
			
			for ( int i = 0 ; i < daInt.length ; i++ ) {
				
				daTempInt[ i ] = daInt[ i ];
				
			}
			
			daTempInt[ daInt.length ] = daNewInt;
		
		}
		else {
			daTempInt = new int[ ][] { daNewInt };
		}
		
		return daTempInt;
		
	}
	

	/**
	 * Adds the float.
	 *
	 * @param fArray the f array
	 * @param fNewValue the f new value
	 * @return the float[]
	 */
	public static float[] addFloat( float[] fArray , float fNewValue ) {
		
		float[] fTemp = new float[ fArray.length + 1 ];
		
		for ( int i = 0 ; i < fArray.length ; i++ ) {
			
			fTemp[ i ] = fArray[ i ];
			
		}
		
		fTemp[ fArray.length ] = fNewValue;
		
		return fTemp;
		
	}

	
	/**
	 * Adds the double.
	 *
	 * @param dArray the d array
	 * @param dNewValue the d new value
	 * @return the double[]
	 */
	public static double[] addDouble( double[] dArray , double dNewValue ) {
		
		double[] dTemp = new double[ dArray.length + 1 ];
		
		for ( int i = 0 ; i < dArray.length ; i++ ) {
			
			dTemp[ i ] = dArray[ i ];
			
		}
		
		dTemp[ dArray.length ] = dNewValue;
		
		return dTemp;
		
	}
	
		
	/**
	 * Delete.
	 *
	 * @param strString the str string
	 * @param iIndex the i index
	 * @return the string[][]
	 */
	public static String[][] deleteString( String[][] strString , int iIndex ) {
		
		// An index past the end returns the same array instance unchanged, whereas deleteInt
		// returns null.
		if ( iIndex < strString.length ) {
			
			if ( strString.length == 1 ) {
			
				strString = new String[ 0 ][];	
			
			}
			else {
			
				String[][] strStringTemp = new String[ 0 ][];
			
				for ( int i = 0 ; i < strString.length ; i++ ) {
					
					if ( i != iIndex ) {
						// Each call copies the growing array again, so removal costs quadratic
						// time in the number of rows.
						strStringTemp = addString( strStringTemp , strString[ i ] );
					}
					
				}
				
				strString = strStringTemp;
				
			}
			
		}
		
		return strString;
				
	}
	
	
	/**
	 * Adds the string.
	 *
	 * @param strArray the string array
	 * @param strNewValue the string new value
	 * @return the string[][]
	 */
	public static String[][] addString( String[][] strArray , String[] strNewValue ) {
		
		String[][] strTemp = new String[ strArray.length + 1 ][];
		
		for ( int i = 0 ; i < strArray.length ; i++ ) {
			
			strTemp[ i ] = strArray[ i ];
			
		}
		
		strTemp[ strArray.length ] = strNewValue;
		
		return strTemp;
		
	}		
	
	
	/**
	 * Adds the string.
	 *
	 * @param strArray the string array
	 * @param strNewValue the string new value
	 * @return the string[]
	 */
	public static String[] addString( String[] strArray , String strNewValue ) {
		
		String[] strTemp = new String[ strArray.length + 1 ];
		
		for ( int i = 0 ; i < strArray.length ; i++ ) {
			
			strTemp[ i ] = strArray[ i ];
			
		}
		
		strTemp[ strArray.length ] = strNewValue;
		
		return strTemp;
		
	}	
	
	
	/**
	 * Adds the string.
	 *
	 * @param strArray the string array
	 * @param strNewValue the string new value
	 * @return the string[]
	 */
	public static String[] addString( String[] strArray , String[] strNewValue ) {
		
		String[] strTemp;
		
		// A null strNewValue yields an empty array whatever strArray holds. A null strArray counts
		// as empty.
		if ( strNewValue != null ) {
			
			if ( strArray == null ) { strArray = new String[ 0 ]; }
				
			strTemp = new String[ strArray.length + strNewValue.length ];
			
			int i;
			
			for ( i = 0 ; i < strArray.length ; i++ ) {			
				strTemp[ i ] = strArray[ i ];			
			}
			
			for ( i = 0 ; i < strNewValue.length ; i++ ) {
				
				// New entries go after the existing ones, so {"a"} plus {"b","c"} gives
				// {"a","b","c"}.
				strTemp[ strArray.length + i ] = strNewValue[ i ];
				
			}
		
		}
		else {
			strTemp = new String[ 0 ];
		}
		
		return strTemp;
		
	}			
}
