package veldetra.Geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Rectangle;

import org.junit.Test;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataPos;
import veldetra.object.ObjectCalculation;

/**
 * Circle, triangle, great circle, degrees
 */
public class GeometryTest {

	// points at 0, 60 and 90 degrees on a circle of radius 3 round (5,6,7), in a plane tilted by
	// (30,20,10): radius 3, centre (5,6,7), 90 degrees and a quarter of the circumference between
	// the first and last point
	@Test
	public void circleThroughThreePoints() {
		dataAngel daPlane = new dataAngel(5, 6, 7, 30, 20, 10);
		double[] dAngles = {0, 60, 90};
		dataPos[] daPoints = new dataPos[3];
		for (int i = 0; i < 3; i++) {
			double dRad = Math.toRadians(dAngles[i]);
			daPoints[i] = dataPos.getDataPosFromdataAngel(Matrix.addVectors(daPlane,
					new dataAngel(3 * Math.cos(dRad), 3 * Math.sin(dRad), 0, 0, 0, 0), Matrix.I_ZYX));
		}
		dataCirc daCirc = Geometry.getCirc(daPoints);
		assertEquals(3, daCirc.dRadius, 1e-3);
		assertEquals(5, daCirc.daMidPoint.dX, 1e-3);
		assertEquals(6, daCirc.daMidPoint.dY, 1e-3);
		assertEquals(7, daCirc.daMidPoint.dZ, 1e-3);
		assertEquals(90, daCirc.dCutAngle, 1e-2);
		assertEquals(1.5 * Math.PI, daCirc.dCircLength, 1e-3);
		assertNull(Geometry.getCirc(new dataPos[2]));
	}

	// 3-4-5 triangle, impossible sides, one degree of longitude on the equator, 10.5125 degrees
	@Test
	public void triangleGreatCircleDegrees() {
		dataAngel daAngles = Geometry.getAngleFromDistance(3, 4, 5);
		assertEquals(36.87, daAngles.dR1, 1e-2);
		assertEquals(53.13, daAngles.dR2, 1e-2);
		assertEquals(90, daAngles.dR3, 1e-9);
		assertNull(Geometry.getAngleFromDistance(1, 1, 5));
		assertEquals(111.32, Geometry.getDistanceGrad(0, 0, 0, 1), 1e-2);
		assertEquals(0, Geometry.getDistanceGrad(2.5, 8.5, 2.5, 8.5), 1e-9);
		double[] dGeo = Geometry.getGeopointFromGrad(10.5125);
		assertEquals(10, dGeo[0], 0);
		assertEquals(30, dGeo[1], 0);
		assertEquals(45, dGeo[2], 1e-6);
		assertEquals(10.5125, Geometry.getGradFromGeopoint(10, 30, 45), 1e-9);
	}

	// the STL view scale follows the larger centre coordinate, the same for x and y
	@Test
	public void viewScaleFollowsSize() {
		assertEquals(0.2, ObjectCalculation.calcSTLViewScale(new Rectangle(0, 0, 100, 40)), 1e-9);
		assertEquals(0.2, ObjectCalculation.calcSTLViewScale(new Rectangle(0, 0, 40, 100)), 1e-9);
	}
}
