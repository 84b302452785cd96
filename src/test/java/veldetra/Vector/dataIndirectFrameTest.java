package veldetra.Vector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class dataIndirectFrameTest {

	// the average error of frames with errors 1, 2 and 3 is 2, frame 0's error counted
	@Test
	public void averageKeepsFrameZerosError() {
		dataIndirectFrame[] daFrames = new dataIndirectFrame[3];
		for (int i = 0; i < 3; i++) {
			daFrames[i] = dataIndirectFrame.getDataIndirectFrameFromDataAngel(new dataAngel(10, 20, 30, 90, 0, 0));
			daFrames[i].dAvarageError = i + 1;
		}
		dataIndirectFrame daAvg = dataIndirectFrame.calcAvarage(daFrames, Matrix.I_ZYX);
		assertEquals(2.0, daAvg.dAvarageError, 1e-9);
		assertEquals(10, daAvg.dX, 1e-9);
		assertEquals(90, daAvg.dR1, 1e-9);
	}
}
