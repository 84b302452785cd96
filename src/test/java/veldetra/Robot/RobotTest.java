package veldetra.Robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataCalcBall;
import veldetra.Vector.dataIndirectFrame;
import veldetra.Vector.dataPos;
import veldetra.trackTCP.dataResult;

/**
 * Frames from measured points, tool and frame changes, TCP from a ball, positions as text
 */
public class RobotTest {

	// the frame (100,-50,20 | 30,20,10) in ZYX
	static final dataAngel daFrame = new dataAngel(100, -50, 20, 30, 20, 10);

	// a point given in daFrame, measured in the base
	static dataPos measure(dataAngel daIn, double dX, double dY, double dZ) {
		return dataPos.getDataPosFromdataAngel(Matrix.addVectors(daIn, new dataAngel(dX, dY, dZ, 0, 0, 0), Matrix.I_ZYX));
	}

	static void assertPose(double[] dExpected, double[] dPose, double dDelta) {
		for (int i = 0; i < dExpected.length; i++) {
			assertEquals("value " + i, dExpected[i], dPose[i], dDelta);
		}
	}

	// origin, a point on x and a point in the xy plane give the frame back
	@Test
	public void frameFromThreePoints() {
		dataPos[] daPoints = {measure(daFrame, 0, 0, 0), measure(daFrame, 50, 0, 0), measure(daFrame, 20, 40, 0)};
		assertPose(new double[] {100, -50, 20, 30, 20, 10},
				dataAngel.getDoubleFromDataAngel6(CalcFrame.getFrameFromPosX(daPoints, Matrix.I_ZYX)), 1e-3);
		assertPose(new double[] {100, -50, 20, 10, 20, 30},
				dataAngel.getDoubleFromDataAngel6(CalcFrame.getFrameFromPosX(daPoints, Matrix.I_XYZRot321)), 1e-3);
		// getFrame's entry 2: origin point 0, x towards point 2, point 1 in the xy plane
		dataAngel[] daFrames = CalcFrame.getFrame(new dataPos[] {daPoints[0], daPoints[2], daPoints[1]}, Matrix.I_ZYX);
		assertPose(new double[] {0, 0, 0, 30, 20, 10}, dataAngel.getDoubleFromDataAngel6(daFrames[2]), 1e-3);
	}

	// (1,1,0) turned 45 about z lies on y; (0,1,3) turned atan(1/3) about x lies on z
	@Test
	public void rotationsOntoAxes() {
		assertEquals(45, CalculationRotations.getRotationZ(new dataPos(1, 1, 0), CalculationRotations.iRotatedToY), 1e-9);
		assertEquals(Math.toDegrees(Math.atan(1.0 / 3)), CalcFrame.getRotationX(new dataPos(0, 1, 3)).dR1, 1e-9);
	}

	// the z variant: origin, a point on z and a point in the yz plane
	@Test
	public void frameFromThreePointsOnZ() {
		dataPos[] daPoints = {measure(daFrame, 0, 0, 0), measure(daFrame, 0, 0, 50), measure(daFrame, 0, 40, 20)};
		assertPose(new double[] {100, -50, 20, 30, 20, 10},
				dataAngel.getDoubleFromDataAngel6(CalcFrame.getFrameFromPosZ(daPoints, Matrix.I_ZYX)), 1e-3);
	}

	// the frame of n points sits on the first point; a flat triangle has no tilt
	@Test
	public void frameFromMeasurePoints() {
		dataAngel daFlat = new dataAngel(10, 20, 30, 90, 0, 0);
		dataPos[] daPoints = {measure(daFlat, 0, 0, 0), measure(daFlat, 50, 0, 0), measure(daFlat, 20, 40, 0)};
		dataIndirectFrame daRes = CalcFrameMeasurePoints.calculateFrameMeasurePoints(daPoints, Matrix.I_ZYX);
		assertPose(new double[] {10, 20, 30, 0, 0},
				new double[] {daRes.dX, daRes.dY, daRes.dZ, daRes.dR2, daRes.dR3}, 1e-9);
		assertNull(CalcFrameMeasurePoints.calculateFrameMeasurePoints(new dataPos[] {daPoints[0], daPoints[1]}, Matrix.I_ZYX));
		// a right triangle's three frames turn 90, -135 and 0 about z: their circular mean is 45
		dataPos[] daRight = {measure(daFlat, 0, 10, 0), measure(daFlat, 0, 0, 0), measure(daFlat, 10, 0, 0)};
		assertEquals(45, CalcFrameMeasurePoints.calculateFrameMeasurePoints(daRight, Matrix.I_ZYX).dR1, 1e-3);
	}

	// points measured in daFrame against the same points in the base give daFrame
	@Test
	public void indirectFrame() {
		dataPos[] daRef = {new dataPos(0, 0, 0), new dataPos(500, 0, 0), new dataPos(0, 400, 0), new dataPos(100, 200, 300)};
		dataPos[] daPos = new dataPos[daRef.length];
		for (int i = 0; i < daRef.length; i++) {
			daPos[i] = measure(daFrame, daRef[i].dX, daRef[i].dY, daRef[i].dZ);
		}
		dataIndirectFrame daRes = CalcIndirectFrame.calculateIndirectFrameAvarage(daPos, daRef, Matrix.I_ZYX);
		double[] dExpected = {100, -50, 20, 30, 20, 10};
		assertPose(dExpected, new double[] {daRes.dX, daRes.dY, daRes.dZ, daRes.dR1, daRes.dR2, daRes.dR3}, 1e-3);
		assertEquals(0, daRes.dAvarageError, 1e-6);
		daRes = CalcIndirectFrame.calculateIndirectFrame(daPos, daRef, Matrix.I_ZYX);
		assertPose(dExpected, new double[] {daRes.dX, daRes.dY, daRes.dZ, daRes.dR1, daRes.dR2, daRes.dR3}, 1e-3);
		assertNull(CalcIndirectFrame.calculateIndirectFrameAvarage(daPos, new dataPos[3], Matrix.I_ZYX));
		// point 3 off by 5 in z: the candidate from points 0, 1, 2 is exact and its spread is 5
		daPos[3].dZ += 5;
		daRes = CalcIndirectFrame.calculateIndirectFrame(daPos, daRef, Matrix.I_ZYX);
		assertPose(dExpected, new double[] {daRes.dX, daRes.dY, daRes.dZ, daRes.dR1, daRes.dR2, daRes.dR3}, 1e-3);
		assertEquals(5, daRes.dAvarageError, 1e-6);
		assertEquals(5, CalcIndirectFrame.calculateIndirectFrameAvarage(daPos, daRef, Matrix.I_ZYX).dAvarageError, 1e-6);
	}

	// a tool (10,0,0) on a flange turned 90 about z points along y; a point in a turned
	// frame moved into a shifted one
	@Test
	public void toolAndFrameChange() {
		assertPose(new double[] {0, 10, 0, 90, 0, 0}, dataAngel.getDoubleFromDataAngel6(ToolFrame.changeTool(
				new dataAngel(0, 0, 0, 90, 0, 0), new dataAngel(), new dataAngel(10, 0, 0, 0, 0, 0), Matrix.I_ZYX)), 1e-9);
		assertPose(new double[] {-100, 10, 0, 90, 0, 0}, dataAngel.getDoubleFromDataAngel6(ToolFrame.changeFrame(
				new dataAngel(10, 0, 0, 0, 0, 0), new dataAngel(0, 0, 0, 90, 0, 0), new dataAngel(100, 0, 0, 0, 0, 0),
				Matrix.I_ZYX)), 1e-9);
		assertNull(ToolFrame.changeTool(null, new dataAngel(), new dataAngel(), Matrix.I_ZYX));
	}

	// four points of the ball (1,2,3) radius 10; four poses holding the tool (10,20,150) on
	// one point give that tool back
	@Test
	public void tcpFromBall() {
		dataCalcBall daBall = CalcBall.getCenterOfBall(new dataPos[] {new dataPos(11, 2, 3), new dataPos(-9, 2, 3),
				new dataPos(1, 12, 3), new dataPos(1, 2, 13)});
		assertPose(new double[] {1, 2, 3, 10}, new double[] {daBall.dX, daBall.dY, daBall.dZ, daBall.dRadius}, 1e-9);

		dataAngel daTool = new dataAngel(10, 20, 150, 0, 0, 0);
		double[][] dTurns = {{0, 0, 0}, {0, 30, 0}, {90, 0, 30}, {-45, -20, 10}};
		dataAngel[] daPoses = new dataAngel[4];
		for (int i = 0; i < 4; i++) {
			dataAngel daTurn = new dataAngel(0, 0, 0, dTurns[i][0], dTurns[i][1], dTurns[i][2]);
			dataPos daOff = dataPos.getDataPosFromdataAngel(Matrix.addVectors(daTurn, daTool, Matrix.I_ZYX));
			daPoses[i] = new dataAngel(800 - daOff.dX, 100 - daOff.dY, 400 - daOff.dZ, daTurn.dR1, daTurn.dR2, daTurn.dR3);
		}
		dataResult daRes = CalcBall.getCenterOfTCP(daPoses, Matrix.I_ZYX);
		assertPose(new double[] {10, 20, 150}, new double[] {daRes.daTCP.dX, daRes.daTCP.dY, daRes.daTCP.dZ}, 1e-3);
		assertNull(CalcBall.getCenterOfTCP(new dataAngel[3], Matrix.I_ZYX));
	}

	// a pose as text and back, comma decimals, axis values without the unset one
	@Test
	public void positionText() {
		String strPos = dataAngel.getStringInfoNoLabelFromDataAngel6(new dataAngel(1.5, -2, 3, 90, 0, -45.25));
		assertEquals("1.500;-2.000;3.000;90.0000;0.0000;-45.2500", strPos);
		assertPose(new double[] {1.5, -2, 3, 90, 0, -45.25},
				dataAngel.getDoubleFromDataAngel6(dataAngel.getDataAngelFromStringInfo(strPos)), 1e-9);
		assertEquals(1.5, dataAngel.getDataAngelFromString("1,5", "0", "0", "0", "0", "0").dX, 1e-9);
		assertNull(dataAngel.getDataAngelFromStringInfo("1;2;x;4;5;6"));
		assertEquals("A1: 10.000 A3: -20.500 ", AxisValue.getAxisValue(new double[] {10, 9e9, -20.5}));
	}
}
