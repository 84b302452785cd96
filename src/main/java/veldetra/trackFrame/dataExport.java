package veldetra.trackFrame;

import veldetra.Vector.dataAngel;
import veldetra.Vector.dataPos;

/**
 * Exportdata for the frame calculation
 * @see veldetra.trackFrame.dataDatas
 */
public class dataExport {
	/**
	 * Frame for the robot
	 */
	public dataAngel daFrame;
	/**
	 * Frame error
	 */
	public double dFrameMaxError;
	/**
	 * The best tcp
	 */
	public dataPos daTCP;
	/**
	 * An error number to see if a tcp has an error or not
	 */
	public double[] daTCPMaxError;
	/**
	 * An error number to see if a tcp has an error or not
	 */
	public double[] daTCPAvarageError;
	/**
	 * help variable to save the best tcp error 
	 */
	public double dTCPMaxError;
	/**
	 * help variable to save the best tcp error 
	 */
	public double dTCPAvarageError;
	/**
	 * All Referencepositions
	 */
	public dataPos[] daReference;
	/**
	 * All unique Referencepositions
	 */
	public boolean[] bUsedRef;
	/**
	 * All Robotpositions
	 */
	public dataAngel[] daRobPos;
	/**
	 * All Lasertrackerpositions
	 */
	public dataPos[] daLasPos;
	/**
	 * If the positions are ok
	 */
	public boolean[] baUsedPos;
	/**
	 * The errors between the referencepositions
	 */
	public double[] dRefMaxError;
	/**
	 * The errors between the referencepositions
	 */
	public double[] dRefAvaError;
	/**
	 * All Robotpositions shifted
	 */
	public dataAngel[] daRobPosShifted;
	/**
	 * The error between the Refernce positions vor calculating the frame
	 */
	public double dFrameAvarageError;
	/**
	 * The error between the Refernce positions vor calculating the frame
	 */
	public double[] daFrameMaxError;
	/**
	 * The position of the pointer
	 */
	public dataPos daExTCPTracker;
	/**
	 * The distance between the refnerces
	 */
	public double dTCPLength;
	/**
	 * The error between the Refernce positions before calculation the indirect frame
	 */
	public double dFrameIndAvarageError;
	/**
	 * The position of the indirect fame (only the translation part)
	 */
	public dataPos[] daRefTracker;
	
}
