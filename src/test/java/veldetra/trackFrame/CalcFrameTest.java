package veldetra.trackFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataPos;

/**
 * Robot-to-tracker frame, handed to the listeners
 */
public class CalcFrameTest {

	static final dataAngel daFrame = new dataAngel(1000, 200, -300, 30, 20, 10);

	// tracker points, and the same points in robot coordinates
	static final dataPos[] daLas = {new dataPos(0, 0, 0), new dataPos(500, 0, 0), new dataPos(0, 400, 0),
			new dataPos(100, 200, 300), new dataPos(-200, 300, 100)};

	static dataAngel[] robot() {
		dataAngel[] daRob = new dataAngel[daLas.length];
		for (int i = 0; i < daLas.length; i++) {
			daRob[i] = Matrix.addVectors(daFrame, dataAngel.getDataAngelFromDataPos(daLas[i]), Matrix.I_ZYX);
		}
		return daRob;
	}

	static class Listener implements IfCalcFrame {
		dataFrameResult daRes;
		boolean bFinished;
		String strLast;

		public void getStatus(int iProcessState, int iProcess, String strMessage) {
			strLast = strMessage;
		}

		public void calcFinished(dataFrameResult dRes) {
			daRes = dRes;
			bFinished = true;
		}
	}

	// exact data give the frame, and the listener receives the returned result
	@Test
	public void frameReachesListener() {
		Listener lst = new Listener();
		CalcFrame.addStatusListener(lst);
		dataFrameResult daRes = CalcFrame.calculateFrame(robot(), daLas, Matrix.I_ZYX, false);
		double[] dExpected = {1000, 200, -300, 30, 20, 10};
		double[] dGot = dataAngel.getDoubleFromDataAngel6(daRes.daFrame);
		for (int i = 0; i < 6; i++) {
			assertEquals("value " + i, dExpected[i], dGot[i], 1e-3);
		}
		assertEquals(0, daRes.dMaxError, 1e-6);
		assertSame(daRes, lst.daRes);
		assertTrue(lst.strLast.startsWith("5:"));
	}

	// with two tracker points off the average error is the mean of the point errors, not max/n
	@Test
	public void averageErrorIsMean() {
		dataPos[] daMeasured = new dataPos[daLas.length];
		for (int i = 0; i < daLas.length; i++) {
			daMeasured[i] = new dataPos(daLas[i]);
		}
		dataAngel[] daRob = robot();
		daMeasured[3].dZ += 1;
		daMeasured[4].dX += 2;
		dataFrameResult daRes = CalcFrame.calculateFrame(daRob, daMeasured, Matrix.I_ZYX, false);
		double dSum = 0, dMax = 0;
		for (int i = 0; i < daRes.dItemMaxError.length; i++) {
			dSum += daRes.dItemMaxError[i];
			dMax = Math.max(dMax, daRes.dItemMaxError[i]);
		}
		assertEquals(dMax, daRes.dMaxError, 1e-9);
		assertEquals(dSum / daLas.length, daRes.dAvarageError, 1e-9);
		assertTrue(daRes.dAvarageError * daLas.length > daRes.dMaxError + 0.1);
	}

	// fewer than three points: null returned and handed on
	@Test
	public void tooFewPointsReportNull() {
		Listener lst = new Listener();
		CalcFrame.addStatusListener(lst);
		assertNull(CalcFrame.calculateFrame(new dataAngel[2], new dataPos[2], Matrix.I_ZYX, false));
		assertTrue(lst.bFinished);
		assertNull(lst.daRes);
	}
}
