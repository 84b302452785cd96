package veldetra.trackTCP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;

/**
 * TCP from laser-tracker data. calcTrackTCP first asks checkCorrect (the dongle check), which
 * is left as it is; the tests start behind it.
 */
public class CalcTCPTest {

	// flange poses a metre apart, turned up to 20 degrees
	static final double[][] dPoses = {{1000, 1000, 1000, 0, 0, 0}, {2000, 1000, 1000, 20, 0, 0},
			{1000, 2000, 1000, 0, 20, 0}, {1000, 1000, 2000, 0, 0, 20}, {2000, 2000, 1000, -20, 20, 0},
			{1000, 2000, 2000, 0, -20, -20}, {2000, 1000, 2000, 20, 20, -20}};

	static class Listener implements IfCalcTCP {
		dataResult daRes;
		boolean bFinished;
		String strError;

		public void getStatus(int iStatus, int iProcess, String strMessage) {
			if (iStatus == 5 && iProcess == 100) strError = strMessage;
		}

		public void calcFinished(dataResult dDataResult) {
			daRes = dDataResult;
			bFinished = true;
		}
	}

	static dataAngel[] poses() {
		dataAngel[] daPos = new dataAngel[dPoses.length];
		for (int i = 0; i < dPoses.length; i++) {
			daPos[i] = new dataAngel(dPoses[i]);
		}
		return daPos;
	}

	// the tracker sees the tool tip (0,0,300) of each pose; the search finds that tool
	@Test
	public void tcpFromTrackerPoints() {
		dataAngel[] daPos = poses();
		dataAngel[] daLas = new dataAngel[daPos.length];
		for (int i = 0; i < daPos.length; i++) {
			daLas[i] = Matrix.addVectors(daPos[i], new dataAngel(0, 0, 300, 0, 0, 0), Matrix.I_ZYX);
		}
		Listener lst = new Listener();
		CalcTCP.addStatusListener(lst);
		dataResult daRes = CalcTCP.calcTrackTCP(daPos, daLas, Matrix.I_ZYX, null);
		assertEquals(0, daRes.daTCP.dX, 0.1);
		assertEquals(0, daRes.daTCP.dY, 0.1);
		assertEquals(300, daRes.daTCP.dZ, 0.1);
		assertEquals(300, daRes.dTCPLength, 0.1);
		assertTrue(daRes.dMaxError < 0.1);
		assertSame(daRes, lst.daRes);
	}

	// tracker distances equal to the flange distances (no tool): error 2, null to the listener
	@Test
	public void noToolEffectIsRefused() {
		dataAngel[] daPos = poses();
		Listener lst = new Listener();
		CalcTCP.addStatusListener(lst);
		assertNull(CalcTCP.calcTrackTCP(daPos, poses(), Matrix.I_ZYX, null));
		assertTrue(lst.bFinished);
		assertNull(lst.daRes);
		assertTrue(lst.strError.startsWith("2:"));
	}
}
