package veldetra.Robot;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataIndirectFrame;
import veldetra.Vector.dataPos;
import veldetra.Vector.dataQuatan;

public class CalcFrameMeasurePoints  extends Matrix {
	
	/*
	 * Method to calculate the frame of 3 or more points
	 */
	public static dataIndirectFrame calculateFrameMeasurePoints( dataPos[] daRef,
			int iDirection ) {
		dataIndirectFrame daIndirectFrame = null;
		if( daRef != null && daRef != null ) {
			if( daRef.length != daRef.length ) {
				daIndirectFrame = null;
			} else {
				// Null or fewer than three points returns null.
				if( daRef.length < 3 || daRef.length < 3 ) {
					daIndirectFrame = null;
				} else {
					double dNaN = Double.NaN;
					// Calculate first the frame from every 3 points
					dataAngel[] daTriAngelRef = new dataAngel[ daRef.length ];
					// Store the result and than calculate the coordinates
					dataAngel[] daCoordRes = new dataAngel[ daRef.length ];
					for( int i = 0; i < daRef.length; i++ ) {
						dataPos[] daTemp = new dataPos[ 3 ];
						// The index helper adds one and wraps, so entry i uses points i+1, i+2 and
						// i+3 modulo n. For n=3 and i=0 these are indices 1, 2 and 0.
						daTemp[0] = daRef[getIncrIntByMaxValue( i, daRef.length )];
						daTemp[1] = daRef[getIncrIntByMaxValue( i + 1, daRef.length )];
						daTemp[2] = daRef[getIncrIntByMaxValue( i + 2, daRef.length )];
						daTriAngelRef[ i ] = CalcFrame.getFrameFromPosX( daTemp, I_ZYX );
						// if the value is NaN the frame is calculated from Z instead
						if( Double.valueOf( daTriAngelRef[ i ].dR1 ).equals( dNaN ) ) {
							daTemp = new dataPos[3];
							daTemp[0] = daRef[getIncrIntByMaxValue( i, daRef.length )];
							daTemp[1] = daRef[getIncrIntByMaxValue( i + 1, daRef.length )];
							daTemp[2] = daRef[getIncrIntByMaxValue( i + 2, daRef.length )];
							daTriAngelRef[ i ] = CalcFrame.getFrameFromPosZ( daTemp, I_ZYX );
						}
						daCoordRes[ i ] = daTriAngelRef[ i ];
					}
					// Now find out the average angle between orientations
					double dR1 = 0.0, dR2 = 0.0, dR3 = 0.0;
					double dR1Sin = 0.0, dR2Sin = 0.0, dR3Sin = 0.0;
					// Calculate Average Angle
					for( int i = 0; i < daCoordRes.length; i++ ) {
						// Each angle is averaged through its cosine and sine, so 179 and -179 come
						// out near ±180 rather than 0.
						dR1 += Math.cos( daCoordRes[ i ].dR1 * Math.PI / 180.0 );
						dR2 += Math.cos( daCoordRes[ i ].dR2 * Math.PI / 180.0 );
						dR3 += Math.cos( daCoordRes[ i ].dR3 * Math.PI / 180.0 );
						dR1Sin += Math.sin( daCoordRes[ i ].dR1 * Math.PI / 180.0 );
						dR2Sin += Math.sin( daCoordRes[ i ].dR2 * Math.PI / 180.0 );
						dR3Sin += Math.sin( daCoordRes[ i ].dR3 * Math.PI / 180.0 );
					}
					// Mean value of all positions must be the solution
					dR1 /= daCoordRes.length;
					dR2 /= daCoordRes.length;
					dR3 /= daCoordRes.length;
					dR1Sin /= daCoordRes.length;
					dR2Sin /= daCoordRes.length;
					dR3Sin /= daCoordRes.length;
					// Calculate avarage
					dataAngel daResult = new dataAngel( 0, 0, 0, 0, 0, 0, 0 );
					// acos of the mean cosine over the length of the mean (cos, sin) gives 0 to 180,
					// and the sign comes from the mean sine. A mean sine of exactly 0 gives a
					// positive angle.
					if( dR1Sin < 0 ) { 
						daResult.dR1 = ( Math.acos( dR1 / Math.hypot( dR1, dR1Sin ) ) * 180.0 / Math.PI ) * -1;
					} else {
						daResult.dR1 = Math.acos( dR1 / Math.hypot( dR1, dR1Sin ) ) * 180.0 / Math.PI;
					}
					if( dR2Sin < 0 ) { 
						daResult.dR2 = ( Math.acos( dR2 / Math.hypot( dR2, dR2Sin ) ) * 180.0 / Math.PI ) * -1;
					} else {
						daResult.dR2 = Math.acos( dR2 / Math.hypot( dR2, dR2Sin ) ) * 180.0 / Math.PI;
					}
					if( dR3Sin < 0 ) { 
						daResult.dR3 = ( Math.acos( dR3 / Math.hypot( dR3, dR3Sin ) ) * 180.0 / Math.PI ) * -1;
					} else {
						daResult.dR3 = Math.acos( dR3 / Math.hypot( dR3, dR3Sin ) ) * 180.0 / Math.PI;
					}
					// Add to frame Position
					dataAngel daPos = new dataAngel( daRef[0].dX, daRef[0].dY, daRef[0].dZ,
							0, 0, 0, 0 );
					daResult = addVectors( daPos, daResult, I_ZYX );
					daIndirectFrame = new dataIndirectFrame(); 
					// 3 means quaternion output
					if( iDirection == I_QUATAN ) {
						dataQuatan daQuatan = convertAngelToQuatan( daResult, I_ZYX );
						daResult.dR1 = daQuatan.dq1;
						daResult.dR2 = daQuatan.dq2;
						daResult.dR3 = daQuatan.dq3;
						daIndirectFrame.dQ4 = daQuatan.dq4;
					} else {
						if( iDirection != I_ZYX ) {
							daResult = convertVector( daResult, I_ZYX, iDirection );
						}
					}
					daIndirectFrame.dX = daResult.dX;
					daIndirectFrame.dY = daResult.dY;
					daIndirectFrame.dZ = daResult.dZ;
					daIndirectFrame.dR1 = daResult.dR1;
					daIndirectFrame.dR2 = daResult.dR2;
					daIndirectFrame.dR3 = daResult.dR3;
					// Always 0.0 here; no error is computed for this frame.
					daIndirectFrame.dAvarageError = 0.0;
				}
			}
		}
		return daIndirectFrame;
	}
	
	// Return a next interger rotating round this bevor maximum value is reached
	// 0,1,2,3,4,5,6,.......
	private static int getIncrIntByMaxValue( int iValue, int iMax ) {
		int i = iValue + 1;
		if( i >= iMax ) {
			return ( i - iMax );
		}
		return i;
	}

}
