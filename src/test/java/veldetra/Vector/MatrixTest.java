package veldetra.Vector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Pose, matrix and quaternion algebra
 */
public class MatrixTest {

	static void assertPose(double[] dExpected, dataAngel daPose) {
		double[] dPose = dataAngel.getDoubleFromDataAngel6(daPose);
		for (int i = 0; i < 6; i++) {
			assertEquals("value " + i, dExpected[i], dPose[i], 1e-3);
		}
	}

	// 90 degrees about z carries x onto y; (10,0,0 | 90) inverted is (0,10,0 | -90), and a pose
	// added to its inverse is the zero pose; a quaternion goes there and back
	@Test
	public void poseAndInverse() {
		assertPose(new double[] {0, 1, 0, 90, 0, 0},
				Matrix.addVectors(new dataAngel(0, 0, 0, 90, 0, 0), new dataAngel(1, 0, 0, 0, 0, 0), Matrix.I_ZYX));
		assertPose(new double[] {0, 10, 0, -90, 0, 0}, Matrix.invertVectors(new dataAngel(10, 0, 0, 90, 0, 0), Matrix.I_ZYX));
		dataAngel daA = new dataAngel(100, -50, 20, 30, 20, 10);
		assertPose(new double[6], Matrix.addVectors(daA, Matrix.invertVectors(daA, Matrix.I_ZYX), Matrix.I_ZYX));

		// q1 is the scalar part: 90 about z is (cos 45, 0, 0, sin 45)
		dataQuatan daQ = Matrix.convertAngelToQuatan(new dataAngel(1, 2, 3, 90, 0, 0), Matrix.I_ZYX);
		assertEquals(Math.sqrt(0.5), daQ.dq1, 1e-9);
		assertEquals(Math.sqrt(0.5), daQ.dq4, 1e-9);
		assertPose(new double[] {1, 2, 3, 90, 0, 0}, Matrix.convertQuatanToAngel(daQ, Matrix.I_ZYX));
	}

	// ZYX (30,20,10) is the same turn as XYZRot321 (10,20,30)
	@Test
	public void conventionsConvert() {
		assertPose(new double[] {100, -50, 20, 10, 20, 30},
				Matrix.convertVector(new dataAngel(100, -50, 20, 30, 20, 10), Matrix.I_ZYX, Matrix.I_XYZRot321));
	}

	// the element read by asin/acos is the one clamped: a product a hair past 1 gave NaN
	@Test
	public void anglesFromRoundedMatrix() {
		dataAngel daA = new dataAngel(0, 0, 0, -33, 41.5, -61.4);
		dataAngel daZero = Matrix.addVectors(daA, Matrix.invertVectors(daA, Matrix.I_ZYZ), Matrix.I_ZYZ);
		assertEquals(0, daZero.dR2, 1e-9);
		assertEquals(0, daZero.dR1 + daZero.dR3, 1e-9);

		dataAngel daRy90 = Matrix.addVectors(new dataAngel(0, 0, 0, 0, 1.8, 0), new dataAngel(0, 0, 0, 0, 88.2, 0),
				Matrix.I_XYZRot321);
		assertEquals(90, daRy90.dR2, 1e-9);
	}
}
