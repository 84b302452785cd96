/*
 * Static geometry helpers over dataPos and dataAngel points: a three-point centroid, the circle
 * through three points, triangle angles from side lengths, Euclidean distances and lengths,
 * degree, radian and degree-minute-second conversions, and a great-circle distance scaled by
 * RADIO. getCirc moves the points into a local frame with CalcFrame and Matrix, solves the circle
 * there from dX and dY, and maps the centre back. No state is kept between calls.
 */
package veldetra.Geometry;

import veldetra.Robot.CalcFrame;
import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataPos;

public class Geometry
{	
	/**
	 * Returns null unless daPos holds exactly three points.
	 */
	public static dataPos getTriangleWeight( dataPos[] daPos )
	{
		dataPos daReturn = null;
		if( ( daPos != null ) && ( daPos.length == 3 ) )
		{
			daReturn = new dataPos();
			daReturn.dX = ( daPos[0].dX + daPos[1].dX + daPos[2].dX)/3;
			daReturn.dY = ( daPos[0].dY + daPos[1].dY + daPos[2].dY)/3;
			daReturn.dZ = ( daPos[0].dZ + daPos[1].dZ + daPos[2].dZ)/3;
		}	
		return daReturn;
	}
	
	/**
	 * Returns null unless exactly three points are given; the work happens on a new array, so the
	 * caller's array slots are never replaced.
	 */
	public static dataCirc getCirc( dataPos[] daPosIn )
	{
		if( ( daPosIn != null ) && ( daPosIn.length == 3 ) )
		{
			dataPos[] daPos = new dataPos[daPosIn.length];
			for( int i = 0;i < daPosIn.length;i++ )
			{
				daPos[i] = new dataPos( daPosIn[i] );
			}
			
			//transformed to origin
			dataCirc daCirc = new dataCirc();
			// Point 0 is kept so the centre can be shifted back at the end; points 1 and 2 are
			// then made relative to it.
			dataPos daPos1Org = new dataPos( daPos[0].dX, daPos[0].dY, daPos[0].dZ );
			//translate
			daPos[1] = dataPos.getDataPosFromdataAngel( CalcFrame.subVectors( dataAngel.getDataAngelFromDataPos(daPos[1]), dataAngel.getDataAngelFromDataPos(daPos[0]), CalcFrame.I_ZYX ) );
			daPos[2] = dataPos.getDataPosFromdataAngel( CalcFrame.subVectors( dataAngel.getDataAngelFromDataPos(daPos[2]), dataAngel.getDataAngelFromDataPos(daPos[0]), CalcFrame.I_ZYX ) );
			daPos[0] = new dataPos();
			
			dataAngel daTmp = null;
			// The frame angles from CalcFrame are negated and applied below in Z, Y, X order;
			// after that only dX and dY of the points are used.
			daTmp = CalcFrame.getFrameFromPosX( daPos, CalcFrame.I_ZYX );
			
			
			double dRZ = -daTmp.dR1;
			double dRY = -daTmp.dR2;
			double dRX = -daTmp.dR3;
			
			
			
			dataAngel[] daA = new dataAngel[3];
			daA[0] = new dataAngel();
			

			// Rotations are applied by adding rotation-only dataAngel values; the fixed 10 in the
			// first rotation slot is removed again with -10 for the midpoint.
			daA[1] = Matrix.addVectors( new dataAngel( 0, 0, 0, dRZ, 0, 0 ), dataAngel.getDataAngelFromDataPos( daPos[1] ), Matrix.I_ZYX );
			daA[1] = Matrix.addVectors( new dataAngel( 0, 0, 0, 0, dRY, 0 ), daA[1], Matrix.I_ZYX );
			daA[1] = Matrix.addVectors( new dataAngel( 0, 0, 0, 10, 0, 0 ), daA[1], Matrix.I_ZYX );
			
			daA[2] = Matrix.addVectors( new dataAngel( 0, 0, 0, dRZ, 0, 0 ), dataAngel.getDataAngelFromDataPos( daPos[2] ), Matrix.I_ZYX );
			daA[2] = Matrix.addVectors( new dataAngel( 0, 0, 0, 0, dRY, 0 ), daA[2], Matrix.I_ZYX );
			daA[2] = Matrix.addVectors( new dataAngel( 0, 0, 0, 0, 0, dRX ), daA[2], Matrix.I_ZYX );
			daA[2] = Matrix.addVectors( new dataAngel( 0, 0, 0, 10, 0, 0 ), daA[2], Matrix.I_ZYX );
			
			
			//getCirc
			//calculation with middle points and slope of base and chord (2 tangents)
			double dMid0_1 = (daA[0].dY-daA[1].dY)/(daA[0].dX-daA[1].dX);
			double dMid2_1 = (daA[2].dY-daA[1].dY)/(daA[2].dX-daA[1].dX);

			// The centre is the crossing of the perpendicular bisectors of chords 0-1 and 1-2,
			// written with their slopes; collinear points make the slopes equal and the
			// denominator zero.
			double dMx = ( dMid0_1*dMid2_1*(daA[2].dY-daA[0].dY)+dMid0_1*(daA[1].dX+daA[2].dX)-dMid2_1*(daA[0].dX+daA[1].dX) )/( 2*(dMid0_1-dMid2_1) );
			double dMy = -1/dMid0_1*( dMx-(daA[0].dX+daA[1].dX)/2 )+(daA[0].dY+daA[1].dY)/2;				

			daCirc.dRadius = Math.sqrt( Math.pow( daA[1].dX - dMx, 2 ) + Math.pow( daA[1].dY-dMy, 2 ) );
			daCirc.dCircumference = daCirc.dRadius * 2 * Math.PI;
			daCirc.dVolume = Math.pow( daCirc.dRadius, 2 ) * Math.PI;
			// The chord from point 0 to point 2 is measured from the local origin using daA[2]
			// alone. Half chord over radius is the sine of half the central angle, so radius 2 and
			// chord 2 give asin(0.5) = 30°, dCutAngle 60° and dCircLength ≈ 2.09; asin caps the
			// angle at 180°.
			double dLength0_2 = Math.sqrt( Math.pow( daA[2].dX, 2 ) + Math.pow( daA[2].dY, 2 ) )/2;
			daCirc.dCutAngle = dLength0_2/daCirc.dRadius;
			daCirc.dCutAngle = (Math.asin( daCirc.dCutAngle ) *180/Math.PI) *2;
			daCirc.dCircLength = (daCirc.dRadius * Math.PI * daCirc.dCutAngle)/180;
			
			// Undoes the rotations in reverse order, the 10 first and then X, Y, Z, before adding
			// point 0 back.
			dataAngel daMidPoint = Matrix.addVectors( new dataAngel( 0, 0, 0, -10, 0, 0 ), new dataAngel( dMx, dMy, 0, 0, 0, 0 ), Matrix.I_ZYX );
			daMidPoint = Matrix.addVectors( new dataAngel( 0, 0, 0, 0, 0, -dRX ), daMidPoint, Matrix.I_ZYX );
			daMidPoint = Matrix.addVectors( new dataAngel( 0, 0, 0, 0, -dRY, 0 ), daMidPoint, Matrix.I_ZYX );
			daMidPoint = Matrix.addVectors( new dataAngel( 0, 0, 0, -dRZ, 0, 0 ), daMidPoint, Matrix.I_ZYX );

			daCirc.daMidPoint = dataPos.getDataPosFromdataAngel( Matrix.addVectors( dataAngel.getDataAngelFromDataPos( daPos1Org ), daMidPoint, Matrix.I_ZYX ) );
			
			return daCirc;
		}
		
		return null;
	}

	/**
	 * Law of cosines in degrees, each angle opposite the same-lettered side: sides 3, 4, 5 give
	 * about 36.87, 53.13 and 90.
	 */
	public static dataAngel getAngleFromDistance( double dDistA, double dDistB, double dDistC )
	{
		dataAngel daAngle = new dataAngel();
		
		double dRA = Math.acos( ( Math.pow( dDistB, 2 ) + Math.pow( dDistC, 2 ) - Math.pow( dDistA, 2 ) ) / ( 2 * dDistB * dDistC ) ) * 180/Math.PI;
		double dRB = Math.acos( ( Math.pow( dDistA, 2 ) + Math.pow( dDistC, 2 ) - Math.pow( dDistB, 2 ) ) / ( 2 * dDistA * dDistC ) ) * 180/Math.PI;
		double dRC = Math.acos( ( Math.pow( dDistA, 2 ) + Math.pow( dDistB, 2 ) - Math.pow( dDistC, 2 ) ) / ( 2 * dDistA * dDistB ) ) * 180/Math.PI;
		
		// A zero side or sides that break the triangle inequality make acos yield NaN;
		// String.valueOf prints any NaN as "NaN", so such input returns null.
		if( String.valueOf( dRA ).equals( String.valueOf( Double.NaN ) ) || String.valueOf( dRB ).equals( String.valueOf( Double.NaN ) ) || String.valueOf( dRC ).equals( String.valueOf( Double.NaN ) ) )
		{
			daAngle = null;
		}
		else
		{
			daAngle.dR1 = dRA;
			daAngle.dR2 = dRB;
			daAngle.dR3 = dRC;
		}
		
		return daAngle;
	}
	
	public static double calculateDistance( dataAngel daPos1, dataAngel daPos2 )
	{
		double dResult = 0;
		
		dataAngel daResult = new dataAngel();
		
		daResult.dX = daPos1.dX - daPos2.dX;
		daResult.dY = daPos1.dY - daPos2.dY;
		daResult.dZ = daPos1.dZ - daPos2.dZ;
		
		dResult = Math.sqrt( Math.pow( daResult.dX, 2 ) + Math.pow( daResult.dY, 2 ) + Math.pow( daResult.dZ, 2 ) );			
		
		return dResult;
	}
	
	public static double calculateDistance( dataPos daPos1, dataPos daPos2 )
	{
		double dResult = 0;
		
		dataAngel daResult = new dataAngel();
		
		daResult.dX = daPos1.dX - daPos2.dX;
		daResult.dY = daPos1.dY - daPos2.dY;
		daResult.dZ = daPos1.dZ - daPos2.dZ;
		
		
		dResult = Math.sqrt( Math.pow( daResult.dX, 2 ) + Math.pow( daResult.dY, 2 ) + Math.pow( daResult.dZ, 2 ) );			
		
		return dResult;
	}
	
	/**
	 * Here the difference is whatever Matrix.subVectors returns for iDirection; only its dX, dY
	 * and dZ are measured.
	 */
	public static double calculateDistance( dataAngel daPos1, dataAngel daPos2, int iDirection )
	{
		double dResult = 0;
		
		dataAngel daResult = Matrix.subVectors( daPos1, daPos2, iDirection );
		
		dResult = Math.sqrt( Math.pow( daResult.dX, 2 ) + Math.pow( daResult.dY, 2 ) + Math.pow( daResult.dZ, 2 ) );			
		
		return dResult;
	}
	
	public static double calculateLength( dataAngel daPos )
	{
		double dResult = 0;
		
		dResult = Math.sqrt( Math.pow( daPos.dX, 2 ) + Math.pow( daPos.dY, 2 ) + Math.pow( daPos.dZ, 2 ) );
		
		return dResult;
	}
	
	/**
	 * Treats dGrad as degrees, so 180 gives π.
	 */
	public static double getRadFromGrad( double dGrad )
	{
		double dResult = ( Math.PI * dGrad ) / 180;
		
		return dResult;
	}
	
	public static double getGradFromRad( double dRad )
	{
		double dResult = ( dRad / Math.PI ) * 180;
		
		return dResult;
	}	
	
	/**
	 * Computes dHour + dMinute/60 + dSecond/3600 and converts to radians, so (10, 30, 0) gives
	 * 10.5° ≈ 0.1833 rad; minutes and seconds keep their own sign, so (-10, 30, 0) gives -9.5°.
	 */
	public static double getRadFromGeopoint( double dHour, double dMinute, double dSecond )
	{
		double dResult = 0;
		
		double dTemp = 0; 
		
		dTemp = dSecond / 60;
		dTemp = ( dTemp + dMinute ) / 60;
		dTemp = ( dTemp + dHour );
		
		dResult = ( dTemp / 180 ) * Math.PI;
		
		return dResult;
	}
	
	public static double getGradFromGeopoint( double dHour, double dMinute, double dSecond )
	{
		double dResult = 0;
		
		double dTemp = 0; 
		
		dTemp = dSecond / 60;
		dTemp = ( dTemp + dMinute ) / 60;
		dTemp = ( dTemp + dHour );
		
		dResult = dTemp;
		
		return dResult;
	}
	
	/**
	 * Degrees are truncated toward zero with their sign; minutes and seconds come from the
	 * absolute fraction, so 10.5125 gives about [10, 30, 45], -10.5125 about [-10, 30, 45], and a
	 * value between -1 and 0 loses its sign.
	 */
	public static double[] getGeopointFromGrad( double dAngle )
	{
		double[] dGeoCoordninate = new double[3];
		
		dGeoCoordninate[0] = (int)dAngle;  
		
		double dMinute = ( ( Math.abs( dAngle ) - Math.abs( dGeoCoordninate[0] ) ) * 60 );
		dGeoCoordninate[1] = (int)dMinute;
		dGeoCoordninate[2] = ( Math.abs( dMinute ) - Math.abs( (int)dMinute )  ) * 60;
			
		return dGeoCoordninate;
	}
	
	public static double[] getGeopointFromRad( double dAngle )
	{
		double dTemp1 = getGradFromRad( dAngle );
		
		double[] dGeoCoordninate = new double[3];
		
		dGeoCoordninate[0] = (int)dTemp1;  
		
		double dMinute = ( ( Math.abs( dTemp1 ) - Math.abs( dGeoCoordninate[0] ) ) * 60 );
		dGeoCoordninate[1] = (int)dMinute;
		dGeoCoordninate[2] = ( Math.abs( dMinute ) - Math.abs( (int)dMinute )  ) * 60;
			
		return dGeoCoordninate;
	}
	
	/**
	 * Spherical law of cosines: acos(sin w1·sin w2 + cos w1·cos w2·cos(l2 − l1)) is the central
	 * angle in radians, scaled by RADIO; equal points give 0.
	 */
	public static double getDistanceRad( double dWidth1, double dLength1, double dWidth2, double dLength2 )
	{
		double dDistance = 0;	
		double RADIO = 6378.137;	// RADIO.ECUATORIAL.TERRESTRE
		
		// rounding can push the cosine of equal points past 1
		dDistance = Math.acos( Math.min( 1, Math.sin( dWidth1 ) * Math.sin(dWidth2) + Math.cos( dWidth1 ) * Math.cos( dWidth2 ) * Math.cos( dLength2 - dLength1 ) ) ) * RADIO;
		 
		return dDistance;
	}
	
	/**
	 * Converts the four degree inputs to radians inline, as getRadFromGrad does.
	 */
	public static double getDistanceGrad( double dWidth1, double dLength1, double dWidth2, double dLength2 )
	{
		double dDistance = 0;
		
		dDistance = getDistanceRad( ( Math.PI * dWidth1 ) / 180, ( Math.PI * dLength1 ) / 180, ( Math.PI * dWidth2 ) / 180, ( Math.PI * dLength2 ) / 180 );
		
		return dDistance;
	}
}
