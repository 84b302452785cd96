package veldetra.Robot;

import veldetra.Geometry.Geometry;
import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataCalcBall;
import veldetra.Vector.dataCalcTCP;
import veldetra.Vector.dataPos;
import veldetra.Vector.dataQuatan;
import veldetra.trackTCP.dataResult;

/**
 * Sphere fit through four positions, followed by a raster refinement of the resulting TCP.
 */
public class CalcBall extends Matrix {

	/**
	 * Calculate the TCP from 4 positions
	 * 
	 * dataAngel[] daPos [0] position point 1 [1] position point 2 [2] position
	 * point 3 [3] position point 4
	 * 
	 * int iDirection Format of the given positions; 3 means quaternion,
	 * other values are converted with Matrix.convertVector
	 * 
	 * dataResult .dAvarageError Calculated average error .dMaxError Highest
	 * error .dTCPLength Calculated length of TCP .daTCP.dX X position of TCP
	 * .daTCP.dY Y position of TCP .daTCP.dZ Z position of TCP
	 * 
	 * Returns null if the input is invalid or no position is found
	 */
	public static dataResult getCenterOfTCP(dataAngel[] daPos,
			int iDirection) {
		// Exactly four positions are required. Any other count, or null, returns null.
		if (daPos == null || daPos.length != 4) {
			return null;
		}
		dataResult daResult = null;

		dataAngel[] daCalc = new dataAngel[daPos.length];

		// Both branches bring every position into direction 0, and all later steps use direction
		// 0.
		if( iDirection == I_QUATAN ) {
			for (int i = 0; i < daPos.length; i++) {
				daCalc[ i ] = Matrix.convertQuatanToAngel( 
						dataQuatan.getDataQuatanFromDataAngel( daPos[ i ] ), Matrix.I_ZYX );
			}
		} else {
			for( int i = 0; i < daPos.length; i++ ) {
				daCalc[ i ] = Matrix.convertVector(daPos[ i ], iDirection, Matrix.I_ZYX );
			}
		}

		dataCalcTCP daTCPCalc;
		// Calculation of rough position
		daTCPCalc = getCenterOfTCPRough(daCalc, I_ZYX);

		daResult = new dataResult();
		daResult.daTCP = new dataPos( daTCPCalc.dX, daTCPCalc.dY,
				daTCPCalc.dZ);
		// Average error
		daResult.dAvarageError = daTCPCalc.dCompError;
		// Stays NaN when the rough error is 20 or more, because the rough result is then returned
		// without refinement.
		daResult.dMaxError = Double.NaN;
		// Length to tcp
		daResult.dTCPLength = daTCPCalc.dRadius;

		// Refine the rough position by raster search with smaller steps
		if (daTCPCalc.dCompError < 20.0) {

			dataResult daResult1;
			// The search spans ±2·error. For example, an error of 15 gives ±30 in steps of 10,
			// which is 6 values per axis and 216 candidates. That pass is followed by a step-1
			// pass.
			if (daTCPCalc.dCompError >= 10.0 && daTCPCalc.dCompError < 20.0) {
				daResult1 = getPositionFindStepXYZ( daCalc,
						daResult, daTCPCalc.dCompError * 2,
						10.0 );
				// The second pass takes its window from the max error found by the first pass.
				daResult1 = getPositionFindStepXYZ( daCalc,
						daResult1, daResult1.dMaxError * 2,
						1.0 );
			} else {
				daResult1 = getPositionFindStepXYZ( daCalc,
						daResult, daTCPCalc.dCompError * 2,
						1.0 );
			}
			// If any pass finds no candidate, the whole result is null.
			if (daResult1 == null) {
				daResult = null;
			} else {
				daResult = daResult1;
				// The last two passes use fixed windows: ±2 in steps of 0.4 (about 1000
				// candidates), then ±0.5 in steps of 0.1.
				daResult1 = getPositionFindStepXYZ( daCalc,
						daResult, 2.0, 0.4 );
				if (daResult1 == null) {
					daResult = null;
				} else {
					daResult = daResult1;
					daResult1 = getPositionFindStepXYZ( daCalc,
							daResult, 0.5, 0.1 );

					if (daResult1 == null) {
						daResult = null;
					} else {
						daResult = daResult1;
					}
				}
			}
		}
		return daResult;
	}

	/**
	 * Calculate rough TCP position of a sphere getCenterOfTCPRough(
	 * dataAngel[] daPoints, int iDirection ) daPoints [0] position 1 [1]
	 * position 2 [2] position 3 [3] position 4
	 * 
	 * int iDirection Direction used for the vector operations
	 */
	private static dataCalcTCP getCenterOfTCPRough( dataAngel[] daPoints, int iDirection ) {
		// Check if input in points are not null
		if (daPoints != null && daPoints.length == 4) {
			// Declare variables
			dataAngel[] daPointRes = new dataAngel[4];
			// Set data to as an object for calculation
			dataCalcBall daCalcBall = getCenterOfBall(daPoints);
			// Calculate the points
			dataAngel daCenterOfBall = new dataAngel();
			daCenterOfBall.dX = daCalcBall.dX;
			daCenterOfBall.dY = daCalcBall.dY;
			daCenterOfBall.dZ = daCalcBall.dZ;
			daCenterOfBall = Matrix.invertVectors(daCenterOfBall, iDirection);
			// Find out vector of center to position point together with the
			// length
			dataAngel[] daCheckTCP;
			double[] dLength = new double[4];
			int i;
			for ( i = 0; i < 4; i++ ) {
				daPointRes[ i ] = Matrix.addVectors( daCenterOfBall,
						daPoints[ i ], iDirection );
				daPointRes[ i ] = Matrix.invertVectors( daPointRes[ i ],
						iDirection );
				dLength[ i ] = Geometry.calculateLength( daPointRes[ i ] );
			}			
			// Center of Tcp and vector of TCP
			daCheckTCP = new dataAngel[4];
			dLength = new double[4];
			for ( i = 0; i < 4; i++ ) {
				daCheckTCP[ i ] = Matrix.addVectors( daCenterOfBall,
						daPoints[ i ], iDirection);
				dLength[ i ] = Geometry.calculateLength( daCheckTCP[ i ]);
			}
			// Find exact TCP Point
			dataCalcTCP daCalcTCP = getTCP(daPointRes);
			double[] dDistance = {
					Geometry.calculateDistance(daPointRes[0],
							daPointRes[1]),
					Geometry.calculateDistance(daPointRes[0],
							daPointRes[2]),
					Geometry.calculateDistance(daPointRes[0],
							daPointRes[3]),
					Geometry.calculateDistance(daPointRes[1],
							daPointRes[2]),
					Geometry.calculateDistance(daPointRes[1],
							daPointRes[3]),
					Geometry.calculateDistance(daPointRes[2],
							daPointRes[3]) };

			double dMinDist = 999;
			int iMinDist = 0;
			for (i = 0; i < dDistance.length; i++) {
				if (dDistance[i] < dMinDist) {
					dMinDist = dDistance[i];
					iMinDist = i;
				}
			}

			dataAngel[] daAngle = new dataAngel[2];
			if (iMinDist == 0) {
				daAngle[0] = daPointRes[0];
				daAngle[1] = daPointRes[1];
			} else if (iMinDist == 1) {
				daAngle[0] = daPointRes[0];
				daAngle[1] = daPointRes[2];
			} else if (iMinDist == 2) {
				daAngle[0] = daPointRes[0];
				daAngle[1] = daPointRes[3];
			} else if (iMinDist == 3) {
				daAngle[0] = daPointRes[1];
				daAngle[1] = daPointRes[2];
			} else if (iMinDist == 4) {
				daAngle[0] = daPointRes[1];
				daAngle[1] = daPointRes[3];
			} else if (iMinDist == 5) {
				daAngle[0] = daPointRes[2];
				daAngle[1] = daPointRes[3];
			}

			// The fitted sphere's radius is reported as the TCP length.
			daCalcTCP.dRadius = daCalcBall.dRadius;
			return daCalcTCP;
		} else {
			return null;
		}
	}

	/**
	 * Calculate center of a sphere getCenterOfBall( dataAngel[] daPoints )
	 * 
	 * IN: daPoints [0] Position [1] Position [2] Position [3] Position OUT:
	 * dataCalcBall Result of calculation
	 * 
	 */
	public static dataCalcBall getCenterOfBall(dataAngel[] daPoints) {
		if (daPoints != null && daPoints.length == 4) {
			// Declare variables
			dataPos[] daPos = new dataPos[daPoints.length];
			for (int i = 0; i < daPoints.length; i++) {
				daPos[i] = dataPos.getDataPosFromdataAngel(daPoints[i]);
			}
			// Only the XYZ part of each position is used.
			return getCenterOfBall(daPos);
		} else {
			return null;
		}
	}

	/**
	 * Calculate Ball from 4 XYZ points IN: dataPos daPoints 4 points to
	 * calculate dataCalcBall
	 * 
	 * OUT: dataCalcBall oBall Calculated Ball
	 */
	public static dataCalcBall getCenterOfBall(dataPos[] daPoints) {
		if (daPoints != null && daPoints.length == 4) {
			// Varibalen deklarieren
			double[] dUnknown = new double[4];
			// Variable fuer Schleife
			int i;
			for (i = 0; i < 4; i++) {
				dUnknown[i] = 0.0;

				// The sphere x²+y²+z² + Dx + Ey + Fz + G = 0 gives one linear equation per point:
				// G + Dx + Ey + Fz = -(x²+y²+z²).
				dUnknown[i] = -(daPoints[i].dX * daPoints[i].dX +
						daPoints[i].dY * daPoints[i].dY +
						daPoints[i].dZ * daPoints[i].dZ);

			}
			// Variable fuer Ergebnis
			double[][] dMatrixXYZ = new double[4][4];
			// Matirxen anlegen
			double[][] dMatrixMult = new double[4][4];

			for (i = 0; i < 4; i++) {
				// Each row [1, x, y, z] matches the unknowns [G, D, E, F]. The four points must
				// not lie in one plane, or the system has no unique solution.
				dMatrixXYZ[i][0] = 1.0;
				dMatrixXYZ[i][1] = daPoints[i].dX;
				dMatrixXYZ[i][2] = daPoints[i].dY;
				dMatrixXYZ[i][3] = daPoints[i].dZ;

				dMatrixMult[i][0] = daPoints[i].dX;
				dMatrixMult[i][1] = daPoints[i].dY;
				dMatrixMult[i][2] = daPoints[i].dZ;
				dMatrixMult[i][3] = dUnknown[i];
			}

			// Inverse der Matrix bilden
			dMatrixXYZ = MatrixMultiplicate4(inverseMatrix4x4(dMatrixXYZ), dMatrixMult );

			// Kugelmittelpunkt berechnen
			dataCalcBall oBall = new dataCalcBall();
			// Column 3 of the product holds [G, D, E, F], and the centre is (-D/2, -E/2, -F/2).
			oBall.dX = -(dMatrixXYZ[1][3]) / 2.0;
			oBall.dY = -(dMatrixXYZ[2][3]) / 2.0;
			oBall.dZ = -(dMatrixXYZ[3][3]) / 2.0;

			// Radius = sqrt(|centre|² - G). For (1,0,0), (-1,0,0), (0,1,0) and (0,0,1): D=E=F=0
			// and G=-1, so the centre is the origin and the radius is 1.
			oBall.dRadius = Math.sqrt(oBall.dX * oBall.dX + oBall.dY
					* oBall.dY + oBall.dZ * oBall.dZ - dMatrixXYZ[0][3]);
			return oBall;
		} else {
			return null;
		}
	}

	/**
	 * Find TCP center from several points in XYZ coordinated
	 */
	private static dataCalcTCP getTCP(dataAngel[] daPoints) {
		double[] dDelta = new double[3];
		int[] iMaxValue = new int[3];
		int i;
		for (i = 0; i < 3; i++) {
			dDelta[i] = 0.0;
			iMaxValue[i] = 0;
		}
		// Visits every ordered pair. Per axis it keeps the largest difference, with the first pair
		// found winning ties. The result on each axis is then the midpoint of the extreme values:
		// X values 2, 5, 9, 3 give 5.5.
		for (i = 0; i < daPoints.length; i++) {
			for (int n = 0; n < daPoints.length; n++) {
				// X
				if (daPoints[i].dX < daPoints[n].dX) {
					double dTemp = Math.abs(daPoints[i].dX - daPoints[n].dX);
					if (dTemp > dDelta[0]) {
						dDelta[0] = daPoints[i].dX - daPoints[n].dX;
						iMaxValue[0] = n;
					}
				}
				if (daPoints[i].dX > daPoints[n].dX) {
					double dTemp = Math.abs(daPoints[i].dX - daPoints[n].dX);
					if (dTemp > dDelta[0]) {
						dDelta[0] = daPoints[i].dX - daPoints[n].dX;
						iMaxValue[0] = n;
					}
				}
				// Y
				if (daPoints[i].dY < daPoints[n].dY) {
					double dTemp = Math.abs(daPoints[i].dY - daPoints[n].dY);
					if (dTemp > dDelta[1]) {
						dDelta[1] = daPoints[i].dY - daPoints[n].dY;
						iMaxValue[1] = n;
					}
				}
				if (daPoints[i].dY > daPoints[n].dY) {
					double dTemp = Math.abs(daPoints[i].dY - daPoints[n].dY);
					if (dTemp > dDelta[1]) {
						dDelta[1] = daPoints[i].dY - daPoints[n].dY;
						iMaxValue[1] = n;
					}
				}
				// Z
				if (daPoints[i].dZ < daPoints[n].dZ) {
					double dTemp = Math.abs(daPoints[i].dZ - daPoints[n].dZ);
					if (dTemp > dDelta[2]) {
						dDelta[2] = daPoints[i].dZ - daPoints[n].dZ;
						iMaxValue[2] = n;
					}
				}
				if (daPoints[i].dZ > daPoints[n].dZ) {
					double dTemp = Math.abs(daPoints[i].dZ - daPoints[n].dZ);
					if (dTemp > dDelta[2]) {
						dDelta[2] = daPoints[i].dZ - daPoints[n].dZ;
						iMaxValue[2] = n;
					}
				}

			}
		}
		dataCalcTCP daCalcTCP = new dataCalcTCP();
		// Check is points are in minus direction
		daCalcTCP.dDeltaX = dDelta[0];
		daCalcTCP.dDeltaY = dDelta[1];
		daCalcTCP.dDeltaZ = dDelta[2];
		if (daCalcTCP.dX < 0.0) {
			dDelta[0] = dDelta[0] * -1.0;
		}
		if (daCalcTCP.dY < 0.0) {
			dDelta[1] = dDelta[0] * -1.0;
		}
		if (daCalcTCP.dZ < 0.0) {
			dDelta[2] = dDelta[0] * -1.0;
		}
		// Delta vector is the difference between positions divided by 2,
		// because in two
		// direction
		daCalcTCP.dX = daPoints[iMaxValue[0]].dX + dDelta[0] / 2.0;
		daCalcTCP.dY = daPoints[iMaxValue[1]].dY + dDelta[1] / 2.0;
		daCalcTCP.dZ = daPoints[iMaxValue[2]].dZ + dDelta[2] / 2.0;
		// Half the length of the per-axis spread. Spreads of 6, 8 and 0 give 5.
		daCalcTCP.dCompError = Math.sqrt(daCalcTCP.dDeltaX * daCalcTCP.dDeltaX
				/ 4.0 + daCalcTCP.dDeltaY * daCalcTCP.dDeltaY / 4.0
				+ daCalcTCP.dDeltaZ * daCalcTCP.dDeltaZ / 4.0);
		return daCalcTCP;
	}

	/**
	 * getPositionFindStepXYZ( dataAngel[] daPos, dataResult dCalcData,
	 * double dMaxValue, double dStep )
	 * 
	 * In : daPos Positions dCalcData Start position of the search dMaxValue
	 * Max value of raster search dStep Step
	 * 
	 * Out: returns dataResult, null if no position is found
	 * 
	 * Raster search around the start position for the shift with the lowest
	 * average distance between the shifted positions
	 */
	private static dataResult getPositionFindStepXYZ( dataAngel[] daPos,
			dataResult dCalcData, double dMaxValue, double dStep ) {

		// Prepare important variables
		dataResult dRet = new dataResult();
		// A candidate whose average is 1e6 or more never counts. If no candidate is below it, the
		// result is null.
		double dMax = 1000000;
		boolean bValueSet = false;

		// The range [-dMaxValue, dMaxValue) is half-open. dStep must be positive. A zero, negative
		// or NaN dMaxValue gives no candidates and so a null result.
		for( double dX = -dMaxValue; dX < dMaxValue; dX += dStep ) {
			for( double dY = -dMaxValue; dY < dMaxValue; dY += dStep ) {
				for( double dZ = -dMaxValue; dZ < dMaxValue; dZ += dStep ) {
					dataAngel[] daShift = new dataAngel[daPos.length];
					dataAngel daPosShift = new dataAngel(dCalcData.daTCP.dX
							+ dX, dCalcData.daTCP.dY + dY, dCalcData.daTCP.dZ + dZ,
							0.0, 0.0, 0.0);
					int i;
					for( i = 0; i < daPos.length; i++ ) {
						daShift[ i ] = Matrix.addVectors( daPos[ i ], daPosShift, Matrix.I_ZYX );
					}
					// The average distance is taken over all ordered pairs: 12 for four positions,
					// each pair counted twice. The lowest average is the shift that draws the
					// positions closest together.
					double dAvarageError = 0.0;
					int iCount = 0;
					double[][] dDist = new double[daPos.length][daPos.length];
					double dHighestError = 0.0;
					for( i = 0; i < daPos.length; i++ ) {
						for( int n = 0; n < daPos.length; n++ ) {
							if( i != n ) {
								dDist[ i ][ n ] = Geometry.calculateDistance( daShift[ i ], daShift[ n ] );
								double dPairDist = dDist[i][n];
								// Only the highest value
								if (Math.abs(dPairDist) > dHighestError) {
									dHighestError = Math.abs(dPairDist);
								}
								dAvarageError += Math.abs(dPairDist);
								iCount++;
							}
						}
					}
					dAvarageError /= iCount;
					// Check if the value is the lowest so far
					if (dMax > dAvarageError) {
						dMax = dAvarageError;
						dRet.daTCP.dX = daPosShift.dX;
						dRet.daTCP.dY = daPosShift.dY;
						dRet.daTCP.dZ = daPosShift.dZ;

						dRet.dAvarageError = dAvarageError;
						dRet.dMaxError = dHighestError;
						// The TCP length is the length of the candidate vector itself.
						dRet.dTCPLength = Geometry.calculateLength(daPosShift);
						// In case of any position is found, value is set for
						// return
						bValueSet = true;
					}
				}
			}
		}
		if (!bValueSet) {
			dRet = null;
		}
		return dRet;
	}

}
