/*
 * Finds rotation angles in degrees that turn a position so that it lies on a chosen axis. Each
 * single-axis method measures the angle with atan2 in the plane of that rotation and subtracts the
 * rotation already stored in the position. It then applies the result through Matrix.addVectors in
 * ZYX order and checks the rotated point, returning NaN when the leftover coordinate exceeds 1.
 * getRotationABC chains the Z, Y and X rotations, so each step works on the point already turned
 * by the earlier ones.
 */
package veldetra.Robot;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataPos;

/**
 * Class to calculate rotation values from positions
 * @see veldetra.Vector.Matrix
 *
 */
public class CalculationRotations 
	extends Matrix
{

	/**
	 * Selectors for the iRotatedTo argument; a value a method does not handle leaves the angle at
	 * 0 and skips every check.
	 */
	public static final int iRotatedToX = 1;
	public static final int iRotatedToY = 2;
	public static final int iRotatedToZ = 3;
	
	
	
	public static double getRotationZ(dataPos daPos, int iRotatedTo){
		dataAngel daAnPos = dataAngel.getDataAngelFromDataPos(daPos);
		double dAngel = 0;
		
		if(iRotatedTo == iRotatedToX)
		{
			// Example: X=1, Y=1 and dR1=0 give atan2(1,1)=π/4, so the result is -45 degrees.
			dAngel = ((-180) * Math.atan2(daAnPos.dY, daAnPos.dX) / Math.PI) - daAnPos.dR1; // A
		}
		if(iRotatedTo == iRotatedToY)
		{
			dAngel = (180 * Math.atan2(daAnPos.dX, daAnPos.dY) / Math.PI) - daAnPos.dR1; // A
		}
		
		// Applies the candidate angle as a pure A rotation so that the rotated coordinates can be
		// checked.
		dataAngel daCheck = addVectors(new dataAngel(0,0,0,dAngel,0,0), dataAngel.getDataAngelFromDataPos(daPos), I_ZYX);
		
		if(iRotatedTo == iRotatedToX)
		{
			// A negative X means the point ends on the negative side of the X axis, so the sign of
			// the angle is flipped.
			if(daCheck.dX < 0)
			{
				dAngel *= -1;
				System.out.println("Pos inverted");
			}
			// More than 1 unit left on the other axis counts as a failed alignment and yields NaN.
			if(Math.abs(daCheck.dY) > 1)
			{
				System.out.println("Angle not ok");
				return Double.NaN;
			}
		}
		if(iRotatedTo == iRotatedToY)
		{
			if(daCheck.dY < 0)
			{
				System.out.println("Pos inverted");
			}
			if(Math.abs(daCheck.dX) > 1)
			{
				System.out.println("Angle not ok");
				dAngel = Double.NaN;
				return dAngel;
			}
		}
		return dAngel;
	}
	
	public static double getRotationY(dataPos daPos, int iRotatedTo){
		dataAngel daAnPos = dataAngel.getDataAngelFromDataPos(daPos);
		double dAngel = 0;
		if(iRotatedTo == iRotatedToX)
		{
			dAngel = (180  * Math.atan2(daAnPos.dZ, daAnPos.dX) / Math.PI) - daAnPos.dR2; // B
		}
		if(iRotatedTo == iRotatedToZ)
		{
			dAngel = ((-180) * Math.atan2(daAnPos.dX, daAnPos.dZ) / Math.PI) - daAnPos.dR2; // B
		}
		
		dataAngel daCheck = addVectors(new dataAngel(0,0,0,0,dAngel,0), dataAngel.getDataAngelFromDataPos(daPos), I_ZYX);
		
		if(iRotatedTo == iRotatedToX)
		{
			if(daCheck.dX < 0)
			{
				System.out.println("Pos inverted");
			}
			if(Math.abs(daCheck.dZ) > 1)
			{
				System.out.println("Angle not ok");
				return Double.NaN;
			}
		}
		if(iRotatedTo == iRotatedToZ)
		{
			if(daCheck.dZ < 0)
			{
				System.out.println("Pos inverted");
			}
			if(Math.abs(daCheck.dX) > 1)
			{
				System.out.println("Angle not ok");
				dAngel = Double.NaN;
				return dAngel;
			}
		}
		return dAngel;
	}
	
	public static double getRotationX(dataPos daPos, int iRotatedTo){
		dataAngel daAnPos = dataAngel.getDataAngelFromDataPos(daPos);
		double dAngel = 0;
		if(iRotatedTo == iRotatedToY)
		{
			dAngel = ((-180) * Math.atan2(daAnPos.dZ, daAnPos.dY) / Math.PI) - daAnPos.dR3;// C
		}
		if(iRotatedTo == iRotatedToZ)
		{
			dAngel = (180  * Math.atan2(daAnPos.dY, daAnPos.dZ) / Math.PI) - daAnPos.dR3; // C
		}
		
		dataAngel daCheck = addVectors(new dataAngel(0,0,0,0,0,dAngel), dataAngel.getDataAngelFromDataPos(daPos), I_ZYX);
		if(iRotatedTo == iRotatedToY)
		{
			if(daCheck.dY < 0)
			{
				System.out.println("Pos inverted");
			}
			if(Math.abs(daCheck.dZ) > 1)
			{
				System.out.println("Angle not ok");
				return Double.NaN;
			}
		}
		if(iRotatedTo == iRotatedToZ)
		{
			if(daCheck.dZ < 0)
			{
				System.out.println("Pos inverted");
			}
			if(Math.abs(daCheck.dY) > 1)
			{
				System.out.println("Angle not ok");
				dAngel = Double.NaN;
				return dAngel;
			}
		}
		return dAngel;
	}
	
	
	public static dataAngel getRotationABC(dataPos daVec){
		dataAngel daReturn = new dataAngel();
		dataAngel daCalc = dataAngel.getDataAngelFromDataPos(daVec);
		
		// Order matters: the Y angle is found after A has been applied, and the X angle after A
		// and then B, so each step sees the point left by the previous rotations; only the three
		// rotation fields of the result are set.
		daReturn.dR1 = getRotationZ(dataPos.getDataPosFromdataAngel(daCalc), iRotatedToX);
		daCalc = Matrix.addVectors(new dataAngel(0,0,0,daReturn.dR1,0,0), daCalc, Matrix.I_ZYX);
		daReturn.dR2 = getRotationY(dataPos.getDataPosFromdataAngel(daCalc), iRotatedToX);
		daReturn.dR3 = getRotationX(dataPos.getDataPosFromdataAngel(Matrix.addVectors(new dataAngel(0,0,0,0,daReturn.dR2,0), daCalc, Matrix.I_ZYX)), iRotatedToY);
		
		return daReturn;
	}
	
}
