/*
 * Result of one search stage: offset, tool length and errors.
 */
package veldetra.trackTCP;

import veldetra.Vector.dataPos;

public class dataResult
{
	public dataPos daTCP = new dataPos();
	public double[] dItemAvarageError, dItemMaxError;
	public double dTCPLength, dAvarageError, dMaxError;
}
