/*
 * Static helpers for rigid-body poses built from three angles and a position. getMatrixFromAngel*
 * turns the angles into a 3x3 rotation under one of eight axis orders, getPosMatrix adds the
 * position to make a 4x4 homogeneous matrix, and MatrixMultiplicate4 or inverseMatrix4x4 combine
 * such matrices. getAngelForm* then read angles back from the result, and column 3 gives the new
 * position. Quaternions go through the same path via a 3x3 matrix (getQuatanFromMatrix,
 * getMatrixFromQuartan), and dataPos helpers cover plain 3-vector arithmetic. The class keeps no
 * state, but inverseMatrix4x4, getInversePosMatrix and two of the angle readers write into the
 * arrays passed to them. Angles are in degrees everywhere except getMatrixZYX.
 */
package veldetra.Vector;

import veldetra.common.SCDouble;

public class Matrix
{

	/**
	 * Integer codes for the rotation conventions. Every dispatcher below tests them with ==, so a
	 * value not listed here matches no branch. For each Euler code, the letters give the axis of
	 * dR1, dR2 and dR3 in turn, and the same left-to-right order of factors in the product.
	 */
	public static final int I_ZYX = 0;
	public static final int I_ZYZ = 1;
	public static final int I_XYZRot321 = 2;
	/**
	 * Only getMatrixFromAngel and getScalarAngle give this code its own branch. In addVectors,
	 * subVectors, invertVectors and convertVector it matches none of the tests.
	 */
	public static final int I_QUATAN = 3;
	public static final int I_XZY = 4;
	public static final int I_ZXY = 5;
	public static final int I_YXZ = 6;
	public static final int I_YZX = 7;
	public static final int I_XYZ = 8;

	/**
	 * Returns a 3x3 matrix with the three values on the diagonal and zeros elsewhere. For example,
	 * (1, 1, 1) gives the 3x3 identity and (2, 3, 4) a pure axis scaling.
	 */
	public static double[][] createNullVektor (double dValue1,
											   double dValue2,
											   double dValue3)
	{
		double[][] dMatrix = new double[3][3];

		dMatrix[0][ 0] = dValue1;
		dMatrix[0][ 1] = 0;
		dMatrix[0][ 2] = 0;
 
		dMatrix[1][ 0] = 0;
		dMatrix[1][ 1] = dValue2;
		dMatrix[1][ 2] = 0;
  
		dMatrix[2][ 0] = 0;
		dMatrix[2][ 1] = 0;
		dMatrix[2][ 2] = dValue3;
 
		return dMatrix;
	}

	/**
	 * Expects a matrix of at least 3 rows by 4 columns whose column 3 holds a translation. It
	 * returns a new 4x4 whose rotation block is copied as is and whose translation is the rotation
	 * block times the negated translation.
	 */
	public static double[][] getInversePosMatrix(double[][] dMatrix)
	{
		// Negates column 3 of the argument in place, so the caller's matrix keeps the negated
		// translation after the call.
		dMatrix[0][ 3] = dMatrix[0][ 3] * -1;
		dMatrix[1][ 3] = dMatrix[1][ 3] * -1;
		dMatrix[2][ 3] = dMatrix[2][ 3] * -1;
  
		double[][] dTempMatrix = new double[4][4];

		// Multiplies the 3x3 block by the now-negated translation. With an identity block and
		// translation (1, 2, 3), this gives (-1, -2, -3).
		dTempMatrix[0][ 3] = (dMatrix[0][ 0] * dMatrix[0][ 3]) + (dMatrix[0][ 1] * dMatrix[1][ 3]) + (dMatrix[0][ 2] * dMatrix[2][ 3]);
		dTempMatrix[1][ 3] = (dMatrix[1][ 0] * dMatrix[0][ 3]) + (dMatrix[1][ 1] * dMatrix[1][ 3]) + (dMatrix[1][ 2] * dMatrix[2][ 3]);
		dTempMatrix[2][ 3] = (dMatrix[2][ 0] * dMatrix[0][ 3]) + (dMatrix[2][ 1] * dMatrix[1][ 3]) + (dMatrix[2][ 2] * dMatrix[2][ 3]);
 
		// The rotation entries are copied unchanged, after the translation has been computed from
		// them.
		for (int i = 0;i < 3;i++)
		{
			for (int n = 0;n < 3;n++)
			{
				dTempMatrix[i][ n] = dMatrix[i][ n];
			}
		}

		// Sets the homogeneous bottom row (0, 0, 0, 1) so the result can go through
		// MatrixMultiplicate4.
		dTempMatrix[3][ 0] = 0;
		dTempMatrix[3][ 1] = 0;
		dTempMatrix[3][ 2] = 0;
		dTempMatrix[3][ 3] = 1;

		return dTempMatrix;
	}

	/**
	 * Builds a fresh 4x4 identity. Java already zero-fills new arrays, so only the four diagonal
	 * ones change anything. inverseMatrix4x4 starts from it and applies every row operation to it
	 * alongside the input.
	 */
	private static double[][] createIdentity()
	{
		double[][] dMatrix = new double[4][4];

		dMatrix[3][3] = 1;
		dMatrix[2][2] = 1;
		dMatrix[1][1] = 1;
		dMatrix[0][0] = 1;

		dMatrix[0][1] = 0;
		dMatrix[0][2] = 0;
		dMatrix[0][3] = 0;

		dMatrix[1][2] = 0;
		dMatrix[1][0] = 0;
		dMatrix[1][3] = 0;

		dMatrix[2][1] = 0;
		dMatrix[2][0] = 0;
		dMatrix[2][3] = 0;

		dMatrix[3][2] = 0;
		dMatrix[3][1] = 0;
		dMatrix[3][0] = 0;

		return dMatrix;
	}
	
	/* Gauss-Jordan-Elimination mit Pivotsuche, 4x4 Matrix */
	
	public static double[][] inverseMatrix4x4(double[][] dMatrix)
	{
		/* Die i.B. stehende Einheitsmatrix */
		
		double[][] dMatrixInv = Matrix.createIdentity();
		// Gauss-Jordan runs directly on the argument, which ends up near the identity while
		// dMatrixInv becomes the inverse, so callers must not need dMatrix afterwards. A zero
		// pivot gives no exception: double division yields Infinity or NaN, which then spreads
		// through the result. s1 to s4 buffer one row during a swap.
		double s1,s2,s3,s4;
		// r1fab to r4fab hold pivot magnitudes, div is the current pivot, and negX is the negated
		// entry to eliminate in another row.
		double r1fab, r2fab, r3fab, r4fab, div, negX;

		/* Pivotsuche spalte 1 */

		r1fab = Math.abs(dMatrix[0][0]);
		// All three tests compare against r1fab, read before any swap, and each passing test swaps
		// into row 0 again. With column 0 = (1, 3, 2, 0), rows 0/1 and then rows 0/2 are swapped,
		// leaving (2, 1, 3, 0) and pivot 2.
		r2fab = Math.abs(dMatrix[1][0]);
		r3fab = Math.abs(dMatrix[2][0]);
		r4fab = Math.abs(dMatrix[3][0]);
		// The same swap is applied to dMatrixInv so that both matrices keep going through
		// identical row operations; otherwise the accumulated result would no longer be the
		// inverse.
		if(r2fab > r1fab)
		{
			/* Zeilentausch in beiden Matrizen (Zeile 1 und 2) */
			
			 s1 = dMatrix[0][0]; s2 = dMatrix[0][1]; s3 = dMatrix[0][2]; s4 = dMatrix[0][3];
			 dMatrix[0][0] = dMatrix[1][0]; dMatrix[0][1] = dMatrix[1][1]; dMatrix[0][2] = dMatrix[1][2]; dMatrix[0][3] = dMatrix[1][3];
			 dMatrix[1][0] = s1;            dMatrix[1][1] = s2;             dMatrix[1][2] = s3;             dMatrix[1][3] = s4;
			 s1 = dMatrixInv[0][0]; s2 = dMatrixInv[0][1]; s3 = dMatrixInv[0][2]; s4 = dMatrixInv[0][3];
			 dMatrixInv[0][0] = dMatrixInv[1][0]; dMatrixInv[0][1] = dMatrixInv[1][1]; dMatrixInv[0][2] = dMatrixInv[1][2]; dMatrixInv[0][3] = dMatrixInv[1][3];
			 dMatrixInv[1][0] = s1;               dMatrixInv[1][1] = s2;                dMatrixInv[1][2] = s3;                dMatrixInv[1][3] = s4;
		}
		if(r3fab > r1fab)
		{
			/* Zeilentausch in beiden Matrizen (Zeile 1 und 3) */
			
			 s1 = dMatrix[0][0]; s2 = dMatrix[0][1]; s3 = dMatrix[0][2]; s4 = dMatrix[0][3];
			 dMatrix[0][0] = dMatrix[2][0]; dMatrix[0][1] = dMatrix[2][1]; dMatrix[0][2] = dMatrix[2][2]; dMatrix[0][3] = dMatrix[2][3];
			 dMatrix[2][0] = s1;            dMatrix[2][1] = s2;             dMatrix[2][2] = s3;             dMatrix[2][3] = s4;
			 s1 = dMatrixInv[0][0]; s2 = dMatrixInv[0][1]; s3 = dMatrixInv[0][2]; s4 = dMatrixInv[0][3];
			 dMatrixInv[0][0] = dMatrixInv[2][0]; dMatrixInv[0][1] = dMatrixInv[2][1]; dMatrixInv[0][2] = dMatrixInv[2][2]; dMatrixInv[0][3] = dMatrixInv[2][3];
			 dMatrixInv[2][0] = s1;               dMatrixInv[2][1] = s2;                dMatrixInv[2][2] = s3;                dMatrixInv[2][3] = s4;
		}
		if(r4fab > r1fab)
		{
			/* Zeilentausch in beiden Matrizen (Zeile 1 und 4) */
			
			 s1 = dMatrix[0][0]; s2 = dMatrix[0][1]; s3 = dMatrix[0][2]; s4 = dMatrix[0][3];
			 dMatrix[0][0] = dMatrix[3][0]; dMatrix[0][1] = dMatrix[3][1]; dMatrix[0][2] = dMatrix[3][2]; dMatrix[0][3] = dMatrix[3][3];
			 dMatrix[3][0] = s1;            dMatrix[3][1] = s2;             dMatrix[3][2] = s3;             dMatrix[3][3] = s4;
			 s1 = dMatrixInv[0][0]; s2 = dMatrixInv[0][1]; s3 = dMatrixInv[0][2]; s4 = dMatrixInv[0][3];
			 dMatrixInv[0][0] = dMatrixInv[3][0]; dMatrixInv[0][1] = dMatrixInv[3][1]; dMatrixInv[0][2] = dMatrixInv[3][2]; dMatrixInv[0][3] = dMatrixInv[3][3];
			 dMatrixInv[3][0] = s1;               dMatrixInv[3][1] = s2;                dMatrixInv[3][2] = s3;                dMatrixInv[3][3] = s4;
		}
		/* Im Folgenden Reihentransformationen je Spalte:
		   Pivotzeile durch das Diagonalelement dividieren, dann das Vielfache der Pivotzeile
		   auf alle anderen Zeilen addieren, sodass die Spalte ausser der Diagonalen 0 wird.
		   Parallel dazu dieselben Schritte in der Einheitsmatrix.
		   Das Diagonalelement muss dabei immer <> 0 sein, nur dann kann dieser Algorithmus gelingen. */
		
		 div  = dMatrix[0][0]; dMatrix[0][0] /= div; dMatrix[0][1] /= div; dMatrix[0][2] /= div; dMatrix[0][3] /= div;
		 dMatrixInv[0][0] /= div; dMatrixInv[0][1] /= div; dMatrixInv[0][2] /= div; dMatrixInv[0][3] /= div;
			
		 // Adds negX times row 0 to row 1, which sets dMatrix[1][0] to 0. The matching step on
		 // dMatrixInv keeps both matrices in step.
		 negX = -dMatrix[1][0]; dMatrix[1][0] += dMatrix[0][0] * negX; dMatrix[1][1] += dMatrix[0][1] * negX; dMatrix[1][2] += dMatrix[0][2] * negX; dMatrix[1][3] += dMatrix[0][3] * negX;
		 dMatrixInv[1][0] += dMatrixInv[0][0] * negX; dMatrixInv[1][1] += dMatrixInv[0][1] * negX; dMatrixInv[1][2] += dMatrixInv[0][2] * negX; dMatrixInv[1][3] += dMatrixInv[0][3] * negX;
		 
		 // Because dMatrix[0][0] is now 1, adding negX alone gives the same value as negX *
		 // dMatrix[0][0] and zeroes the entry. The same shortcut is used on every diagonal
		 // position below.
		 negX = -dMatrix[2][0]; dMatrix[2][0] += negX;   dMatrix[2][1] += dMatrix[0][1] * negX; dMatrix[2][2] += dMatrix[0][2] * negX; dMatrix[2][3] += dMatrix[0][3] * negX;
		 dMatrixInv[2][0] += dMatrixInv[0][0] * negX; dMatrixInv[2][1] += dMatrixInv[0][1] * negX; dMatrixInv[2][2] += dMatrixInv[0][2] * negX; dMatrixInv[2][3] += dMatrixInv[0][3] * negX;
		
		 negX = -dMatrix[3][0]; dMatrix[3][0] += negX; dMatrix[3][1] += dMatrix[0][1] * negX; dMatrix[3][2] += dMatrix[0][2] * negX; dMatrix[3][3] += dMatrix[0][3] * negX;
		 dMatrixInv[3][0] += dMatrixInv[0][0] * negX; dMatrixInv[3][1] += dMatrixInv[0][1] * negX; dMatrixInv[3][2] += dMatrixInv[0][2] * negX; dMatrixInv[3][3] += dMatrixInv[0][3] * negX;
					
		/* Pivotsuche spalte 2 */

		r2fab = Math.abs(dMatrix[1][1]);
		r3fab = Math.abs(dMatrix[2][1]);
		r4fab = Math.abs(dMatrix[3][1]);
		// The column-2 search looks only at rows 1 to 3, since row 0 already holds the column-0
		// pivot. Their column-0 entries are all 0 here, so swapping them does not undo the
		// previous step.
		if(r3fab > r2fab)
		{
			/* Zeilentausch in beiden Matrizen (Zeile 2 und 3) */
			
			 s1 = dMatrix[1][0]; s2 = dMatrix[1][1]; s3 = dMatrix[1][2]; s4 = dMatrix[1][3];
			 dMatrix[1][0] = dMatrix[2][0]; dMatrix[1][1] = dMatrix[2][1]; dMatrix[1][2] = dMatrix[2][2]; dMatrix[1][3] = dMatrix[2][3];
			 dMatrix[2][0] = s1;            dMatrix[2][1] = s2;             dMatrix[2][2] = s3;             dMatrix[2][3] = s4;
			 s1 = dMatrixInv[1][0]; s2 = dMatrixInv[1][1]; s3 = dMatrixInv[1][2]; s4 = dMatrixInv[1][3];
			 dMatrixInv[1][0] = dMatrixInv[2][0]; dMatrixInv[1][1] = dMatrixInv[2][1]; dMatrixInv[1][2] = dMatrixInv[2][2]; dMatrixInv[1][3] = dMatrixInv[2][3];
			 dMatrixInv[2][0] = s1;               dMatrixInv[2][1] = s2;                dMatrixInv[2][2] = s3;                dMatrixInv[2][3] = s4;
		}
		if(r4fab > r2fab)
		{
			/* Zeilentausch in beiden Matrizen (Zeile 2 und 4) */
			
			 s1 = dMatrix[1][0]; s2 = dMatrix[1][1]; s3 = dMatrix[1][2]; s4 = dMatrix[1][3];
			 dMatrix[1][0] = dMatrix[3][0]; dMatrix[1][1] = dMatrix[3][1]; dMatrix[1][2] = dMatrix[3][2]; dMatrix[1][3] = dMatrix[3][3];
			 dMatrix[3][0] = s1;            dMatrix[3][1] = s2;             dMatrix[3][2] = s3;             dMatrix[3][3] = s4;
			 s1 = dMatrixInv[1][0]; s2 = dMatrixInv[1][1]; s3 = dMatrixInv[1][2]; s4 = dMatrixInv[1][3];
			 dMatrixInv[1][0] = dMatrixInv[3][0]; dMatrixInv[1][1] = dMatrixInv[3][1]; dMatrixInv[1][2] = dMatrixInv[3][2]; dMatrixInv[1][3] = dMatrixInv[3][3];
			 dMatrixInv[3][0] = s1;               dMatrixInv[3][1] = s2;                dMatrixInv[3][2] = s3;                dMatrixInv[3][3] = s4;
		}
		
		 // dMatrix[1][0] is left out because it is already 0. The inverse row is divided in all
		 // four columns, since it can be non-zero anywhere.
		 div  = dMatrix[1][1]; dMatrix[1][1] /= div; dMatrix[1][2] /= div; dMatrix[1][3] /= div;
		 dMatrixInv[1][0] /= div; dMatrixInv[1][1] /= div; dMatrixInv[1][2] /= div; dMatrixInv[1][3] /= div;
			
		 negX = -dMatrix[0][1]; 
		 // dMatrix[1][1] is 1 after the division, so adding negX clears dMatrix[0][1]. Column 0 is
		 // skipped because row 1 has 0 there.
		 dMatrix[0][1] += negX; dMatrix[0][2] += dMatrix[1][2] * negX; dMatrix[0][3] += dMatrix[1][3] * negX;
		 dMatrixInv[0][0] += dMatrixInv[1][0] * negX; dMatrixInv[0][1] += dMatrixInv[1][1] * negX; dMatrixInv[0][2] += dMatrixInv[1][2] * negX; dMatrixInv[0][3] += dMatrixInv[1][3] * negX;
		 
		 negX = -dMatrix[2][1]; dMatrix[2][1] += negX; dMatrix[2][2] += dMatrix[1][2] * negX; dMatrix[2][3] += dMatrix[1][3] * negX;
		 dMatrixInv[2][0] += dMatrixInv[1][0] * negX; dMatrixInv[2][1] += dMatrixInv[1][1] * negX; dMatrixInv[2][2] += dMatrixInv[1][2] * negX; dMatrixInv[2][3] += dMatrixInv[1][3] * negX;
		
		 negX = -dMatrix[3][1]; dMatrix[3][1] += negX; dMatrix[3][2] += dMatrix[1][2] * negX; dMatrix[3][3] += dMatrix[1][3] * negX;
		 dMatrixInv[3][0] += dMatrixInv[1][0] * negX; dMatrixInv[3][1] += dMatrixInv[1][1] * negX; dMatrixInv[3][2] += dMatrixInv[1][2] * negX; dMatrixInv[3][3] += dMatrixInv[1][3] * negX;
		
		/* Pivotsuche spalte 3 */

		r3fab = Math.abs(dMatrix[2][2]);
		r4fab = Math.abs(dMatrix[3][2]);
		// Only rows 2 and 3 can still provide the column-3 pivot. The same magnitude rule as
		// before decides the swap.
		if(r4fab > r3fab)
		{
			/* Zeilentausch in beiden Matrizen (Zeile 3 und 4) */
			
			 s1 = dMatrix[2][0]; s2 = dMatrix[2][1]; s3 = dMatrix[2][2]; s4 = dMatrix[2][3];
			 dMatrix[2][0] = dMatrix[3][0]; dMatrix[2][1] = dMatrix[3][1]; dMatrix[2][2] = dMatrix[3][2]; dMatrix[2][3] = dMatrix[3][3];
			 dMatrix[3][0] = s1;            dMatrix[3][1] = s2;             dMatrix[3][2] = s3;             dMatrix[3][3] = s4;
			 s1 = dMatrixInv[2][0]; s2 = dMatrixInv[2][1]; s3 = dMatrixInv[2][2]; s4 = dMatrixInv[2][3];
			 dMatrixInv[2][0] = dMatrixInv[3][0]; dMatrixInv[2][1] = dMatrixInv[3][1]; dMatrixInv[2][2] = dMatrixInv[3][2]; dMatrixInv[2][3] = dMatrixInv[3][3];
			 dMatrixInv[3][0] = s1;               dMatrixInv[3][1] = s2;                dMatrixInv[3][2] = s3;                dMatrixInv[3][3] = s4;
		}
		
		 // Columns 0 and 1 of row 2 are already 0, so only the diagonal and the last entry are
		 // divided.
		 div  = dMatrix[2][2]; dMatrix[2][2] /= div; dMatrix[2][3] /= div; 
		 dMatrixInv[2][0] /= div; dMatrixInv[2][1] /= div; dMatrixInv[2][2] /= div; dMatrixInv[2][3] /= div;
			
		 negX = -dMatrix[0][2]; dMatrix[0][2] += negX; dMatrix[0][3] += dMatrix[2][3] * negX;
		 dMatrixInv[0][0] += dMatrixInv[2][0] * negX; dMatrixInv[0][1] += dMatrixInv[2][1] * negX; dMatrixInv[0][2] += dMatrixInv[2][2] * negX; dMatrixInv[0][3] += dMatrixInv[2][3] * negX;
		 
		 negX = -dMatrix[1][2]; dMatrix[1][2] += negX; dMatrix[1][3] += dMatrix[2][3] * negX;
		 dMatrixInv[1][0] += dMatrixInv[2][0] * negX; dMatrixInv[1][1] += dMatrixInv[2][1] * negX; dMatrixInv[1][2] += dMatrixInv[2][2] * negX; dMatrixInv[1][3] += dMatrixInv[2][3] * negX;
		
		 negX = -dMatrix[3][2]; dMatrix[3][2] += negX; dMatrix[3][3] += dMatrix[2][3] * negX;
		 dMatrixInv[3][0] += dMatrixInv[2][0] * negX; dMatrixInv[3][1] += dMatrixInv[2][1] * negX; dMatrixInv[3][2] += dMatrixInv[2][2] * negX; dMatrixInv[3][3] += dMatrixInv[2][3] * negX;

		/* Spalte 4 */

		 div  = dMatrix[3][3]; dMatrix[3][3] /= div;
		 // Column 4 has no pivot search: dMatrix[3][3] is used as is, so a zero here gives
		 // Infinity/NaN in the last row of the inverse.
		 dMatrixInv[3][0] /= div; dMatrixInv[3][1] /= div; dMatrixInv[3][2] /= div; dMatrixInv[3][3] /= div;
			
		 // Clearing the column-4 entries of rows 0 to 2 finishes the reduction. The left matrix is
		 // then the identity, and every operation has also been applied to dMatrixInv.
		 negX = -dMatrix[0][3]; dMatrix[0][3] += negX;
		 dMatrixInv[0][0] += dMatrixInv[3][0] * negX; dMatrixInv[0][1] += dMatrixInv[3][1] * negX; dMatrixInv[0][2] += dMatrixInv[3][2] * negX; dMatrixInv[0][3] += dMatrixInv[3][3] * negX;
		 
		 negX = -dMatrix[1][3]; dMatrix[1][3] += negX;
		 dMatrixInv[1][0] += dMatrixInv[3][0] * negX; dMatrixInv[1][1] += dMatrixInv[3][1] * negX; dMatrixInv[1][2] += dMatrixInv[3][2] * negX; dMatrixInv[1][3] += dMatrixInv[3][3] * negX;
		
		 negX = -dMatrix[2][3]; dMatrix[2][3] += negX;
		 dMatrixInv[2][0] += dMatrixInv[3][0] * negX; dMatrixInv[2][1] += dMatrixInv[3][1] * negX; dMatrixInv[2][2] += dMatrixInv[3][2] * negX; dMatrixInv[2][3] += dMatrixInv[3][3] * negX;

		return dMatrixInv;
	}
	
	/**
	 * Maps a convention code to its matrix builder and always passes bInverse = false. Angles are
	 * in degrees, and a code outside the nine constants yields null.
	 */
	public static double[][] getMatrixFromAngel(dataAngel daAngel,
											  int iDirection)
	{
		// For I_QUATAN the angles are first turned into a quaternion by dataQuatan and then into a
		// 3x3 matrix through getMatrixFromQuartan.
		return (iDirection == Matrix.I_XYZ?getMatrixFromAngelXYZ		(daAngel, false):
				(iDirection == Matrix.I_XZY?getMatrixFromAngelXZY		(daAngel, false):
				(iDirection == Matrix.I_YXZ?getMatrixFromAngelYXZ		(daAngel, false):
				(iDirection == Matrix.I_YZX?getMatrixFromAngelYZX		(daAngel, false):
				(iDirection == Matrix.I_ZXY?getMatrixFromAngelZXY		(daAngel, false):
				(iDirection == Matrix.I_ZYX?getMatrixFromAngelZYX		(daAngel, false):
				(iDirection == Matrix.I_ZYZ?getMatrixFromAngelZYZ		(daAngel, false):
				(iDirection == Matrix.I_XYZRot321?getMatrixFromAngelXYZRot321	(daAngel, false):
				(iDirection == Matrix.I_QUATAN?getMatrixFromQuartan(dataQuatan.getDataQuatanFromDataAngel(daAngel))
				:null)))))))));
	}

	/**
	 * Closed-form Rz(dR1)·Ry(dR2)·Rx(dR3) written out entry by entry. The angles go straight into
	 * Math.cos and Math.sin, so with the same numbers in radians it equals getMatrixFromAngelZYX
	 * given them in degrees. All-zero angles give the identity.
	 */
	public static double[][] getMatrixZYX(dataAngel daAngel, boolean bInverse)
/*
 *  Liefert die Transformationsmatrix aus den Winkeln (Bogenmass), betrachtet die Reihenfolge ZYX
 */
	{
		double[][] dMatrix = new double[3][3];

		// Row 0 is the first row of the expanded product: the cos(dR1)cos(dR2) term plus the mixed
		// terms that come from the dR3 rotation.
		dMatrix[0][ 0] = Math.cos(daAngel.dR1) * Math.cos(daAngel.dR2);
		dMatrix[0][ 1] = (Math.cos(daAngel.dR1) * Math.sin(daAngel.dR2) * Math.sin(daAngel.dR3)) - (Math.sin(daAngel.dR1) * Math.cos(daAngel.dR3));
		dMatrix[0][ 2] = (Math.cos(daAngel.dR1) * Math.sin(daAngel.dR2) * Math.cos(daAngel.dR3)) + (Math.sin(daAngel.dR1) * Math.sin(daAngel.dR3));
 
		dMatrix[1][ 0] = Math.sin(daAngel.dR1) * Math.cos(daAngel.dR2);
		dMatrix[1][ 1] = (Math.sin(daAngel.dR1) * Math.sin(daAngel.dR2) * Math.sin(daAngel.dR3)) + (Math.cos(daAngel.dR1) * Math.cos(daAngel.dR3));
		dMatrix[1][ 2] = (Math.sin(daAngel.dR1) * Math.sin(daAngel.dR2) * Math.cos(daAngel.dR3)) - (Math.cos(daAngel.dR1) * Math.sin(daAngel.dR3));
  
		dMatrix[2][ 0] = -Math.sin(daAngel.dR2);
		dMatrix[2][ 1] = Math.cos(daAngel.dR2) * Math.sin(daAngel.dR3);
		dMatrix[2][ 2] = Math.cos(daAngel.dR2) * Math.cos(daAngel.dR3);
 
		return dMatrix;
	}

	/**
	 * Builds Rz(dR1)·Ry(dR2)·Rx(dR3) from three 2x2 rotations, with angles in degrees. With dR1 =
	 * 90 and the others 0, the result maps the x-axis to the y-axis (entry [1][0] = 1).
	 */
	public static double[][] getMatrixFromAngelZYX(dataAngel daAngel, boolean bInverse)
	{
		// getXZMatrix returns [[cos, -sin], [sin, cos]] and serves both X and Z. Where it is
		// placed in the 3x3 decides the axis. getYMatrix has the sine signs swapped to suit the
		// y-axis placement.
		double[][]
		dRzMatrix2 = getXZMatrix(daAngel.dR1),
		dRyMatrix2 = getYMatrix(daAngel.dR2),
		dRxMatrix2 = getXZMatrix(daAngel.dR3);
		 
		// With bInverse set, each 2x2 block is replaced by its inverse, which for a rotation is
		// the same rotation by the negative angle. The order of the factors in the final product
		// does not change.
		if (bInverse)
		{
			dRzMatrix2 = inverseMatrix(dRzMatrix2);
			dRyMatrix2 = inverseMatrix(dRyMatrix2);
			dRxMatrix2 = inverseMatrix(dRxMatrix2);
		}
		
		double[][] dRxMatrix = new double[3][3];
 
		double[][] dRyMatrix = new double[3][3];
 
		double[][] dRzMatrix = new double[3][3];
		 
		// Rz embeds its 2x2 in rows and columns 0 and 1, with a 1 at [2][2].
		dRzMatrix[0][ 0] = dRzMatrix2[0][0];
		dRzMatrix[0][ 1] = dRzMatrix2[0][1];
		dRzMatrix[0][ 2] = 0;

		dRzMatrix[1][ 0] = dRzMatrix2[1][0];
		dRzMatrix[1][ 1] = dRzMatrix2[1][1];
		dRzMatrix[1][ 2] = 0;

		dRzMatrix[2][ 0] = 0;
		dRzMatrix[2][ 1] = 0;
		dRzMatrix[2][ 2] = 1;

		// Ry places its 2x2 on the corners [0][0], [0][2], [2][0] and [2][2], which gives sin at
		// [0][2] and -sin at [2][0].
		dRyMatrix[0][ 0] = dRyMatrix2[0][0];
		dRyMatrix[0][ 1] = 0;
		dRyMatrix[0][ 2] = dRyMatrix2[0][1];
 
		dRyMatrix[1][ 0] = 0;
		dRyMatrix[1][ 1] = 1;
		dRyMatrix[1][ 2] = 0;
  
		dRyMatrix[2][ 0] = dRyMatrix2[1][0];
		dRyMatrix[2][ 1] = 0;
		dRyMatrix[2][ 2] = dRyMatrix2[1][1];
		
		// Rx embeds its 2x2 in rows and columns 1 and 2, with a 1 at [0][0].
		dRxMatrix[0][ 0] = 1;
		dRxMatrix[0][ 1] = 0;
		dRxMatrix[0][ 2] = 0;
 
		dRxMatrix[1][ 0] = 0;
		dRxMatrix[1][ 1] = dRxMatrix2[0][0];
		dRxMatrix[1][ 2] = dRxMatrix2[0][1];
  
		dRxMatrix[2][ 0] = 0;
		dRxMatrix[2][ 1] = dRxMatrix2[1][0];
		dRxMatrix[2][ 2] = dRxMatrix2[1][1];
		 
 
		// Left to right this is Rz·Ry·Rx, so a column vector is rotated by X first and Z last.
		// Swapping the factors changes the result, because matrix products do not commute.
		return MatrixMultiplicate(MatrixMultiplicate(dRzMatrix, dRyMatrix), dRxMatrix);
	}

	/**
	 * dR1 rotates about X, dR2 about Y and dR3 about Z, but the product is
	 * Rz(dR3)·Ry(dR2)·Rx(dR1). getAngelFormMatrixXYZRot321 reads the angles back in that same
	 * assignment.
	 */
	public static double[][] getMatrixFromAngelXYZRot321(dataAngel daAngel, boolean bInverse)
	{
		double[][]
		dRxMatrix2 = getXZMatrix(daAngel.dR1),
		dRyMatrix2 = getYMatrix(daAngel.dR2),
		dRzMatrix2 = getXZMatrix(daAngel.dR3);
		 
		if (bInverse)
		{
			dRxMatrix2 = inverseMatrix(dRxMatrix2);
			dRyMatrix2 = inverseMatrix(dRyMatrix2);
			dRzMatrix2 = inverseMatrix(dRzMatrix2);
		}
		
		double[][] dRxMatrix = new double[3][3];
 
		double[][] dRyMatrix = new double[3][3];
 
		double[][] dRzMatrix = new double[3][3];
		 
		dRxMatrix[0][ 0] = 1;
		dRxMatrix[0][ 1] = 0;
		dRxMatrix[0][ 2] = 0;

		dRxMatrix[1][ 0] = 0;
		dRxMatrix[1][ 1] = dRxMatrix2[0][0];
		dRxMatrix[1][ 2] = dRxMatrix2[0][1];

		dRxMatrix[2][ 0] = 0;
		dRxMatrix[2][ 1] = dRxMatrix2[1][0];
		dRxMatrix[2][ 2] = dRxMatrix2[1][1];

		dRyMatrix[0][ 0] = dRyMatrix2[0][0];
		dRyMatrix[0][ 1] = 0;
		dRyMatrix[0][ 2] = dRyMatrix2[0][1];
 
		dRyMatrix[1][ 0] = 0;
		dRyMatrix[1][ 1] = 1;
		dRyMatrix[1][ 2] = 0;
  
		dRyMatrix[2][ 0] = dRyMatrix2[1][0];
		dRyMatrix[2][ 1] = 0;
		dRyMatrix[2][ 2] = dRyMatrix2[1][1];
		
		dRzMatrix[0][ 0] = dRzMatrix2[0][0];
		dRzMatrix[0][ 1] = dRzMatrix2[0][1];
		dRzMatrix[0][ 2] = 0;

		dRzMatrix[1][ 0] = dRzMatrix2[1][0];
		dRzMatrix[1][ 1] = dRzMatrix2[1][1];
		dRzMatrix[1][ 2] = 0;

		dRzMatrix[2][ 0] = 0;
		dRzMatrix[2][ 1] = 0;
		dRzMatrix[2][ 2] = 1;

 
		// Same factor order as ZYX but with the angle roles swapped: Z takes dR3 and X takes dR1.
		return MatrixMultiplicate(MatrixMultiplicate(dRzMatrix, dRyMatrix), dRxMatrix);
	}

	/**
	 * Builds Rx(dR1)·Ry(dR2)·Rz(dR3) with angles in degrees. This is the convention the quaternion
	 * helpers and getScalarAngle convert through.
	 */
	public static double[][] getMatrixFromAngelXYZ(dataAngel daAngel, boolean bInverse)
	{
		double[][]
		dRxMatrix2 = getXZMatrix(daAngel.dR1),
		dRyMatrix2 = getYMatrix(daAngel.dR2),
		dRzMatrix2 = getXZMatrix(daAngel.dR3);
		 
		if (bInverse)
		{
			dRxMatrix2 = inverseMatrix(dRxMatrix2);
			dRyMatrix2 = inverseMatrix(dRyMatrix2);
			dRzMatrix2 = inverseMatrix(dRzMatrix2);
		}
		
		double[][] dRxMatrix = new double[3][3];
 
		double[][] dRyMatrix = new double[3][3];
 
		double[][] dRzMatrix = new double[3][3];
		 
		dRxMatrix[0][ 0] = 1;
		dRxMatrix[0][ 1] = 0;
		dRxMatrix[0][ 2] = 0;

		dRxMatrix[1][ 0] = 0;
		dRxMatrix[1][ 1] = dRxMatrix2[0][0];
		dRxMatrix[1][ 2] = dRxMatrix2[0][1];

		dRxMatrix[2][ 0] = 0;
		dRxMatrix[2][ 1] = dRxMatrix2[1][0];
		dRxMatrix[2][ 2] = dRxMatrix2[1][1];

		dRyMatrix[0][ 0] = dRyMatrix2[0][0];
		dRyMatrix[0][ 1] = 0;
		dRyMatrix[0][ 2] = dRyMatrix2[0][1];
 
		dRyMatrix[1][ 0] = 0;
		dRyMatrix[1][ 1] = 1;
		dRyMatrix[1][ 2] = 0;
  
		dRyMatrix[2][ 0] = dRyMatrix2[1][0];
		dRyMatrix[2][ 1] = 0;
		dRyMatrix[2][ 2] = dRyMatrix2[1][1];
		
		 
		dRzMatrix[0][ 0] = dRzMatrix2[0][0];
		dRzMatrix[0][ 1] = dRzMatrix2[0][1];
		dRzMatrix[0][ 2] = 0;

		dRzMatrix[1][ 0] = dRzMatrix2[1][0];
		dRzMatrix[1][ 1] = dRzMatrix2[1][1];
		dRzMatrix[1][ 2] = 0;

		dRzMatrix[2][ 0] = 0;
		dRzMatrix[2][ 1] = 0;
		dRzMatrix[2][ 2] = 1;

 
		// Product order X·Y·Z, so a column vector is rotated about Z first.
		return MatrixMultiplicate(MatrixMultiplicate(dRxMatrix, dRyMatrix), dRzMatrix);
	}

	/**
	 * Rz(dR1) · Ry(dR2) · Rz(dR3).
	 */
	public static double[][] getMatrixFromAngelZYZ(dataAngel daAngel, boolean bInverse)
	{
		// dR1 and dR3 both become rotations about Z, with dR2 about Y between them.
		double[][]
		dRz1Matrix2 = getXZMatrix(daAngel.dR1),
		dRyMatrix2 = getYMatrix(daAngel.dR2),
		dRz2Matrix2 = getXZMatrix(daAngel.dR3);
		 
		if (bInverse)
		{
			dRz1Matrix2 = inverseMatrix(dRz1Matrix2);
			dRyMatrix2 = inverseMatrix(dRyMatrix2);
			dRz2Matrix2 = inverseMatrix(dRz2Matrix2);
		}
		
		double[][] dRz2Matrix = new double[3][3];
 
		double[][] dRyMatrix = new double[3][3];
 
		double[][] dRz1Matrix = new double[3][3];
		 
		dRz1Matrix[0][ 0] = dRz1Matrix2[0][0];
		dRz1Matrix[0][ 1] = dRz1Matrix2[0][1];
		dRz1Matrix[0][ 2] = 0;

		dRz1Matrix[1][ 0] = dRz1Matrix2[1][0];
		dRz1Matrix[1][ 1] = dRz1Matrix2[1][1];
		dRz1Matrix[1][ 2] = 0;

		dRz1Matrix[2][ 0] = 0;
		dRz1Matrix[2][ 1] = 0;
		dRz1Matrix[2][ 2] = 1;

		dRyMatrix[0][ 0] = dRyMatrix2[0][0];
		dRyMatrix[0][ 1] = 0;
		dRyMatrix[0][ 2] = dRyMatrix2[0][1];
 
		dRyMatrix[1][ 0] = 0;
		dRyMatrix[1][ 1] = 1;
		dRyMatrix[1][ 2] = 0;
  
		dRyMatrix[2][ 0] = dRyMatrix2[1][0];
		dRyMatrix[2][ 1] = 0;
		dRyMatrix[2][ 2] = dRyMatrix2[1][1];
		
		dRz2Matrix[0][ 0] = dRz2Matrix2[0][0];
		dRz2Matrix[0][ 1] = dRz2Matrix2[0][1];
		dRz2Matrix[0][ 2] = 0;

		dRz2Matrix[1][ 0] = dRz2Matrix2[1][0];
		dRz2Matrix[1][ 1] = dRz2Matrix2[1][1];
		dRz2Matrix[1][ 2] = 0;

		dRz2Matrix[2][ 0] = 0;
		dRz2Matrix[2][ 1] = 0;
		dRz2Matrix[2][ 2] = 1;

 
		// Rz(dR1)·Ry(dR2)·Rz(dR3). When dR2 is 0, the two Z angles simply add, which is why
		// getAngelFormMatrixZYZ sets dR1 to 0 in that case.
		return MatrixMultiplicate(MatrixMultiplicate(dRz1Matrix, dRyMatrix), dRz2Matrix);
	}

	/**
	 * dR1 rotates about X, dR2 about Z and dR3 about Y, so getXZMatrix is called for the first two
	 * angles and getYMatrix for the third.
	 */
	public static double[][] getMatrixFromAngelXZY(dataAngel daAngel, boolean bInverse)
	{
		double[][]
		dRxMatrix2 = getXZMatrix(daAngel.dR1),
		dRzMatrix2 = getXZMatrix(daAngel.dR2),
		dRyMatrix2 = getYMatrix(daAngel.dR3);
		 
		if (bInverse)
		{
			dRxMatrix2 = inverseMatrix(dRxMatrix2);
			dRyMatrix2 = inverseMatrix(dRyMatrix2);
			dRzMatrix2 = inverseMatrix(dRzMatrix2);
		}
		
		double[][] dRxMatrix = new double[3][3];
 
		double[][] dRyMatrix = new double[3][3];
 
		double[][] dRzMatrix = new double[3][3];
		 
		dRxMatrix[0][ 0] = 1;
		dRxMatrix[0][ 1] = 0;
		dRxMatrix[0][ 2] = 0;

		dRxMatrix[1][ 0] = 0;
		dRxMatrix[1][ 1] = dRxMatrix2[0][0];
		dRxMatrix[1][ 2] = dRxMatrix2[0][1];

		dRxMatrix[2][ 0] = 0;
		dRxMatrix[2][ 1] = dRxMatrix2[1][0];
		dRxMatrix[2][ 2] = dRxMatrix2[1][1];

		dRyMatrix[0][ 0] = dRyMatrix2[0][0];
		dRyMatrix[0][ 1] = 0;
		dRyMatrix[0][ 2] = dRyMatrix2[0][1];
 
		dRyMatrix[1][ 0] = 0;
		dRyMatrix[1][ 1] = 1;
		dRyMatrix[1][ 2] = 0;
  
		dRyMatrix[2][ 0] = dRyMatrix2[1][0];
		dRyMatrix[2][ 1] = 0;
		dRyMatrix[2][ 2] = dRyMatrix2[1][1];
		
		dRzMatrix[0][ 0] = dRzMatrix2[0][0];
		dRzMatrix[0][ 1] = dRzMatrix2[0][1];
		dRzMatrix[0][ 2] = 0;

		dRzMatrix[1][ 0] = dRzMatrix2[1][0];
		dRzMatrix[1][ 1] = dRzMatrix2[1][1];
		dRzMatrix[1][ 2] = 0;

		dRzMatrix[2][ 0] = 0;
		dRzMatrix[2][ 1] = 0;
		dRzMatrix[2][ 2] = 1;

 
		// Product Rx·Rz·Ry. getAngelFormMatrixXZY reads dR2 from entry [0][1], which equals
		// -sin(dR2) in this product.
		return MatrixMultiplicate(MatrixMultiplicate(dRxMatrix, dRzMatrix), dRyMatrix);
	}

	/**
	 * dR1 rotates about Z, dR2 about X and dR3 about Y, with angles in degrees.
	 */
	public static double[][] getMatrixFromAngelZXY(dataAngel daAngel, boolean bInverse)
	{
		double[][]
		dRzMatrix2 = getXZMatrix(daAngel.dR1),
		dRxMatrix2 = getXZMatrix(daAngel.dR2),
		dRyMatrix2 = getYMatrix(daAngel.dR3);
		 
		if (bInverse)
		{
			dRxMatrix2 = inverseMatrix(dRxMatrix2);
			dRyMatrix2 = inverseMatrix(dRyMatrix2);
			dRzMatrix2 = inverseMatrix(dRzMatrix2);
		}
		
		double[][] dRxMatrix = new double[3][3];
 
		double[][] dRyMatrix = new double[3][3];
 
		double[][] dRzMatrix = new double[3][3];
		 
		dRxMatrix[0][ 0] = 1;
		dRxMatrix[0][ 1] = 0;
		dRxMatrix[0][ 2] = 0;

		dRxMatrix[1][ 0] = 0;
		dRxMatrix[1][ 1] = dRxMatrix2[0][0];
		dRxMatrix[1][ 2] = dRxMatrix2[0][1];

		dRxMatrix[2][ 0] = 0;
		dRxMatrix[2][ 1] = dRxMatrix2[1][0];
		dRxMatrix[2][ 2] = dRxMatrix2[1][1];

		dRyMatrix[0][ 0] = dRyMatrix2[0][0];
		dRyMatrix[0][ 1] = 0;
		dRyMatrix[0][ 2] = dRyMatrix2[0][1];
 
		dRyMatrix[1][ 0] = 0;
		dRyMatrix[1][ 1] = 1;
		dRyMatrix[1][ 2] = 0;
  
		dRyMatrix[2][ 0] = dRyMatrix2[1][0];
		dRyMatrix[2][ 1] = 0;
		dRyMatrix[2][ 2] = dRyMatrix2[1][1];
		 
		dRzMatrix[0][ 0] = dRzMatrix2[0][0];
		dRzMatrix[0][ 1] = dRzMatrix2[0][1];
		dRzMatrix[0][ 2] = 0;

		dRzMatrix[1][ 0] = dRzMatrix2[1][0];
		dRzMatrix[1][ 1] = dRzMatrix2[1][1];
		dRzMatrix[1][ 2] = 0;

		dRzMatrix[2][ 0] = 0;
		dRzMatrix[2][ 1] = 0;
		dRzMatrix[2][ 2] = 1;

 
		// Product Rz·Rx·Ry, which matches the entries that getAngelFormMatrixZXY reads back.
		return MatrixMultiplicate(MatrixMultiplicate(dRzMatrix, dRxMatrix), dRyMatrix);
	}

	/**
	 * dR1 rotates about Y, dR2 about Z and dR3 about X.
	 */
	public static double[][] getMatrixFromAngelYZX(dataAngel daAngel, boolean bInverse)
	{
		double[][]
		dRyMatrix2 = getYMatrix(daAngel.dR1),
		dRzMatrix2 = getXZMatrix(daAngel.dR2),
		dRxMatrix2 = getXZMatrix(daAngel.dR3);
		 
		if (bInverse)
		{
			dRxMatrix2 = inverseMatrix(dRxMatrix2);
			dRyMatrix2 = inverseMatrix(dRyMatrix2);
			dRzMatrix2 = inverseMatrix(dRzMatrix2);
		}
		
		double[][] dRxMatrix = new double[3][3];
 
		double[][] dRyMatrix = new double[3][3];
 
		double[][] dRzMatrix = new double[3][3];
		 
		dRxMatrix[0][ 0] = 1;
		dRxMatrix[0][ 1] = 0;
		dRxMatrix[0][ 2] = 0;

		dRxMatrix[1][ 0] = 0;
		dRxMatrix[1][ 1] = dRxMatrix2[0][0];
		dRxMatrix[1][ 2] = dRxMatrix2[0][1];

		dRxMatrix[2][ 0] = 0;
		dRxMatrix[2][ 1] = dRxMatrix2[1][0];
		dRxMatrix[2][ 2] = dRxMatrix2[1][1];

		dRyMatrix[0][ 0] = dRyMatrix2[0][0];
		dRyMatrix[0][ 1] = 0;
		dRyMatrix[0][ 2] = dRyMatrix2[0][1];
 
		dRyMatrix[1][ 0] = 0;
		dRyMatrix[1][ 1] = 1;
		dRyMatrix[1][ 2] = 0;
  
		dRyMatrix[2][ 0] = dRyMatrix2[1][0];
		dRyMatrix[2][ 1] = 0;
		dRyMatrix[2][ 2] = dRyMatrix2[1][1];
		 
		dRzMatrix[0][ 0] = dRzMatrix2[0][0];
		dRzMatrix[0][ 1] = dRzMatrix2[0][1];
		dRzMatrix[0][ 2] = 0;

		dRzMatrix[1][ 0] = dRzMatrix2[1][0];
		dRzMatrix[1][ 1] = dRzMatrix2[1][1];
		dRzMatrix[1][ 2] = 0;

		dRzMatrix[2][ 0] = 0;
		dRzMatrix[2][ 1] = 0;
		dRzMatrix[2][ 2] = 1;

 
		// Product Ry·Rz·Rx.
		return MatrixMultiplicate(MatrixMultiplicate(dRyMatrix, dRzMatrix), dRxMatrix);
	}

	/**
	 * dR1 rotates about Y, dR2 about X and dR3 about Z.
	 */
	public static double[][] getMatrixFromAngelYXZ(dataAngel daAngel, boolean bInverse)
	{
		double[][]
		dRyMatrix2 = getYMatrix(daAngel.dR1),
		dRxMatrix2 = getXZMatrix(daAngel.dR2),
		dRzMatrix2 = getXZMatrix(daAngel.dR3);
		 
		if (bInverse)
		{
			dRxMatrix2 = inverseMatrix(dRxMatrix2);
			dRyMatrix2 = inverseMatrix(dRyMatrix2);
			dRzMatrix2 = inverseMatrix(dRzMatrix2);
		}
		
		double[][] dRxMatrix = new double[3][3];
 
		double[][] dRyMatrix = new double[3][3];
 
		double[][] dRzMatrix = new double[3][3];
		 
		dRxMatrix[0][ 0] = 1;
		dRxMatrix[0][ 1] = 0;
		dRxMatrix[0][ 2] = 0;

		dRxMatrix[1][ 0] = 0;
		dRxMatrix[1][ 1] = dRxMatrix2[0][0];
		dRxMatrix[1][ 2] = dRxMatrix2[0][1];

		dRxMatrix[2][ 0] = 0;
		dRxMatrix[2][ 1] = dRxMatrix2[1][0];
		dRxMatrix[2][ 2] = dRxMatrix2[1][1];

		dRyMatrix[0][ 0] = dRyMatrix2[0][0];
		dRyMatrix[0][ 1] = 0;
		dRyMatrix[0][ 2] = dRyMatrix2[0][1];
 
		dRyMatrix[1][ 0] = 0;
		dRyMatrix[1][ 1] = 1;
		dRyMatrix[1][ 2] = 0;
  
		dRyMatrix[2][ 0] = dRyMatrix2[1][0];
		dRyMatrix[2][ 1] = 0;
		dRyMatrix[2][ 2] = dRyMatrix2[1][1];
		
		dRzMatrix[0][ 0] = dRzMatrix2[0][0];
		dRzMatrix[0][ 1] = dRzMatrix2[0][1];
		dRzMatrix[0][ 2] = 0;

		dRzMatrix[1][ 0] = dRzMatrix2[1][0];
		dRzMatrix[1][ 1] = dRzMatrix2[1][1];
		dRzMatrix[1][ 2] = 0;

		dRzMatrix[2][ 0] = 0;
		dRzMatrix[2][ 1] = 0;
		dRzMatrix[2][ 2] = 1;

 
		// Product Ry·Rx·Rz.
		return MatrixMultiplicate(MatrixMultiplicate(dRyMatrix, dRxMatrix), dRzMatrix);
	}

	/**
	 * Reads ZYX angles in degrees from the top-left 3x3, so a 4x4 pose matrix can be passed
	 * directly. dR1 and dR3 come from atan2 and lie in (-180, 180].
	 */
	public static dataAngel getAngelFormMatrixZYX(double[][] dMatrix)
	{
		dataAngel daAngel = new dataAngel();
 
		daAngel.dR1 = Math.atan2(dMatrix[1][0], dMatrix[0][0])  * 180 / Math.PI;
		// m[2][0] = -sin(dR2), and the square root stands in for cos(dR2), which limits dR2 to
		// [-90, 90]. A value of |m[2][0]| greater than 1 makes the root NaN, and dR2 with it.
		daAngel.dR2 = Math.atan2(-dMatrix[2][0], Math.sqrt(1-Math.pow(dMatrix[2][0], 2))) * 180 / Math.PI;
		daAngel.dR3 = Math.atan2(dMatrix[2][1], dMatrix[2][2]) * 180 / Math.PI;
		return daAngel;
	}

	/**
	 * Reads the Rot321 angles back: dR2 comes from asin of m[2][0], dR1 from row 2 and dR3 from
	 * column 0.
	 */
	public static dataAngel getAngelFormMatrixXYZRot321(double[][] dMatrix)
	{
		dataAngel daAngel = new dataAngel();

		// Clamps m[2][0] into [-1, 1] before the asin, so rounding just past 1 gives ±90 instead
		// of NaN. The clamp is written into the caller's array.
		if(dMatrix[2][0] > 1)
		{
			dMatrix[2][0] = 1;
		}
		else if (dMatrix[2][0] < -1)
		{
			dMatrix[2][0] = -1;
		}

		daAngel.dR2= -(Math.asin(dMatrix[2][0]))* 180 / Math.PI;
		daAngel.dR1 = Math.atan2(dMatrix[2][1], dMatrix[2][2]) * 180 / Math.PI;
		daAngel.dR3 = Math.atan2(dMatrix[1][0], dMatrix[0][0]) * 180 / Math.PI;
		return daAngel;
	}

	/**
	 * For Rx·Ry·Rz, m[0][2] = sin(dR2). dR1 comes from the rest of column 2 and dR3 from the rest
	 * of row 0.
	 */
	public static dataAngel getAngelFormMatrixXYZ(double[][] dMatrix)
	{
		dataAngel daAngel = new dataAngel();
 
		daAngel.dR1 = Math.atan2(-dMatrix[1][2], dMatrix[2][2])  * 180 / Math.PI;
		// The atan2 with sqrt(1 - m02²) acts as asin, limiting dR2 to [-90, 90].
		daAngel.dR2 = Math.atan2(dMatrix[0][2], Math.sqrt(1-Math.pow(dMatrix[0][2], 2))) * 180 / Math.PI;
		daAngel.dR3 = Math.atan2(-dMatrix[0][1], dMatrix[0][0]) * 180 / Math.PI;

		return daAngel;
	}

	/**
	 * Reads ZYZ angles: dR2 from m[2][2] = cos(dR2), dR1 from column 2, and dR3 from the first two
	 * rows once dR1 is known.
	 */
	public static dataAngel getAngelFormMatrixZYZ(double[][] dMatrix)
	{
		dataAngel daAngel = new dataAngel();
 
		// Clamps m[2][2] into [-1, 1] in the caller's array, so that acos below never sees a value
		// just outside its domain.
		if(dMatrix[2][2] > 1)
		{
			dMatrix[2][2] = 1;
		}
		else if (dMatrix[2][2] < -1)
		{
			dMatrix[2][2] = -1;
		}

		// acos yields dR2 in [0, 180] degrees. For example, m[2][2] = 0 gives 90.
		daAngel.dR2 = Math.acos(dMatrix[2][2]) * 180 / Math.PI;
		// Both column-2 entries are exactly 0 when dR2 is 0 or 180. dR1 and dR3 are then not
		// separable, so dR1 is set to 0 and the whole Z rotation ends up in dR3.
		if (dMatrix[0][2] == 0 && dMatrix[1][2] == 0)
		{
			daAngel.dR1 = 0;
		}
		else
		{
			double dTemp1;

			// Multiplying both atan2 arguments by the sign of sin(dR2) turns the quadrant around
			// when that sine is negative. With dR2 taken from acos, the sine is non-negative, and
			// the factor stays 1.
			if(Math.sin((daAngel.dR2 * Math.PI) / 180) < 0)
			{
				dTemp1 = -1;
			}
			else{
				dTemp1 = 1;
			}
			
			daAngel.dR1 = Math.atan2(dMatrix[1][2] * dTemp1, dMatrix[0][2] * dTemp1) * 180 / Math.PI;
		}
		// Removes the dR1 rotation from rows 0 and 1 and takes the angle of what remains. For the
		// identity, dR1 = 0 and this is atan2(m10, m11) = atan2(0, 1) = 0.
		daAngel.dR3 = Math.atan2((Math.cos((daAngel.dR1 * Math.PI) / 180) * dMatrix[1][0]) - (Math.sin((daAngel.dR1 * Math.PI) / 180) * dMatrix[0][0]), (Math.cos((daAngel.dR1 * Math.PI) / 180) * dMatrix[1][1]) - (Math.sin((daAngel.dR1 * Math.PI) / 180) * dMatrix[0][1])) * 180 / Math.PI;
		return daAngel;
	}

	/**
	 * For Rx·Rz·Ry, m[0][1] = -sin(dR2). dR1 comes from m21/m11 and dR3 from m02/m00.
	 */
	public static dataAngel getAngelFormMatrixXZY(double[][] dMatrix)
	{
		dataAngel daAngel = new dataAngel();
 
		daAngel.dR1 = Math.atan2(dMatrix[2][1], dMatrix[1][1])  * 180 / Math.PI;
		daAngel.dR2 = Math.atan2(-dMatrix[0][1], Math.sqrt(1-Math.pow(dMatrix[0][1], 2))) * 180 / Math.PI;
		daAngel.dR3 = Math.atan2(dMatrix[0][2], dMatrix[0][0]) * 180 / Math.PI;

		return daAngel;
	}
	
	/**
	 * For Rz·Rx·Ry, m[2][1] = sin(dR2). dR1 comes from -m01/m11 and dR3 from -m20/m22.
	 */
	public static dataAngel getAngelFormMatrixZXY(double[][] dMatrix)
	{
		dataAngel daAngel = new dataAngel();

		daAngel.dR1 = Math.atan2(-dMatrix[0][1], dMatrix[1][1]) * 180 / Math.PI;
		daAngel.dR2 = Math.atan2(dMatrix[2][1], Math.sqrt(1-Math.pow(dMatrix[2][1], 2))) * 180 / Math.PI;
		daAngel.dR3 = Math.atan2(-dMatrix[2][0], dMatrix[2][2]) * 180 / Math.PI;

		return daAngel;
	}
	
	/**
	 * For Ry·Rx·Rz, m[1][2] = -sin(dR2). dR1 comes from m02/m22 and dR3 from m10/m11.
	 */
	public static dataAngel getAngelFormMatrixYXZ(double[][] dMatrix)
	{
		dataAngel daAngel = new dataAngel();

		daAngel.dR1 = Math.atan2(dMatrix[0][2], dMatrix[2][2]) * 180 / Math.PI;
		daAngel.dR2 = Math.atan2(-dMatrix[1][2], Math.sqrt(1-Math.pow(dMatrix[1][2], 2))) * 180 / Math.PI;
		daAngel.dR3 = Math.atan2(dMatrix[1][0], dMatrix[1][1]) * 180 / Math.PI;
				
		return daAngel;
	}
	
	/**
	 * For Ry·Rz·Rx, m[1][0] = sin(dR2). dR1 comes from -m20/m00 and dR3 from -m12/m11.
	 */
	public static dataAngel getAngelFormMatrixYZX(double[][] dMatrix)
	{
		dataAngel daAngel = new dataAngel();

		daAngel.dR1 = Math.atan2(-dMatrix[2][0], dMatrix[0][0]) * 180 / Math.PI;
		daAngel.dR2 = Math.atan2(dMatrix[1][0], Math.sqrt(1-Math.pow(dMatrix[1][0], 2))) * 180 / Math.PI;
		daAngel.dR3 = Math.atan2(-dMatrix[1][2], dMatrix[1][1]) * 180 / Math.PI;

		return daAngel;
	}
	
	/**
	 * Returns true when -asin(dCheckValue / cos(dValue°)) is not negative, that is when the
	 * quotient is 0 or less. For example, (0.5, 0) gives -30° and false. A quotient beyond ±1
	 * makes asin NaN, the < test fails, and the result is true.
	 */
	public static boolean getPositiveFromValue(double dCheckValue, double dValue)
	{
		return (-Math.asin(dCheckValue / Math.cos((dValue * Math.PI) / 180)) * 180 / Math.PI) < 0?false:true;
	}

	/**
	 * Combines a 3x3 rotation and a position of at least three entries into a homogeneous 4x4 with
	 * bottom row (0, 0, 0, 1). Only the top-left 3x3 of dAngelMatrix is read.
	 */
	public static double[][] getPosMatrix(double[][] dAngelMatrix,
										  double[] dPosition)
	{
		double[][] dMatrix = new double[4][4];
		
		for (int i = 0;i < 3;i++)
		{
			for (int n = 0;n < 3;n++)
			{
				dMatrix[i][ n] = dAngelMatrix[i][ n];
			}
		}
  
		for (int i = 0;i < 3;i++)
		{
			dMatrix[3][ i] = 0;
			dMatrix[i][ 3] = dPosition[i];
		}
  
		dMatrix[3][ 3] = 1;
 
		return dMatrix;
	}

	/**
	 * Right-handed cross product, for example (1, 0, 0) × (0, 1, 0) = (0, 0, 1). It returns null
	 * when either argument is null.
	 */
	public static dataPos getCrossProduct(dataPos dVec1,
										  dataPos dVec2)
	{
		dataPos dReturn;
		
		if (dVec1 != null && dVec2 != null)
		{
			dReturn = new dataPos();
	
			dReturn.dX = (dVec1.dY * dVec2.dZ) - (dVec1.dZ * dVec2.dY);
			dReturn.dY = (dVec1.dZ * dVec2.dX) - (dVec1.dX * dVec2.dZ);
			dReturn.dZ = (dVec1.dX * dVec2.dY) - (dVec1.dY * dVec2.dX);
		}
		else
		{
			dReturn = null;
		}
		
		return dReturn;
	}
	
	/**
	 * Requires an array of exactly two elements, which must not be null themselves. It adds them
	 * and scales the sum by cos(dSkalar) with dSkalar in degrees. For example, (1, 2, 3) and (3,
	 * 2, 1) with 60 give (2, 2, 2). Any other length, or a null array, returns null.
	 */
	public static dataPos getPosWithSkalar(dataPos[] daPos,
		    							   double dSkalar)
	{
		dataPos daReturn;
		
		if (daPos != null && daPos.length == 2)
		{
			daReturn = new dataPos();
			daReturn.dX = (daPos[0].dX + daPos[1].dX) * Math.cos((dSkalar * Math.PI) / 180);
			daReturn.dY = (daPos[0].dY + daPos[1].dY) * Math.cos((dSkalar * Math.PI) / 180);
			daReturn.dZ = (daPos[0].dZ + daPos[1].dZ) * Math.cos((dSkalar * Math.PI) / 180);
		}
		else
		{
			daReturn = null;
		}
		
		return daReturn;
	}

	/**
	 * Angle in degrees between two orientations. Each orientation is converted to XYZ, used to
	 * rotate the fixed offset (100, 100, 100), and the two resulting vectors are compared. Null
	 * input returns 0.
	 */
	public static double getScalarAngle(dataAngel daVec1In,
										dataAngel daVec2In,
										int iEuler)
	{
		double dReturn;
		
		if (daVec1In != null && daVec2In != null)
		{
			// New dataAngel values are built from three zeros and the input's three angles, so
			// only the orientation affects the outcome and the inputs are not changed.
			dataAngel daVec1 = new dataAngel(0,0,0,daVec1In.dR1,daVec1In.dR2,daVec1In.dR3);
			dataAngel daVec2 = new dataAngel(0,0,0,daVec2In.dR1,daVec2In.dR2,daVec2In.dR3);

			// For I_QUATAN the angles pass through dataQuatan before being read back as XYZ. Other
			// codes go through convertVector, which rounds the angles to three decimals.
			if (iEuler == Matrix.I_QUATAN)
			{
				daVec1 = Matrix.convertQuatanToAngel(
						 dataQuatan.getDataQuatanFromDataAngel(daVec1),
						 Matrix.I_XYZ);
				daVec2 = Matrix.convertQuatanToAngel(
						 dataQuatan.getDataQuatanFromDataAngel(daVec2),
						 Matrix.I_XYZ);
			}
			else
			{
				daVec1 = Matrix.convertVector(daVec1,
											  iEuler,
											  Matrix.I_XYZ);
				daVec2 = Matrix.convertVector(daVec2,
											  iEuler,
											  Matrix.I_XYZ);
				
			}
			
			// Composing with a pose that has translation (100, 100, 100) and no rotation gives the
			// translation R·(100, 100, 100) plus the (zero) own position. So the compared vectors
			// are that offset rotated by each orientation.
			dataPos daPos1 = dataPos.getDataPosFromdataAngel(Matrix.addVectors(daVec1,
																			   new dataAngel(100,100,100,0,0,0),
																			   Matrix.I_XYZ));
			dataPos daPos2 = dataPos.getDataPosFromdataAngel(Matrix.addVectors(daVec2,
																			   new dataAngel(100,100,100,0,0,0),
																			   Matrix.I_XYZ));

			double dSkalar = Matrix.getScalarProduct(daPos1,daPos2);

			// acos of the normalised dot product gives [0, π], which is converted to degrees. For
			// example, a zero rotation against XYZ dR3 = 90 compares (100, 100, 100) with (-100,
			// 100, 100), giving cos = 1/3 and about 70.53°.
			dSkalar = Math.acos(dSkalar / (Math.sqrt(
									   Math.pow(daPos1.dX,2) +
									   Math.pow(daPos1.dY,2) +
									   Math.pow(daPos1.dZ,2)) *
									   Math.sqrt(
									   Math.pow(daPos2.dX,2) +
									   Math.pow(daPos2.dY,2) +
									   Math.pow(daPos2.dZ,2))));
			
			dReturn = (180 * dSkalar) / Math.PI;
		}
		else
		{
			dReturn = 0;
		}
		
		return dReturn;
	}

	/**
	 * Angle in degrees between two vectors. (1, 0, 0) and (0, 1, 0) give a dot product of 0 and so
	 * 90. A zero-length vector makes the quotient 0/0, and the result is NaN. Null input returns
	 * 0.
	 */
	public static double getScalarAngle(dataPos dVec1,
										dataPos dVec2)
	{
		double dReturn;
		
		if (dVec1 != null && dVec2 != null)
		{
			double dSkalar = Matrix.getScalarProduct(dVec1,dVec2);

			dSkalar = Math.acos(dSkalar / (Math.sqrt(
									   Math.pow(dVec1.dX,2) +
									   Math.pow(dVec1.dY,2) +
									   Math.pow(dVec1.dZ,2)) *
									   Math.sqrt(
									   Math.pow(dVec2.dX,2) +
									   Math.pow(dVec2.dY,2) +
									   Math.pow(dVec2.dZ,2))));
			
			dReturn = (180 * dSkalar) / Math.PI;
		}
		else
		{
			dReturn = 0;
		}
		
		return dReturn;
	}
	
	/**
	 * Dot product x·x' + y·y' + z·z'. A null argument yields 0, so callers cannot tell it apart
	 * from perpendicular vectors.
	 */
	public static double getScalarProduct(dataPos dVec1,
										  dataPos dVec2)
	{
		double dReturn;
		
		if (dVec1 != null && dVec2 != null)
		{
			dReturn = (dVec1.dX * dVec2.dX) +
					  (dVec1.dY * dVec2.dY) +
					  (dVec1.dZ * dVec2.dZ);
		}
		else
		{
			dReturn = 0;
		}
		
		return dReturn;
	}

	/**
	 * Divides each component by the vector's length, so (3, 0, 4) becomes (0.6, 0, 0.8). A zero
	 * vector gives NaN components, and null gives null.
	 */
	public static dataPos getNominalVector(dataPos dVec)
	{
		dataPos dReturn;
		
		if (dVec == null)
		{
			dReturn = null;
		}
		else
		{
			dReturn = new dataPos();
	
			dReturn.dX = dVec.dX / Math.sqrt(Math.pow(dVec.dX,2) + Math.pow(dVec.dY,2) + Math.pow(dVec.dZ,2));
			dReturn.dY = dVec.dY / Math.sqrt(Math.pow(dVec.dX,2) + Math.pow(dVec.dY,2) + Math.pow(dVec.dZ,2));
			dReturn.dZ = dVec.dZ / Math.sqrt(Math.pow(dVec.dX,2) + Math.pow(dVec.dY,2) + Math.pow(dVec.dZ,2));
		}
		
		return dReturn;
	}

	/**
	 * Same as getNominalVector but scaled to dLength. (3, 0, 4) with 10 gives (6, 0, 8). A
	 * negative length reverses the direction.
	 */
	public static dataPos getNominalVector(dataPos dVec,
										   double dLength)
	{
		dataPos dReturn;
		
		if (dVec == null)
		{
			dReturn = null;
		}
		else
		{
			dReturn = new dataPos();
	
			dReturn.dX = (dVec.dX / Math.sqrt(Math.pow(dVec.dX,2) + Math.pow(dVec.dY,2) + Math.pow(dVec.dZ,2))) * dLength;
			dReturn.dY = (dVec.dY / Math.sqrt(Math.pow(dVec.dX,2) + Math.pow(dVec.dY,2) + Math.pow(dVec.dZ,2))) * dLength;
			dReturn.dZ = (dVec.dZ / Math.sqrt(Math.pow(dVec.dX,2) + Math.pow(dVec.dY,2) + Math.pow(dVec.dZ,2))) * dLength;
		}
		
		return dReturn;
	}
   	
	/**
	 * Plain 3x3 product. Only indices 0 to 2 are read, so 4x4 arguments are accepted and their
	 * top-left blocks multiplied.
	 */
	public static double[][] MatrixMultiplicate (double[][] matrix1,
												 double[][] matrix2)
	{
		double[][] dMatrix = new double[3][3];

		dMatrix[0][ 0] = (matrix1[0][ 0] * matrix2[0][ 0]) + (matrix1[0][ 1] * matrix2[1][ 0]) + (matrix1[0][ 2] * matrix2[2][ 0]);
		dMatrix[0][ 1] = (matrix1[0][ 0] * matrix2[0][ 1]) + (matrix1[0][ 1] * matrix2[1][ 1]) + (matrix1[0][ 2] * matrix2[2][ 1]);
		dMatrix[0][ 2] = (matrix1[0][ 0] * matrix2[0][ 2]) + (matrix1[0][ 1] * matrix2[1][ 2]) + (matrix1[0][ 2] * matrix2[2][ 2]);
  
		dMatrix[1][ 0] = (matrix1[1][ 0] * matrix2[0][ 0]) + (matrix1[1][ 1] * matrix2[1][ 0]) + (matrix1[1][ 2] * matrix2[2][ 0]);
		dMatrix[1][ 1] = (matrix1[1][ 0] * matrix2[0][ 1]) + (matrix1[1][ 1] * matrix2[1][ 1]) + (matrix1[1][ 2] * matrix2[2][ 1]);
		dMatrix[1][ 2] = (matrix1[1][ 0] * matrix2[0][ 2]) + (matrix1[1][ 1] * matrix2[1][ 2]) + (matrix1[1][ 2] * matrix2[2][ 2]);
 
		dMatrix[2][ 0] = (matrix1[2][ 0] * matrix2[0][ 0]) + (matrix1[2][ 1] * matrix2[1][ 0]) + (matrix1[2][ 2] * matrix2[2][ 0]);
		dMatrix[2][ 1] = (matrix1[2][ 0] * matrix2[0][ 1]) + (matrix1[2][ 1] * matrix2[1][ 1]) + (matrix1[2][ 2] * matrix2[2][ 1]);
		dMatrix[2][ 2] = (matrix1[2][ 0] * matrix2[0][ 2]) + (matrix1[2][ 1] * matrix2[1][ 2]) + (matrix1[2][ 2] * matrix2[2][ 2]);
		
		return dMatrix;  
	}

	/**
	 * Full 4x4 product, computed one result column i per pass. Composing two getPosMatrix poses
	 * T1·T2 gives rotation R1·R2 and translation R1·t2 + t1.
	 */
	public static double[][] MatrixMultiplicate4 (double[][] matrix1,
 												  double[][] matrix2)
	{
		double[][] dMatrix = new double[4][4];

		for (int i = 0;i < 4;i++)
		{
			dMatrix[0][ i] = (matrix1[0][ 0] * matrix2[0][ i]) + (matrix1[0][ 1] * matrix2[1][ i]) + (matrix1[0][ 2] * matrix2[2][ i]) + (matrix1[0][ 3] * matrix2[3][ i]);
  
			dMatrix[1][ i] = (matrix1[1][ 0] * matrix2[0][ i]) + (matrix1[1][ 1] * matrix2[1][ i]) + (matrix1[1][ 2] * matrix2[2][ i]) + (matrix1[1][ 3] * matrix2[3][ i]);
   
			dMatrix[2][ i] = (matrix1[2][ 0] * matrix2[0][ i]) + (matrix1[2][ 1] * matrix2[1][ i]) + (matrix1[2][ 2] * matrix2[2][ i]) + (matrix1[2][ 3] * matrix2[3][ i]);
    
			dMatrix[3][ i] = (matrix1[3][ 0] * matrix2[0][ i]) + (matrix1[3][ 1] * matrix2[1][ i]) + (matrix1[3][ 2] * matrix2[2][ i]) + (matrix1[3][ 3] * matrix2[3][ i]);
      	}
  
		return dMatrix;
	}

	/**
	 * 2x2 rotation by dXZ degrees. At 90 it is about [[0, -1], [1, 0]].
	 */
	private static double[][] getXZMatrix(double dXZ)
	{
		double[][] dMatrix = new double[2][2];

		dMatrix[0][ 0] = Math.cos((dXZ * Math.PI) / 180);
		dMatrix[0][ 1] = Math.sin((dXZ * Math.PI) / 180) * -1;
		dMatrix[1][ 0] = Math.sin((dXZ * Math.PI) / 180);
		dMatrix[1][ 1] = Math.cos((dXZ * Math.PI) / 180);
  
		return dMatrix;
	}

	/**
	 * 2x2 block for a Y rotation, with the sine signs opposite to getXZMatrix so that the corner
	 * placement gives the Y-axis rotation.
	 */
	private static double[][] getYMatrix(double dY)
	{
		double[][] dMatrix = new double[2][2];
  
		dMatrix[0][ 0] = Math.cos((dY * Math.PI) / 180);
		dMatrix[0][ 1] = Math.sin((dY * Math.PI) / 180);
		dMatrix[1][ 0] = Math.sin((dY * Math.PI) / 180) * -1;
		dMatrix[1][ 1] = Math.cos((dY * Math.PI) / 180);

		return dMatrix;
	 }

	/**
	 * Inverts a 2x2 through its determinant ad - bc. The two off-diagonal entries use bc - ad,
	 * which supplies their minus sign. For a rotation the determinant is 1, so the result is the
	 * transpose: 90° [[0, -1], [1, 0]] becomes [[0, 1], [-1, 0]].
	 */
	private static double[][] inverseMatrix(double[][] dMatrix)
	{
		double[][] dInvMatrix = new double[2][2];
		
		dInvMatrix[0][ 0] = (dMatrix[1][ 1]) / (dMatrix[0][ 0] * dMatrix[1][ 1] - dMatrix[0][ 1] * dMatrix[1][ 0]);
		dInvMatrix[0][ 1] = (dMatrix[0][ 1]) / (dMatrix[0][ 1] * dMatrix[1][ 0] - dMatrix[0][ 0] * dMatrix[1][ 1]);
		dInvMatrix[1][ 0] = (dMatrix[1][ 0]) / (dMatrix[0][ 1] * dMatrix[1][ 0] - dMatrix[0][ 0] * dMatrix[1][ 1]);
		dInvMatrix[1][ 1] = (dMatrix[0][ 0]) / (dMatrix[0][ 0] * dMatrix[1][ 1] - dMatrix[0][ 1] * dMatrix[1][ 0]);
  
		return dInvMatrix;
	}

	// Quaternion aus der Rotationsmatrix, Vorzeichen aus den Nebendiagonalen
	
	private static dataQuatan getQuatanFromMatrix(double[][] dMatrix)
	{
		// Fills dq1 to dq4 from the matrix. dq1 is the scalar part and always non-negative, while
		// the signs of dq2 to dq4 follow the off-diagonal differences. Position fields are left to
		// the caller.
		dataQuatan daQuatan = new dataQuatan();

		// Each component's magnitude comes from a sum of diagonal entries. The identity gives (1,
		// 0, 0, 0), and Rz(90°) gives dq1 = dq4 = √2/2 ≈ 0.7071 with dq2 = dq3 = 0.
		daQuatan.dq1 = Math.sqrt(1+dMatrix[0][0]+dMatrix[1][1]+dMatrix[2][2])/2;
		daQuatan.dq2 = Math.sqrt(1+dMatrix[0][0]-dMatrix[1][1]-dMatrix[2][2])/2;
		daQuatan.dq3 = Math.sqrt(1-dMatrix[0][0]+dMatrix[1][1]-dMatrix[2][2])/2;
		daQuatan.dq4 = Math.sqrt(1-dMatrix[0][0]-dMatrix[1][1]+dMatrix[2][2])/2;
		
		// A difference of 0 leaves the component positive. A NaN magnitude fails both comparisons,
		// stays NaN here, and is set to 0 further down.
		if((dMatrix[2][1]-dMatrix[1][2]) < 0)
		{
			if(daQuatan.dq2 > 0)
			{
				daQuatan.dq2 *= -1;
			}
		}
		else
		{
			if(daQuatan.dq2 < 0)
			{
				daQuatan.dq2 *= -1;
			}
		}

		if((dMatrix[0][2]-dMatrix[2][0]) < 0)
		{
			if(daQuatan.dq3 > 0)
			{
				daQuatan.dq3 *= -1;
			}
		}
		else
		{
			if(daQuatan.dq3 < 0)
			{
				daQuatan.dq3 *= -1;
			}
		}
		
		if((dMatrix[1][0]-dMatrix[0][1]) < 0)
		{
			if(daQuatan.dq4 > 0)
			{
				daQuatan.dq4 *= -1;
			}
		}
		else
		{
			if(daQuatan.dq4 < 0)
			{
				daQuatan.dq4 *= -1;
			}
		}

		// A diagonal sum just below -1 due to rounding gives sqrt of a negative number, which is
		// NaN. Setting it to 0 keeps such values out of later arithmetic.
		if(Double.isNaN(daQuatan.dq1))
		{
			daQuatan.dq1 = 0;
		}

		if(Double.isNaN(daQuatan.dq2))
		{
			daQuatan.dq2 = 0;
		}

		if(Double.isNaN(daQuatan.dq3))
		{
			daQuatan.dq3= 0;
		}

		if(Double.isNaN(daQuatan.dq4))
		{
			daQuatan.dq4 = 0;
		}

		return daQuatan;
	}
	
	/**
	 * Rotation matrix of the quaternion, with dq1 as scalar part. (0.7071, 0, 0, 0.7071) gives
	 * Rz(90°). A non-unit quaternion gives a matrix scaled by its squared norm, since every entry
	 * is quadratic in the components.
	 */
	private static double[][] getMatrixFromQuartan(dataQuatan daQuatan)
	{
		double[][] dMatrix = new double[3][3];

		// For (1, 0, 0, 0) the diagonal is 1 and all off-diagonal products are 0, giving the
		// identity.
		dMatrix[0][ 0]=Math.pow(daQuatan.dq1,2)+Math.pow(daQuatan.dq2,2)-Math.pow(daQuatan.dq3,2)-Math.pow(daQuatan.dq4,2);
		dMatrix[0][ 1]=2*(daQuatan.dq2 * daQuatan.dq3 - daQuatan.dq1 * daQuatan.dq4);
		dMatrix[0][ 2]=2*(daQuatan.dq2 * daQuatan.dq4 + daQuatan.dq1 * daQuatan.dq3);

		dMatrix[1][ 0]=2*(daQuatan.dq2 * daQuatan.dq3 + daQuatan.dq1 * daQuatan.dq4);
		dMatrix[1][ 1]=Math.pow(daQuatan.dq1,2)-Math.pow(daQuatan.dq2,2)+Math.pow(daQuatan.dq3,2)-Math.pow(daQuatan.dq4,2);
		dMatrix[1][ 2]=2*(daQuatan.dq3 * daQuatan.dq4 - daQuatan.dq1 * daQuatan.dq2);

		dMatrix[2][ 0]=2*(daQuatan.dq2 * daQuatan.dq4 - daQuatan.dq1 * daQuatan.dq3);
		dMatrix[2][ 1]=2*(daQuatan.dq3 * daQuatan.dq4 + daQuatan.dq1 * daQuatan.dq2);
		dMatrix[2][ 2]=Math.pow(daQuatan.dq1,2)-Math.pow(daQuatan.dq2,2)-Math.pow(daQuatan.dq3,2)+Math.pow(daQuatan.dq4,2);
  
		return dMatrix;
	}
	
	/**
	 * Composes two poses in one convention: each becomes a 4x4, they are multiplied as T1·T2, and
	 * the result is read back as angles plus column 3. I_QUATAN and unknown codes match no branch
	 * and return a newly constructed dataAngel.
	 */
	public static dataAngel addVectors(dataAngel daVector1,
									   dataAngel daVector2,
									   int iDirection)
	{
		dataAngel
		daVectorResult = new dataAngel();
		
		// Positions are taken out into arrays because getPosMatrix expects a double[3].
		double[] dPosVector1 = {daVector1.dX,
								daVector1.dY,
								daVector1.dZ};

		double[] dPosVector2 = {daVector2.dX,
								daVector2.dY,
								daVector2.dZ};

		if (iDirection == Matrix.I_ZYX)
		{
			/**************************************************************************
			* 						 Rotationsmatrix		  MATRICE DE ROTATION
			* 
			*  cos(dR1)cos(dR2)			-sin(dR1)cos(dR3)+		  sin(dR1)sin(dR3)+
			* 							 cos(dR1)sin(dR2)sin(dR3)	cos(dR1)sin(dR2)cos(dR3)
			*
			*  sin(dR1)cos(dR2)			 cos(dR1)cos(dR3)+		 -cos(dR1)sin(dR3)+
			* 							 sin(dR1)sin(dR2)sin(dR3)	sin(dR1)sin(dR2)cos(dR3)
			*
			* -sin(dR2)					 cos(dR2)sin(dR3)			cos(dR2)cos(dR3)
			* 
			**************************************************************************/
			
			double[][] dVector1 = Matrix.getMatrixFromAngelZYX(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelZYX(daVector2,false);
			dVector2 =  Matrix.getPosMatrix(dVector2,dPosVector2);
		  
			// The order matters: T1·T2 applies the second pose inside the frame of the first. With
			// ZYX dR1 = 90 and t1 = (1, 0, 0), t2 = (0, 2, 0) gives the position (-1, 0, 0).
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixZYX(dVectorResultPos);
			// The translation comes from the product matrix, not from the angle reader, which
			// fills only dR1 to dR3.
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_XYZRot321)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelXYZRot321(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelXYZRot321(daVector2,false);
			dVector2 =  Matrix.getPosMatrix(dVector2,dPosVector2);
		  
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixXYZRot321(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_XYZ)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelXYZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelXYZ(daVector2,false);
			dVector2 =  Matrix.getPosMatrix(dVector2,dPosVector2);
		  
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixXYZ(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_ZYZ)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelZYZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelZYZ(daVector2,false);
			dVector2 =  Matrix.getPosMatrix(dVector2,dPosVector2);
		  
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixZYZ(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_XZY)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelXZY(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelXZY(daVector2,false);
			dVector2 =  Matrix.getPosMatrix(dVector2,dPosVector2);
		  
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixXZY(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_ZXY)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelZXY(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelZXY(daVector2,false);
			dVector2 =  Matrix.getPosMatrix(dVector2,dPosVector2);
		  
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixZXY(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_YZX)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelYZX(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelYZX(daVector2,false);
			dVector2 =  Matrix.getPosMatrix(dVector2,dPosVector2);
		  
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixYZX(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_YXZ)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelYXZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelYXZ(daVector2,false);
			dVector2 =  Matrix.getPosMatrix(dVector2,dPosVector2);
		  
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixYXZ(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}

		// When no branch matched, the default dataAngel created at the start is returned
		// unchanged.
		return daVectorResult;
	}
	
	/**
	 * Composes two quaternion poses by going through XYZ angles. Both conversions round angles to
	 * three decimals, so results agree with the exact product only to that precision.
	 */
	public static dataQuatan addVectors(dataQuatan daQuatan1, dataQuatan daQuatan2)
	{
		dataAngel daAngel1 = Matrix.convertQuatanToAngel(daQuatan1, Matrix.I_XYZ);
		dataAngel daAngel2 = Matrix.convertQuatanToAngel(daQuatan2, Matrix.I_XYZ);
		dataAngel daResultABC = Matrix.addVectors(daAngel1, daAngel2, Matrix.I_XYZ);
			
		dataQuatan daResult = Matrix.convertAngelToQuatan(daResultABC, Matrix.I_XYZ);
		return daResult;
	}
	
	/**
	 * Sums components into a new dataPos constructed from daPos1, so the arguments themselves are
	 * not changed. Either argument null gives null.
	 */
	public static dataPos addVectors(dataPos daPos1, dataPos daPos2)
	{
		dataPos daReturn;
		
		if (daPos1 != null && daPos2 != null)
		{
			daReturn = new dataPos(daPos1);
	
			daReturn.dX += daPos2.dX;
			daReturn.dY += daPos2.dY;
			daReturn.dZ += daPos2.dZ;
		}
		else
		{
			daReturn = null;
		}
		
		return daReturn;
	}

	/**
	 * Computes daPos1 minus daPos2 componentwise. For example, (5, 5, 5) - (1, 2, 3) gives (4, 3,
	 * 2). Null input gives null.
	 */
	public static dataPos subVectors(dataPos daPos1, dataPos daPos2)
	{
		dataPos daReturn;
		
		if (daPos1 != null && daPos2 != null)
		{
			daReturn = new dataPos(daPos1);
	
			daReturn.dX -= daPos2.dX;
			daReturn.dY -= daPos2.dY;
			daReturn.dZ -= daPos2.dZ;
		}
		else
		{
			daReturn = null;
		}
		
		return daReturn;
	}

	/**
	 * Negates all three components of a new dataPos constructed from the argument. Null gives
	 * null.
	 */
	public static dataPos invertVector(dataPos daPos1)
	{
		dataPos daReturn;
		
		if (daPos1 == null)
		{
			daReturn = null;
		}
		else
		{
			daReturn = new dataPos(daPos1);
	
			daReturn.dX *= -1;
			daReturn.dY *= -1;
			daReturn.dZ *= -1;
		}
		
		return daReturn;
	}

	/**
	 * Relative pose T1·T2⁻¹ in one convention: rotation R1·R2⁻¹ and translation t1 - R1·R2⁻¹·t2.
	 * Unknown codes return the default dataAngel.
	 */
	public static dataAngel subVectors(dataAngel daVector1,
			dataAngel daVector2,
			int iDirection)
	{
		dataAngel daVectorResult = new dataAngel();
		
		double[] dPosVector1 = {daVector1.dX,
								daVector1.dY,
								daVector1.dZ};

		double[] dPosVector2 = {daVector2.dX,
								daVector2.dY,
								daVector2.dZ};

		// Erster Vektor wird mit der Inversen des zweiten Vektors verknuepft

		if (iDirection == Matrix.I_ZYX)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelZYX(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelZYX(daVector2,false);
			// getPosMatrix creates a new array, so inverseMatrix4x4 can overwrite it without
			// touching anything the caller holds.
			dVector2 =  Matrix.inverseMatrix4x4(Matrix.getPosMatrix(dVector2,dPosVector2));

			// With both rotations zero, t1 = (5, 5, 5) and t2 = (1, 2, 3) give the position (4, 3,
			// 2).
			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixZYX(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_XYZRot321)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelXYZRot321(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelXYZRot321(daVector2,false);
			dVector2 =  Matrix.inverseMatrix4x4(Matrix.getPosMatrix(dVector2,dPosVector2));

			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixXYZRot321(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_XYZ)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelXYZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelXYZ(daVector2,false);
			dVector2 =  Matrix.inverseMatrix4x4(Matrix.getPosMatrix(dVector2,dPosVector2));

			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixXYZ(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_ZYZ)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelZYZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelZYZ(daVector2,false);
			dVector2 =  Matrix.inverseMatrix4x4(Matrix.getPosMatrix(dVector2,dPosVector2));

			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixZYZ(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_XZY)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelXZY(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelXZY(daVector2,false);
			dVector2 =  Matrix.inverseMatrix4x4(Matrix.getPosMatrix(dVector2,dPosVector2));

			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixXZY(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_ZXY)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelZXY(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelZXY(daVector2,false);
			dVector2 =  Matrix.inverseMatrix4x4(Matrix.getPosMatrix(dVector2,dPosVector2));

			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixZXY(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_YXZ)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelYXZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelYXZ(daVector2,false);
			dVector2 =  Matrix.inverseMatrix4x4(Matrix.getPosMatrix(dVector2,dPosVector2));

			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixYXZ(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}
		else if (iDirection == Matrix.I_YZX)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelYZX(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			double[][] dVector2 = Matrix.getMatrixFromAngelYZX(daVector2,false);
			dVector2 =  Matrix.inverseMatrix4x4(Matrix.getPosMatrix(dVector2,dPosVector2));

			double[][] dVectorResultPos = MatrixMultiplicate4(dVector1, dVector2);
			daVectorResult = Matrix.getAngelFormMatrixYZX(dVectorResultPos);
			daVectorResult.dX= dVectorResultPos[0][	3];
			daVectorResult.dY= dVectorResultPos[1][	3];
			daVectorResult.dZ= dVectorResultPos[2][	3];
		}

		// Like addVectors, it returns the default dataAngel when no code matched.
		return daVectorResult;
	}
		
	/**
	 * Relative pose of two quaternion poses, computed through XYZ angles. Angles are rounded to
	 * three decimals in each conversion.
	 */
	public static dataQuatan subVectors(dataQuatan daQuatan1, dataQuatan daQuatan2)
	{
		dataAngel daAngel1 = Matrix.convertQuatanToAngel(daQuatan1, Matrix.I_XYZ);
		dataAngel daAngel2 = Matrix.convertQuatanToAngel(daQuatan2, Matrix.I_XYZ);
		dataAngel daResultABC = Matrix.subVectors(daAngel1, daAngel2, Matrix.I_XYZ);
		dataQuatan daResult = Matrix.convertAngelToQuatan(daResultABC, Matrix.I_XYZ);
		
		return daResult;
	}

	/**
	 * Inverts one pose: the rotation becomes its inverse and the position becomes -R⁻¹·t. With ZYX
	 * dR1 = 90 and t = (1, 0, 0), the result is dR1 = -90 and position (0, 1, 0).
	 */
	public static dataAngel invertVectors(dataAngel daVector1,
			  int iDirection)
	{
		dataAngel daVectorResult = new dataAngel();
		
		double[] dPosVector1 = {daVector1.dX,
								daVector1.dY,
								daVector1.dZ};

		if (iDirection == Matrix.I_ZYX)
		{
			
			double[][] dVector1 = Matrix.getMatrixFromAngelZYX(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);
			
			// inverseMatrix4x4 works in place on dVector1, which was built here, and the returned
			// inverse replaces the reference.
			dVector1 = inverseMatrix4x4(dVector1);
			daVectorResult = Matrix.getAngelFormMatrixZYX(dVector1);
	
			daVectorResult.dX = dVector1[0][	3];
			daVectorResult.dY = dVector1[1][	3];
			daVectorResult.dZ = dVector1[2][	3];
		}
		// This test starts a separate if chain, so after the ZYX block the chain below is still
		// checked. None of its codes equal I_ZYX, so the ZYX result remains.
		if (iDirection == Matrix.I_XYZ)
		{
			
			double[][] dVector1 = Matrix.getMatrixFromAngelXYZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			dVector1 = inverseMatrix4x4(dVector1);
			daVectorResult = Matrix.getAngelFormMatrixXYZ(dVector1);
			daVectorResult.dX = dVector1[0][	3];
			daVectorResult.dY = dVector1[1][	3];
			daVectorResult.dZ = dVector1[2][	3];
		}
		else if (iDirection == Matrix.I_XYZRot321)
		{
			
			double[][] dVector1 = Matrix.getMatrixFromAngelXYZRot321(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);
	
			dVector1 = inverseMatrix4x4(dVector1);
			daVectorResult = Matrix.getAngelFormMatrixXYZRot321(dVector1);
			daVectorResult.dX = dVector1[0][	3];
			daVectorResult.dY = dVector1[1][	3];
			daVectorResult.dZ = dVector1[2][	3];
		}
		else if (iDirection == Matrix.I_ZYZ)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelZYZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);

			dVector1 = inverseMatrix4x4(dVector1);
			daVectorResult = Matrix.getAngelFormMatrixZYZ(dVector1);
			daVectorResult.dX = dVector1[0][	3];
			daVectorResult.dY = dVector1[1][	3];
			daVectorResult.dZ = dVector1[2][	3];
		}
		else if (iDirection == Matrix.I_XZY)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelXZY(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);
	
			dVector1 = inverseMatrix4x4(dVector1);
			daVectorResult = Matrix.getAngelFormMatrixXZY(dVector1);
			daVectorResult.dX = dVector1[0][	3];
			daVectorResult.dY = dVector1[1][	3];
			daVectorResult.dZ = dVector1[2][	3];
		}
		else if (iDirection == Matrix.I_ZXY)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelZXY(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);
	  
			dVector1 = inverseMatrix4x4(dVector1);
			daVectorResult = Matrix.getAngelFormMatrixZXY(dVector1);
			daVectorResult.dX = dVector1[0][	3];
			daVectorResult.dY = dVector1[1][	3];
			daVectorResult.dZ = dVector1[2][	3];
		}
		else if (iDirection == Matrix.I_YZX)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelYZX(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);
	  
			dVector1 = inverseMatrix4x4(dVector1);
			daVectorResult = Matrix.getAngelFormMatrixYZX(dVector1);
			daVectorResult.dX = dVector1[0][	3];
			daVectorResult.dY = dVector1[1][	3];
			daVectorResult.dZ = dVector1[2][	3];
		}
		else if (iDirection == Matrix.I_YXZ)
		{
			double[][] dVector1 = Matrix.getMatrixFromAngelYXZ(daVector1,false);
			dVector1 =  Matrix.getPosMatrix(dVector1,dPosVector1);
	  
			dVector1 = inverseMatrix4x4(dVector1);
			daVectorResult = Matrix.getAngelFormMatrixYXZ(dVector1);
			daVectorResult.dX = dVector1[0][	3];
			daVectorResult.dY = dVector1[1][	3];
			daVectorResult.dZ = dVector1[2][	3];
		}
		return daVectorResult;

	}
	
	/**
	 * Inverts a quaternion pose through XYZ angles, which are rounded to three decimals in both
	 * conversions.
	 */
	public static dataQuatan invertVectors(dataQuatan daQuatan1)
	{
		dataAngel daAngel = Matrix.convertQuatanToAngel(daQuatan1, Matrix.I_XYZ);
		dataQuatan daResult = Matrix.convertAngelToQuatan(Matrix.invertVectors(daAngel, Matrix.I_XYZ), Matrix.I_XYZ);
		
		return daResult;
	}

	/**
	 * Re-expresses the same orientation in another Euler convention through the rotation matrix.
	 * Position and dQ4 are carried over unchanged. Source and destination codes are handled
	 * independently.
	 */
	public static dataAngel convertVector(dataAngel daVectorIn,
										  int iDirectionSource,
										  int iDirectionDest)
	{
		dataAngel daVector = new dataAngel(daVectorIn);
		
		// The input angles are rounded to three decimals before the matrix is built, so
		// conversions start from the same values the results are rounded to.
		daVector.dR1 = SCDouble.roundDoubleToDouble(daVector.dR1, 3);
		daVector.dR2 = SCDouble.roundDoubleToDouble(daVector.dR2, 3);
		daVector.dR3 = SCDouble.roundDoubleToDouble(daVector.dR3, 3);
		
		// daResult keeps the input's position and dQ4. Only its three angles are overwritten at
		// the end.
		dataAngel daResult = new dataAngel(daVector.dX,
											daVector.dY,
											daVector.dZ,
											daVector.dR1,
											daVector.dR2,
											daVector.dR3,
											daVector.dQ4);

		// If the source code is not one of the eight Euler codes, dVector stays null, and any
		// destination branch fails with a NullPointerException when it indexes it.
		double[][] dVector = null;

		if (iDirectionSource == Matrix.I_ZYX)
		{
			dVector = Matrix.getMatrixFromAngelZYX(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_XYZRot321)
		{
			dVector = Matrix.getMatrixFromAngelXYZRot321(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_XYZ)
		{
			dVector = Matrix.getMatrixFromAngelXYZ(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_ZYZ)
		{
			dVector = Matrix.getMatrixFromAngelZYZ(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_XZY)
		{
			dVector = Matrix.getMatrixFromAngelXZY(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_ZXY)
		{
			dVector = Matrix.getMatrixFromAngelZXY(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_YXZ)
		{
			dVector = Matrix.getMatrixFromAngelYXZ(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_YZX)
		{
			dVector = Matrix.getMatrixFromAngelYZX(daVector,false);
		}

		// If the destination is not an Euler code, daVector keeps the rounded input angles, and
		// those are returned.
		if (iDirectionDest == Matrix.I_ZYX)
		{
			 daVector = Matrix.getAngelFormMatrixZYX(dVector);
		}
	 	else if (iDirectionDest == Matrix.I_XYZRot321)
		{
			 daVector = Matrix.getAngelFormMatrixXYZRot321(dVector);
		}
		else if (iDirectionDest == Matrix.I_XYZ)
		{
			 daVector = Matrix.getAngelFormMatrixXYZ(dVector);
		}
	 	else if (iDirectionDest == Matrix.I_ZYZ)
		{
			 daVector = Matrix.getAngelFormMatrixZYZ(dVector);
		}
	 	else if (iDirectionDest == Matrix.I_XZY)
		{
			 daVector = Matrix.getAngelFormMatrixXZY(dVector);
		}
	 	else if (iDirectionDest == Matrix.I_ZXY)
		{
			 daVector = Matrix.getAngelFormMatrixZXY(dVector);
		}
	 	else if (iDirectionDest == Matrix.I_YXZ)
		{
			 daVector = Matrix.getAngelFormMatrixYXZ(dVector);
		}
	 	else if (iDirectionDest == Matrix.I_YZX)
		{
			 daVector = Matrix.getAngelFormMatrixYZX(dVector);
		}

		// Rounds the read-back angles to three decimals, so for example 29.99999 becomes 30.0.
		daResult.dR1 = SCDouble.roundDoubleToDouble(daVector.dR1, 3);
		daResult.dR2 = SCDouble.roundDoubleToDouble(daVector.dR2, 3);
		daResult.dR3 = SCDouble.roundDoubleToDouble(daVector.dR3, 3);
		
		return daResult;
	}
	
	/**
	 * Converts an Euler pose to a quaternion: rounded angles, then a matrix, then
	 * getQuatanFromMatrix, with the position copied across. A source that is not an Euler code
	 * leaves the matrix null, and getQuatanFromMatrix then throws.
	 */
	public static dataQuatan convertAngelToQuatan(dataAngel daVectorIn,
												   int iDirectionSource)
	{

		dataAngel daVector = new dataAngel(daVectorIn);
		
		daVector.dR1 = SCDouble.roundDoubleToDouble(daVector.dR1, 3);
		daVector.dR2 = SCDouble.roundDoubleToDouble(daVector.dR2, 3);
		daVector.dR3 = SCDouble.roundDoubleToDouble(daVector.dR3, 3);

		double[][] dVector = null;

		if (iDirectionSource == Matrix.I_ZYX)
		{
			dVector = Matrix.getMatrixFromAngelZYX(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_XYZRot321)
		{
			dVector = Matrix.getMatrixFromAngelXYZRot321(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_XYZ)
		{
			dVector = Matrix.getMatrixFromAngelXYZ(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_ZYZ)
		{
			dVector = Matrix.getMatrixFromAngelZYZ(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_XZY)
		{
			dVector = Matrix.getMatrixFromAngelXZY(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_ZXY)
		{
			dVector = Matrix.getMatrixFromAngelZXY(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_YXZ)
		{
			dVector = Matrix.getMatrixFromAngelYXZ(daVector,false);
		}
		else if (iDirectionSource == Matrix.I_YZX)
		{
			dVector = Matrix.getMatrixFromAngelYZX(daVector,false);
		}

		
		// getQuatanFromMatrix fills only the rotation components, so the position is set here from
		// the angle input.
		dataQuatan daQuatan = Matrix.getQuatanFromMatrix(dVector);
		daQuatan.dX = daVector.dX;
		daQuatan.dY = daVector.dY;
		daQuatan.dZ = daVector.dZ;

		return daQuatan;
	}

	/**
	 * Returns angles in the requested Euler convention for a quaternion. Conventions are tried one
	 * after another, and the first one whose angles rebuild the matrix to three decimals is kept
	 * and then converted to the requested one.
	 */
	public static dataAngel convertQuatanToAngel(dataQuatan daQuatan,
			   									 int iDirectionSource)
	{
		dataAngel daAngel = null;

	 	double[][] dVector = Matrix.getMatrixFromQuartan(daQuatan);

	 	// iOrgDirection keeps the requested code, iDirectionSource moves through the chain, and
	 	// iActDirection records which convention produced the current daAngel.
	 	int iOrgDirection = iDirectionSource;
	 	boolean bMatrixOK = false;
	 	int iActDirection = -1;
	 	double[][] dVectorCheck = null;
		
		// Ab der gewuenschten Konvention werden die folgenden nacheinander probiert, bis die
		// Rueckkonversion (auf 3 Stellen gerundet) wieder dieselbe Matrix ergibt

		while (!bMatrixOK && iDirectionSource > -1)
		{
			// The walk follows ZYX, XYZRot321, XYZ, ZYZ, XZY, ZXY, YXZ, YZX and then -1, starting
			// at the requested code. A request for XZY therefore tries only XZY, ZXY, YXZ and YZX.
			if (iDirectionSource == Matrix.I_ZYX)
			{
				daAngel = Matrix.getAngelFormMatrixZYX(dVector);
				dVectorCheck = Matrix.getMatrixFromAngelZYX(daAngel,false);
				iActDirection = iDirectionSource;
				iDirectionSource = Matrix.I_XYZRot321;
			}
			else if (iDirectionSource == Matrix.I_XYZRot321)
			{
				daAngel = Matrix.getAngelFormMatrixXYZRot321(dVector);
				dVectorCheck = Matrix.getMatrixFromAngelXYZRot321(daAngel,false);
				iActDirection = iDirectionSource;
				iDirectionSource = Matrix.I_XYZ;
			}
			else if (iDirectionSource == Matrix.I_XYZ)
			{
				daAngel = Matrix.getAngelFormMatrixXYZ(dVector);
				dVectorCheck = Matrix.getMatrixFromAngelXYZ(daAngel,false);
				iActDirection = iDirectionSource;
				iDirectionSource = Matrix.I_ZYZ;
			}
			else if (iDirectionSource == Matrix.I_ZYZ)
			{
				daAngel = Matrix.getAngelFormMatrixZYZ(dVector);
				dVectorCheck = Matrix.getMatrixFromAngelZYZ(daAngel,false);
				iActDirection = iDirectionSource;
				iDirectionSource = Matrix.I_XZY;
			}
			else if (iDirectionSource == Matrix.I_XZY)
			{
				daAngel = Matrix.getAngelFormMatrixXZY(dVector);
				dVectorCheck = Matrix.getMatrixFromAngelXZY(daAngel,false);
				iActDirection = iDirectionSource;
				iDirectionSource = Matrix.I_ZXY;
			}
			else if (iDirectionSource == Matrix.I_ZXY)
			{
				daAngel = Matrix.getAngelFormMatrixZXY(dVector);
				dVectorCheck = Matrix.getMatrixFromAngelZXY(daAngel,false);
				iActDirection = iDirectionSource;
				iDirectionSource = Matrix.I_YXZ;
			}
			else if (iDirectionSource == Matrix.I_YXZ)
			{
				daAngel = Matrix.getAngelFormMatrixYXZ(dVector);
				dVectorCheck = Matrix.getMatrixFromAngelYXZ(daAngel,false);
				iActDirection = iDirectionSource;
				iDirectionSource = Matrix.I_YZX;
			}
			else if (iDirectionSource == Matrix.I_YZX)
			{
				daAngel = Matrix.getAngelFormMatrixYZX(dVector);
				dVectorCheck = Matrix.getMatrixFromAngelYZX(daAngel,false);
				iActDirection = iDirectionSource;
				iDirectionSource = -1;
			}

			// A match resets iDirectionSource to the requested, non-negative code. That both ends
			// the loop and selects the convertVector branch below instead of the fallback.
			if (Matrix.compareMatrix(dVector, dVectorCheck))
			{
				bMatrixOK = true;
				iDirectionSource = iOrgDirection;
			}
		}
		
		// Es wurde kein Winkel gefunden, bei dessen Rückkonversion keine Rundungsfehler passiert sind

		if (iDirectionSource < 0)
		{
			// No round trip matched, so the angles are read directly in the requested convention
			// without any check.
			iDirectionSource = iOrgDirection;
			if (iDirectionSource == Matrix.I_ZYX)
			{
				daAngel = Matrix.getAngelFormMatrixZYX(dVector);
			}
			else if (iDirectionSource == Matrix.I_XYZRot321)
			{
				daAngel = Matrix.getAngelFormMatrixXYZRot321(dVector);
			}
			else if (iDirectionSource == Matrix.I_XYZ)
			{
				daAngel = Matrix.getAngelFormMatrixXYZ(dVector);
			}
			else if (iDirectionSource == Matrix.I_ZYZ)
			{
				daAngel = Matrix.getAngelFormMatrixZYZ(dVector);
			}
			else if (iDirectionSource == Matrix.I_XZY)
			{
				daAngel = Matrix.getAngelFormMatrixXZY(dVector);
			}
			else if (iDirectionSource == Matrix.I_ZXY)
			{
				daAngel = Matrix.getAngelFormMatrixZXY(dVector);
			}
			else if (iDirectionSource == Matrix.I_YXZ)
			{
				daAngel = Matrix.getAngelFormMatrixYXZ(dVector);
			}
			else if (iDirectionSource == Matrix.I_YZX)
			{
				daAngel = Matrix.getAngelFormMatrixYZX(dVector);
			}
		}
		else
		{
			// The matching angles may be in another convention. convertVector rebuilds the matrix
			// and reads it back in the requested one, even when both are the same.
			daAngel = convertVector(daAngel,iActDirection,iOrgDirection);
		}
		
		// Position fields come from the quaternion, since the matrix path only carries rotation.
		daAngel.dX = daQuatan.dX;
		daAngel.dY = daQuatan.dY;
		daAngel.dZ = daQuatan.dZ;

		// Rounds the final angles to three decimals, as the other conversion helpers do.
		daAngel.dR1 = SCDouble.roundDoubleToDouble(daAngel.dR1, 3);
		daAngel.dR2 = SCDouble.roundDoubleToDouble(daAngel.dR2, 3);
		daAngel.dR3 = SCDouble.roundDoubleToDouble(daAngel.dR3, 3);
		
		return daAngel;
	}
	
	/**
	 * Compares two matrices entry by entry after rounding each entry to three decimals. Null input
	 * or differing row counts or row lengths give false.
	 */
	private static boolean compareMatrix(double[][] dMatrix1, double[][] dMatrix2)
	{
		boolean bEqual = false;
		
		if (dMatrix1 == null ||
			dMatrix2 == null ||
			dMatrix1.length != dMatrix2.length)
		{
			return bEqual;
		}
		
		for (int i = 0;i < dMatrix1.length;i++)
		{
			if (dMatrix1[i].length == dMatrix2[i].length)
			{
				for (int n = 0;n < dMatrix1[i].length;n++)
				{
					// The rounded values are compared with !=, so 0.1234 and 0.1231 count as
					// equal, while two values that round to different sides of a third decimal do
					// not.
					if (SCDouble.roundDoubleToDouble(dMatrix1[i][n], 3) != SCDouble.roundDoubleToDouble(dMatrix2[i][n], 3))
					{
						return bEqual;
					}
				}
			}
			else
			{
				return bEqual;
			}
		}
		
		return true;
	}	

}
