/*
 * Groups package-private fields for a named position: a dataAngel pose, a six-slot extra-axis
 * array and status values.
 */
package veldetra.Robot.KUKA;

import veldetra.Vector.dataAngel;

public class dataKUKAPosition {
	String strName;
	int iStatus;
	int iTurn;
	int iTool;
	int iBase;
	dataAngel daPos = new dataAngel();
	double[] dExtAxis = new double[6];
	boolean bTQ_State;
	String strIPOFrame;
}
