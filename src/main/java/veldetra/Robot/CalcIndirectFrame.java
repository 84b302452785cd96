/*
 * Estimates the frame that carries a set of measured points daPos onto matching reference points
 * daRef, with both arrays given in the same order. For each cyclic triple of consecutive points,
 * it builds one candidate transform from the Z, Y and X angles that getRotationZ, getRotationY and
 * getRotationX derive from the triple's edge vectors. It then scores every candidate by how
 * uniform the point-by-point offsets are once that candidate's angles are applied.
 * calculateIndirectFrameAvarage returns the mean of all candidates, while calculateIndirectFrame
 * returns the best-scoring one. Both report the best score and write the rotation in the requested
 * notation.
 */
package veldetra.Robot;

import veldetra.Vector.dataAngel;
import veldetra.Vector.dataIndirectFrame;
import veldetra.Vector.dataPos;
import veldetra.Vector.dataQuatan;

/**
 * Calls the vector helpers and the order constants I_ZYX, I_XYZ, I_QUATAN, iRotatedToX and
 * iRotatedToY unqualified, so they come from CalculationRotations.
 */
public class CalcIndirectFrame extends CalculationRotations
{
	/**
	 * Returns null when either array is null, when the lengths differ, or when fewer than three
	 * points are given, because each candidate needs three points. The pose is the component-wise
	 * arithmetic mean of all n candidates, then inverted. For example, candidate Z offsets of 2
	 * and 4 average to 3 before inversion. The reported error is the smallest single-candidate
	 * spread, not a spread measured for the mean pose.
	 */
	public static dataIndirectFrame calculateIndirectFrameAvarage (dataPos[] daPos, dataPos[] daRef, int iDirection)
	{
		if (daPos == null || daRef == null)
		{
			return null;
		}

		if (daPos.length != daRef.length)
		{
			return null;
		}
		
		if (daPos.length < 3 || daRef.length < 3)
		{
			return null;
		}
		
		// Holds each candidate converted to ZYX notation; these are the values summed and averaged
		// after the loop.
		dataAngel[] daCoordRes 				= new dataAngel[daPos.length];
		
		dataAngel[] daSubPos1 				= new dataAngel[daPos.length];
		dataAngel[] daSubRef1 				= new dataAngel[daPos.length];
		
		dataAngel[] daSubPos2 				= new dataAngel[daPos.length];
		dataAngel[] daSubRef2 				= new dataAngel[daPos.length];
				
		dataAngel[] daStep1Pos 				= new dataAngel[daPos.length];
		dataAngel[] daStep2Pos 				= new dataAngel[daPos.length];
		dataAngel[] daYPaneStep1Pos 		= new dataAngel[daPos.length];
		dataAngel[] daYPaneStep2Pos 		= new dataAngel[daPos.length];
		
		dataAngel[] daStep1Ref 				= new dataAngel[daPos.length];
		dataAngel[] daStep2Ref 				= new dataAngel[daPos.length];
		dataAngel[] daYPaneStep1Ref 		= new dataAngel[daPos.length];
		dataAngel[] daYPaneStep2Ref 		= new dataAngel[daPos.length];			
		
		dataAngel[] daTestPosStep1 			= new dataAngel[daPos.length];
		dataAngel[] daTestPosStep2 			= new dataAngel[daPos.length];
		
		dataAngel[] daTestRefStep1 			= new dataAngel[daPos.length];
		dataAngel[] daTestRefStep2 			= new dataAngel[daPos.length];		
		
		dataAngel[] daRes 					= new dataAngel[daPos.length];
		
		// Creates a length x length matrix whose cells start as null. The inner loop below fills
		// every cell [i][n] before getAverrageError reads them.
		dataPos[][] daCheckDiff 			= new dataPos[daPos.length][daPos.length];
				
		double[] dRzPos 					= new double[daPos.length];
		double[] dRzRef 					= new double[daPos.length];
		double[] dRyPos 					= new double[daPos.length];
		double[] dRyRef 					= new double[daPos.length];
		double[] dRxPos 					= new double[daPos.length];
		double[] dRxRef 					= new double[daPos.length];

		double dAverrageTemp;
		
		int i;
		int n;
		// Pass i builds candidate i from three consecutive points, starting one index past i and
		// wrapping. With four points, i = 3 uses indices 0, 1 and 2.
		for (i=0;i<daPos.length;i++)
		{
			dataPos[] daTemp = new dataPos[3];
			daTemp[0] = daPos[getIncrIntByMaxValue(i,daPos.length)];
			daTemp[1] = daPos[getIncrIntByMaxValue((i+1),daPos.length)];
			daTemp[2] = daPos[getIncrIntByMaxValue((i+2),daPos.length)];
			
			// Two edge vectors start from the triple's first point: Sub1 runs to the third point
			// and Sub2 to the second point.
			daSubPos1[i] = subVectors(dataAngel.getDataAngelFromDataPos(daTemp[2]), dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX);
		    daSubPos2[i] = subVectors(dataAngel.getDataAngelFromDataPos(daTemp[1]), dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX);

			daTemp = new dataPos[3];
			daTemp[0] = daRef[getIncrIntByMaxValue(i,daPos.length)];
			daTemp[1] = daRef[getIncrIntByMaxValue((i+1),daPos.length)];
			daTemp[2] = daRef[getIncrIntByMaxValue((i+2),daPos.length)];
		    
			daSubRef1[i] = subVectors(dataAngel.getDataAngelFromDataPos(daTemp[2]), dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX);
			daSubRef2[i] = subVectors(dataAngel.getDataAngelFromDataPos(daTemp[1]), dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX);
									
			// The Z angle is taken from the first edge only, but it is added to both edges. This
			// keeps the second edge in step for the later X angle.
			dRzPos[i] = getRotationZ(dataPos.getDataPosFromdataAngel(daSubPos1[i]), iRotatedToX);
			dRzRef[i] = getRotationZ(dataPos.getDataPosFromdataAngel(daSubRef1[i]), iRotatedToX);	
			
			daStep1Pos[i] = addVectors (new dataAngel(0, 0, 0, dRzPos[i], 0, 0), daSubPos1[i], I_ZYX);					
			daStep1Ref[i] = addVectors (new dataAngel(0, 0, 0, dRzRef[i], 0, 0), daSubRef1[i], I_ZYX);
									
			daYPaneStep1Pos[i] = addVectors (new dataAngel(0, 0, 0, dRzPos[i], 0, 0), daSubPos2[i], I_ZYX);					
			daYPaneStep1Ref[i] = addVectors (new dataAngel(0, 0, 0, dRzRef[i], 0, 0), daSubRef2[i], I_ZYX);									
			
			// The Y angle is read from the first edge after its Z step and, like Z, is added to
			// both edges.
			dRyPos[i] = getRotationY(dataPos.getDataPosFromdataAngel(daStep1Pos[i]), iRotatedToX);
			dRyRef[i] = getRotationY(dataPos.getDataPosFromdataAngel(daStep1Ref[i]), iRotatedToX);
			
			daStep2Pos[i] = addVectors (new dataAngel(0, 0, 0, 0, dRyPos[i], 0), daStep1Pos[i], I_ZYX);					
			daStep2Ref[i] = addVectors (new dataAngel(0, 0, 0, 0, dRyRef[i], 0), daStep1Ref[i], I_ZYX);
			
			daYPaneStep2Pos[i] = addVectors (new dataAngel(0, 0, 0, 0, dRyPos[i], 0), daYPaneStep1Pos[i], I_ZYX);					
			daYPaneStep2Ref[i] = addVectors (new dataAngel(0, 0, 0, 0, dRyRef[i], 0), daYPaneStep1Ref[i], I_ZYX);									
			
			// The X angle comes from the second edge after the Z and Y steps, using iRotatedToY
			// instead of iRotatedToX. The first edge alone cannot fix this angle.
			dRxPos[i] = getRotationX(dataPos.getDataPosFromdataAngel(daYPaneStep2Pos[i]), iRotatedToY);
			dRxRef[i] = getRotationX(dataPos.getDataPosFromdataAngel(daYPaneStep2Ref[i]), iRotatedToY);
			
			// The three angles are regrouped with X first, so that invertVectors and the later
			// additions use I_XYZ order.
			dataAngel daRotPos = new dataAngel (0, 0, 0, dRxPos[i], dRyPos[i], dRzPos[i]);
			dataAngel daRotRef = new dataAngel (0, 0, 0, dRxRef[i], dRyRef[i], dRzRef[i]);
			
			dataAngel daRotPosInv = invertVectors (daRotPos, I_XYZ);
			dataAngel daRotRefInv = invertVectors (daRotRef, I_XYZ);
			
			// Zeroing the angles of the step-2 vectors leaves only their X, Y, Z parts. Adding
			// them in the next steps therefore adds no further rotation.
			daStep2Pos[i].dR1 = 0;
			daStep2Pos[i].dR2 = 0;	
			daStep2Pos[i].dR3 = 0;
			
			daStep2Ref[i].dR1 = 0;
			daStep2Ref[i].dR2 = 0;
			daStep2Ref[i].dR3 = 0;
								
			// The anchor is the triple's first point, the same index as daTemp[0], so the edges
			// and the anchor belong to one triple.
			daTestPosStep1[i] = addVectors(dataAngel.getDataAngelFromDataPos(daPos[getIncrIntByMaxValue(i,daPos.length)]), daRotPosInv, I_XYZ);
			daTestPosStep2[i] = addVectors(daTestPosStep1[i], daStep2Pos[i], I_XYZ);
			
			daTestRefStep1[i] = addVectors(dataAngel.getDataAngelFromDataPos(daRef[getIncrIntByMaxValue(i,daRef.length)]), daRotRefInv, I_XYZ);
			daTestRefStep2[i] = addVectors(daTestRefStep1[i], daStep2Ref[i], I_XYZ);
			
			// The difference of the two normalised forms of the anchor is candidate i, in XYZ
			// notation.
			daRes[i] = subVectors(daTestRefStep2[i], daTestPosStep2[i], I_XYZ);
			
			// Only the candidate's angles are kept for the check. Leaving out its offset shifts
			// every difference by the same amount, and that shift does not change the spread
			// measured later.
			dataAngel daResultCheck = new dataAngel (0, 0, 0, daRes[i].dR1, daRes[i].dR2, daRes[i].dR3);
			
			// For each point n, ref[n] turned by the inverse of the candidate rotation is compared
			// with pos[n], so a fitting candidate leaves one offset at every point. The result goes
			// in column n of row i.
			for (n=0;n<daPos.length;n++)
			{
				dataAngel daRefCheck = addVectors(dataAngel.getDataAngelFromDataPos(daRef[n]), daResultCheck, I_XYZ);
				dataAngel daPosCheck = dataAngel.getDataAngelFromDataPos(daPos[n]);
				
				// If candidate i fits every point, row i holds n equal vectors and its spread is
				// zero.
				daCheckDiff[i][n] = dataPos.getDataPosFromdataAngel(subVectors(daPosCheck, daRefCheck, I_XYZ));
			}
			
			daCoordRes[i] = convertVector(daRes[i], I_XYZ, I_ZYX);
		}
		
    	// The sums start from a fresh dataAngel and are divided by n afterwards. Angles are
    	// averaged plainly, one component at a time, so 10 and 20 give 15.
    	dataAngel daAvarage = new dataAngel();
    	
    	for (i=0;i<daCoordRes.length;i++)
    	{
    		daAvarage.dX += daCoordRes[i].dX;
    		daAvarage.dY += daCoordRes[i].dY;
    		daAvarage.dZ += daCoordRes[i].dZ;
    		
    		daAvarage.dR1 += daCoordRes[i].dR1;
    		daAvarage.dR2 += daCoordRes[i].dR2;
    		daAvarage.dR3 += daCoordRes[i].dR3;
    	}
    	
    	daAvarage.dX = daAvarage.dX / daCoordRes.length;
    	daAvarage.dY = daAvarage.dY / daCoordRes.length;
    	daAvarage.dZ = daAvarage.dZ / daCoordRes.length;
    	
    	daAvarage.dR1 = daAvarage.dR1 / daCoordRes.length;
    	daAvarage.dR2 = daAvarage.dR2 / daCoordRes.length;
    	daAvarage.dR3 = daAvarage.dR3 / daCoordRes.length;
    	
    	// There is one spread value per row of daCheckDiff, that is per candidate.
    	double[] dAverage = getAverrageError(daCheckDiff);
    	
    	// The search starts at index 0, which exists because n is at least 3. The strict
    	// greater-than keeps the earliest index on ties: spreads 0.4, 0.2, 0.2 select index 1.
    	int iBestFrame = 0;
    	
    	dAverrageTemp = dAverage[0];
    	
    	for (i=0;i<dAverage.length;i++)
    	{
    		if (dAverrageTemp > dAverage[i])
    		{
    			iBestFrame = i;
    			dAverrageTemp = dAverage[i];
    		}
    	}
    	
    	// The averaged candidate is inverted in ZYX notation before any conversion, so the output
    	// runs the opposite way to the candidates in daCoordRes.
    	dataAngel daResult = invertVectors(daAvarage, I_ZYX);
    	
    	dataIndirectFrame daIndirectFrame = new dataIndirectFrame();
    	
		// For I_QUATAN, the three angle slots carry the first three quaternion parts and dQ4
		// carries the fourth. Any code other than I_ZYX goes through convertVector, and I_ZYX is
		// kept as computed.
		if (iDirection == I_QUATAN)
		{
			dataQuatan daQuatan = convertAngelToQuatan(daResult, I_ZYX);
			
			daResult.dR1 = daQuatan.dq1;
			daResult.dR2 = daQuatan.dq2;
			daResult.dR3 = daQuatan.dq3;
			
			daIndirectFrame.dQ4 = daQuatan.dq4;
		} else if (iDirection != I_ZYX)
		{
			daResult = convertVector(daResult, I_ZYX, iDirection);
		}
		
		daIndirectFrame.dX = daResult.dX;
		daIndirectFrame.dY = daResult.dY;
		daIndirectFrame.dZ = daResult.dZ;
		
		daIndirectFrame.dR1 = daResult.dR1;
		daIndirectFrame.dR2 = daResult.dR2;
    	daIndirectFrame.dR3 = daResult.dR3;
    	
    	// The error always comes from the best candidate, whichever pose was returned.
    	daIndirectFrame.dAvarageError = dAverage[iBestFrame];
    	
		return daIndirectFrame;
	}
	
	/**
	 * Uses the same input checks and per-triple candidates as calculateIndirectFrameAvarage. It
	 * returns the single candidate with the smallest spread, so the pose and dAvarageError come
	 * from the same triple. For example, with spreads 0.3, 0.1 and 0.5, candidate 1 is inverted
	 * and returned with error 0.1.
	 */
	public static dataIndirectFrame calculateIndirectFrame (dataPos[] daPos, dataPos[] daRef, int iDirection)
	{
		if (daPos == null || daRef == null)
		{
			return null;
		}

		if (daPos.length != daRef.length)
		{
			return null;
		}
		
		if (daPos.length < 3 || daRef.length < 3)
		{
			return null;
		}
		
		dataAngel[] daCoordRes 				= new dataAngel[daPos.length];
		
		dataAngel[] daSubPos1 				= new dataAngel[daPos.length];
		dataAngel[] daSubRef1 				= new dataAngel[daPos.length];
		
		dataAngel[] daSubPos2 				= new dataAngel[daPos.length];
		dataAngel[] daSubRef2 				= new dataAngel[daPos.length];
				
		dataAngel[] daStep1Pos 				= new dataAngel[daPos.length];
		dataAngel[] daStep2Pos 				= new dataAngel[daPos.length];
		dataAngel[] daStep3Pos 				= new dataAngel[daPos.length];
		dataAngel[] daYPaneStep1Pos 		= new dataAngel[daPos.length];
		dataAngel[] daYPaneStep2Pos 		= new dataAngel[daPos.length];
		
		dataAngel[] daStep1Ref 				= new dataAngel[daPos.length];
		dataAngel[] daStep2Ref 				= new dataAngel[daPos.length];
		dataAngel[] daStep3Ref 				= new dataAngel[daPos.length];					
		dataAngel[] daYPaneStep1Ref 		= new dataAngel[daPos.length];
		dataAngel[] daYPaneStep2Ref 		= new dataAngel[daPos.length];			
		
		dataAngel[] daTestPosStep1 			= new dataAngel[daPos.length];
		dataAngel[] daTestPosStep2 			= new dataAngel[daPos.length];
		
		dataAngel[] daTestRefStep1 			= new dataAngel[daPos.length];
		dataAngel[] daTestRefStep2 			= new dataAngel[daPos.length];		
		
		dataAngel[] daRes 					= new dataAngel[daPos.length];
		
		dataPos[][] daCheckDiff 			= new dataPos[daPos.length][daPos.length];
				
		double[] dRzPos 					= new double[daPos.length];
		double[] dRzRef 					= new double[daPos.length];
		double[] dRyPos 					= new double[daPos.length];
		double[] dRyRef 					= new double[daPos.length];
		double[] dRxPos 					= new double[daPos.length];
		double[] dRxRef 					= new double[daPos.length];

		double dAverrageTemp;
		
		int i;
		int n;
		// Builds candidate i in the same way as the averaging method. Each pass also fills row i
		// of daCheckDiff before the scoring call reads it.
		for (i=0;i<daPos.length;i++)
		{
			dataPos[] daTemp = new dataPos[3];
			daTemp[0] = daPos[getIncrIntByMaxValue(i,daPos.length)];
			daTemp[1] = daPos[getIncrIntByMaxValue((i+1),daPos.length)];
			daTemp[2] = daPos[getIncrIntByMaxValue((i+2),daPos.length)];
			
			daSubPos1[i] = subVectors(dataAngel.getDataAngelFromDataPos(daTemp[2]), dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX);
		    daSubPos2[i] = subVectors(dataAngel.getDataAngelFromDataPos(daTemp[1]), dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX);

			daTemp = new dataPos[3];
			daTemp[0] = daRef[getIncrIntByMaxValue(i,daPos.length)];
			daTemp[1] = daRef[getIncrIntByMaxValue((i+1),daPos.length)];
			daTemp[2] = daRef[getIncrIntByMaxValue((i+2),daPos.length)];
		    
			daSubRef1[i] = subVectors(dataAngel.getDataAngelFromDataPos(daTemp[2]), dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX);
			daSubRef2[i] = subVectors(dataAngel.getDataAngelFromDataPos(daTemp[1]), dataAngel.getDataAngelFromDataPos(daTemp[0]), I_ZYX);
									
			dRzPos[i] = getRotationZ(dataPos.getDataPosFromdataAngel(daSubPos1[i]), iRotatedToX);
			dRzRef[i] = getRotationZ(dataPos.getDataPosFromdataAngel(daSubRef1[i]), iRotatedToX);	
			
			daStep1Pos[i] = addVectors (new dataAngel(0, 0, 0, dRzPos[i], 0, 0), daSubPos1[i], I_ZYX);					
			daStep1Ref[i] = addVectors (new dataAngel(0, 0, 0, dRzRef[i], 0, 0), daSubRef1[i], I_ZYX);
									
			daYPaneStep1Pos[i] = addVectors (new dataAngel(0, 0, 0, dRzPos[i], 0, 0), daSubPos2[i], I_ZYX);					
			daYPaneStep1Ref[i] = addVectors (new dataAngel(0, 0, 0, dRzRef[i], 0, 0), daSubRef2[i], I_ZYX);									
			
			dRyPos[i] = getRotationY(dataPos.getDataPosFromdataAngel(daStep1Pos[i]), iRotatedToX);
			dRyRef[i] = getRotationY(dataPos.getDataPosFromdataAngel(daStep1Ref[i]), iRotatedToX);
			
			daStep2Pos[i] = addVectors (new dataAngel(0, 0, 0, 0, dRyPos[i], 0), daStep1Pos[i], I_ZYX);					
			daStep2Ref[i] = addVectors (new dataAngel(0, 0, 0, 0, dRyRef[i], 0), daStep1Ref[i], I_ZYX);
			
			daYPaneStep2Pos[i] = addVectors (new dataAngel(0, 0, 0, 0, dRyPos[i], 0), daYPaneStep1Pos[i], I_ZYX);					
			daYPaneStep2Ref[i] = addVectors (new dataAngel(0, 0, 0, 0, dRyRef[i], 0), daYPaneStep1Ref[i], I_ZYX);									
			
			dRxPos[i] = getRotationX(dataPos.getDataPosFromdataAngel(daYPaneStep2Pos[i]), iRotatedToY);
			dRxRef[i] = getRotationX(dataPos.getDataPosFromdataAngel(daYPaneStep2Ref[i]), iRotatedToY);
			
			daStep3Pos[i] = addVectors (new dataAngel(0, 0, 0, 0, 0, dRxPos[i]), daStep1Pos[i], I_ZYX);					
			daStep3Ref[i] = addVectors (new dataAngel(0, 0, 0, 0, 0, dRxRef[i]), daStep1Ref[i], I_ZYX);								
			
			dataAngel daRotPos = new dataAngel (0, 0, 0, dRxPos[i], dRyPos[i], dRzPos[i]);
			dataAngel daRotRef = new dataAngel (0, 0, 0, dRxRef[i], dRyRef[i], dRzRef[i]);
			
			dataAngel daRotPosInv = invertVectors (daRotPos, I_XYZ);
			dataAngel daRotRefInv = invertVectors (daRotRef, I_XYZ);
			
			daStep2Pos[i].dR1 = 0;
			daStep2Pos[i].dR2 = 0;	
			daStep2Pos[i].dR3 = 0;
			
			daStep2Ref[i].dR1 = 0;
			daStep2Ref[i].dR2 = 0;
			daStep2Ref[i].dR3 = 0;
								
			daTestPosStep1[i] = addVectors(dataAngel.getDataAngelFromDataPos(daPos[getIncrIntByMaxValue(i,daPos.length)]), daRotPosInv, I_XYZ);
			daTestPosStep2[i] = addVectors(daTestPosStep1[i], daStep2Pos[i], I_XYZ);
			
			daTestRefStep1[i] = addVectors(dataAngel.getDataAngelFromDataPos(daRef[getIncrIntByMaxValue(i,daRef.length)]), daRotRefInv, I_XYZ);
			daTestRefStep2[i] = addVectors(daTestRefStep1[i], daStep2Ref[i], I_XYZ);
			
			daRes[i] = subVectors(daTestRefStep2[i], daTestPosStep2[i], I_XYZ);
			
			dataAngel daResultCheck = new dataAngel (0, 0, 0, daRes[i].dR1, daRes[i].dR2, daRes[i].dR3);
			
			// Row i receives one offset per point, measured with only candidate i's angles applied
			// to daRef[n].
			for (n=0;n<daPos.length;n++)
			{
				dataAngel daRefCheck = addVectors(dataAngel.getDataAngelFromDataPos(daRef[n]), daResultCheck, I_XYZ);
				dataAngel daPosCheck = dataAngel.getDataAngelFromDataPos(daPos[n]);
				
				daCheckDiff[i][n] = dataPos.getDataPosFromdataAngel(subVectors(daPosCheck, daRefCheck, I_XYZ));
			}
			
			daCoordRes[i] = convertVector(daRes[i], I_XYZ, I_ZYX);
		}
		
    	// Only the smallest of these spreads is used, both to pick the candidate and as the
    	// reported error.
    	double[] dAverage = getAverrageError(daCheckDiff);
    	
    	int iBestFrame = 0;
    	
    	dAverrageTemp = dAverage[0];
    	
    	for (i=0;i<dAverage.length;i++)
    	{
    		if (dAverrageTemp > dAverage[i])
    		{
    			iBestFrame = i;
    			dAverrageTemp = dAverage[i];
    		}
    	}
    	
    	// Only the chosen candidate is inverted, in ZYX notation; the other rows of daCoordRes are
    	// not used after this point.
    	dataAngel daResult = invertVectors(daCoordRes[iBestFrame], I_ZYX);
    	
    	dataIndirectFrame daIndirectFrame = new dataIndirectFrame();
    	
		if (iDirection == I_QUATAN)
		{
			dataQuatan daQuatan = convertAngelToQuatan(daResult, I_ZYX);
			
			daResult.dR1 = daQuatan.dq1;
			daResult.dR2 = daQuatan.dq2;
			daResult.dR3 = daQuatan.dq3;
			
			daIndirectFrame.dQ4 = daQuatan.dq4;
		} else if (iDirection != I_ZYX)
		{
			daResult = convertVector(daResult, I_ZYX, iDirection);
		}
		
		daIndirectFrame.dX = daResult.dX;
		daIndirectFrame.dY = daResult.dY;
		daIndirectFrame.dZ = daResult.dZ;
		
		daIndirectFrame.dR1 = daResult.dR1;
		daIndirectFrame.dR2 = daResult.dR2;
    	daIndirectFrame.dR3 = daResult.dR3;
    	
    	daIndirectFrame.dAvarageError = dAverage[iBestFrame];
    	
		return daIndirectFrame;
	}
	
	/**
	 * For each row, measures the spread of its offset vectors. It takes max minus min on each axis
	 * and combines the three ranges as the length of the box diagonal. Columns are counted with
	 * the row count, so the matrix must be square, as both callers build it. For example, offsets
	 * (1,0,0), (3,0,0) and (2,0,0) give ranges 2, 0, 0 and a spread of 2, and equal offsets give
	 * 0.
	 */
	private static double[] getAverrageError (dataPos[][] daPos)
	{
		double[] dReturn 			= new double[daPos.length];
		
		for (int n=0;n<daPos.length;n++)
		{
			// Seeding min and max with column 0 avoids sentinel values; the loop visits column 0
			// again without effect.
			double dMaxX   = daPos[n][0].dX;
	    	double dMinX   = daPos[n][0].dX;
	    	
	    	double dMaxY   = daPos[n][0].dY;
	    	double dMinY   = daPos[n][0].dY;
	    	
	    	double dMaxZ   = daPos[n][0].dZ;
	    	double dMinZ   = daPos[n][0].dZ;
	    	
	    	int i;
	    	for (i=0;i<daPos.length;i++)
	    	{
	    		if (daPos[n][i].dX > dMaxX)
	    		{
	    			dMaxX = daPos[n][i].dX;
	    		}
	    		
	    		if (daPos[n][i].dX < dMinX)
	    		{
	    			dMinX = daPos[n][i].dX;
	    		}
	    		
	    		if (daPos[n][i].dY > dMaxY)
	    		{
	    			dMaxY = daPos[n][i].dY;
	    		}
	    		
	    		if (daPos[n][i].dY < dMinY)
	    		{
	    			dMinY = daPos[n][i].dY;
	    		}
	    		
	    		if (daPos[n][i].dZ > dMaxZ)
	    		{
	    			dMaxZ = daPos[n][i].dZ;
	    		}
	    		
	    		if (daPos[n][i].dZ < dMinZ)
	    		{
	    			dMinZ = daPos[n][i].dZ;
	    		}
	    	}
	    	
	    	// Despite their names, these are ranges per axis, not averages.
	    	double dXAverrage = dMaxX - dMinX;
	    	double dYAverrage = dMaxY - dMinY;
	    	double dZAverrage = dMaxZ - dMinZ;
	    	
	    	// length of the bounding box diagonal of the deviations
	    	double dAverrage = Math.sqrt(Math.pow(dXAverrage, 2)+ Math.pow(dYAverrage, 2)+ Math.pow(dZAverrage, 2));
	    	dReturn[n] = dAverrage;
		}
		
    	return dReturn;
    }
	
	/**
	 * Returns iValue + 1 wrapped into 0 to iMax - 1 with a single subtraction, so the result is in
	 * range only while iValue + 1 < 2 * iMax. Callers pass at most n + 1 with n at least 3, which
	 * fits. With iMax 3, the inputs 0, 1, 2, 3, 4 give 1, 2, 0, 1, 2.
	 */
	private static int getIncrIntByMaxValue (int iValue, int iMax)
	{
		int iReturn 	= 0;
		
		if ((iValue + 1) >= iMax)
		{
			iReturn = (iValue+1) - iMax;
		} else
		{
			iReturn = iValue + 1;
		}
		
		return iReturn;
	}

}
