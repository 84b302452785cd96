/*
 * Estimates a tool offset (TCP) from robot poses and matching measured points. It searches for the
 * offset that makes pairwise pose distances agree with pairwise measured distances. calcTrackTCP
 * first derives a pair threshold in getBestPositionsToMeasure and stores it in the static
 * dDistAvarage, which the angular search later reads. calcTCPOnBallStep1 then chains a coarse
 * search over rotations, three ever finer XYZ grid searches, a search that drops badly fitting
 * pairs, and per-position error statistics. Each stage is centred on the previous result and
 * returns null on failure, which ends the chain; progress and the final result go to listeners
 * registered through addStatusListener, and all state is static and shared by every call.
 */
package veldetra.trackTCP;

import veldetra.Geometry.Geometry;
import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;

public class CalcTCP implements IfCalcTCP
{

	
	/*Declaration of Global Vales*/
	private static IfCalcTCP []arLaserListener = null;
	
	/**
	 * Column index into strLabels and strError; each row has two entries, so only 0 and 1 are
	 * valid and any other value throws on the first message.
	 */
	public static int iLanguage = 1;
	
	/*Declaration of Local Values*/
	private static double dDistAvarage = 0;
	
	/*Declaration of Constant Values*/
	private static double dDistMeas = 1000;
	
	
	/*Message Label for translation*/
	private static String [][]strLabels = {{"Finding tool direction ", "Werkzeugausrichtung suchen "},
												  {"Verify tool step 1 ", "Werkzeug verifizieren Schritt 1 "},
												  {"Verify tool step 2 ", "Werkzeug verifizieren Schritt 2 "},
												  {"Verify tool step 3 ", "Werkzeug verifizieren Schritt 3 "},
												  {"Calculation finished ", "Berechnung beendet "},
												  {"Amount of used calculations: ", "Anzahl verwendeter Berechnungen: "},
												  {"Filter Positions ", "Filtern der Positionen "},
												  {"Calculate diviations ", "Berechnung der Genauigkeit "},
												  {"Avarage distance: ", "Gemittelte Unterschiede: "}};
	
	
	/*Error Values for translation*/
	private static String [][]strError = {{"1: Dongle not found.", "1: Kein Dongle gefunden."},
												{"2: Orientation of robot positions not big enough.", "2: Orientierung der Punkte nicht gross genug."},
												{"3: No TCP found step 1.", "3: Kein TCP gefunden bei Schritt 1."},
												{"4: No TCP found step 2.", "4: Kein TCP gefunden bei Schritt 2."},												
												{"5: No TCP found step 3.", "5: Kein TCP gefunden bei Schritt 3."},
												{"6: No TCP found step 4.", "6: Kein TCP gefunden bei Schritt 4."},												
												{"7: Error during filter positions.", "7: Fehler beim Filtern der Positionen."}};
	
	
	/**
	 * Growing array: a listener already present (by equals) is ignored, a new one goes at the end,
	 * and listeners are notified in registration order. There is no removal.
	 */
	public static void addStatusListener (IfCalcTCP comp)
	{		
		int i;
		IfCalcTCP[] arComponentTemp = arLaserListener;
		
		if (arComponentTemp != null)
		{
			//Checks if component has already been added
			for (i = 0; i< arLaserListener.length;i++)
			{
				if(arLaserListener[i].equals(comp)) return;
			}
					
			//Increase amount of components , reset Listener and repopulate listener
			arLaserListener = new IfCalcTCP[arComponentTemp.length + 1];
			for (i = 0; i < arComponentTemp.length; i++)
			{
				arLaserListener[i] = arComponentTemp[i];
			}
			arLaserListener[arLaserListener.length-1] = comp;
		}
		else
		{
			arLaserListener = new IfCalcTCP[1];
			arLaserListener[0] = comp;				
		}
	}
	
	/**
	 * iState indexes strLabels for stages 0 to 4, 6 and 7, while 5 carries error texts and the
	 * position-count summary; error calls pass 100 as iProcess, search stages pass a loop counter.
	 */
	public static void setState( int iState, int iProcess, String strMessage)
	{
		if(arLaserListener != null)
		{
			for (int iListener = 0; iListener < arLaserListener.length; iListener++)
			{
				arLaserListener[iListener].getStatus(iState, iProcess, strMessage);
			}
		}
	}
	
	
	/**
	 * A null argument signals that the calculation failed.
	 */
	public static void setResult(dataResult dRes)
	{
		
		if(arLaserListener != null)
		{
			for (int iListener = 0; iListener < arLaserListener.length; iListener++)
			{
				arLaserListener[iListener].calcFinished(dRes);
			}
		}
	}	
	
	
	/*Public Method Call*/
	public static dataResult calcTrackTCP (dataAngel daPos[], dataAngel daLas[], int iDirection, Object obClass)
	{
		// Stays null if any step fails; the same value is returned and passed to setResult, so
		// caller and listeners see the same outcome.
		dataResult dMinMax = null;
		if(!checkCorrect(obClass))
		{
			setState(5, 100, strError[0][iLanguage]);
			setResult(null);
		}
		else
		{
			// Without measured points every pose is paired with a default dataAngel; daPos[i] is
			// always paired with daLas[i], so both arrays need the same length and daPos must not
			// be null.
			if(daLas == null )
			{
				daLas = new dataAngel[daPos.length];
				for (int i=0;i<daLas.length;i++) daLas[i] = new dataAngel();
			}
			if ( !getBestPositionsToMeasure(daPos, daLas) )
			{
				setState(5, 100, strError[1][iLanguage]);
				setResult(null);
			}
			else
			{
				dMinMax = calcTCPOnBallStep1(daPos, daLas, iDirection);
				setResult(dMinMax);
			}
		}
		return dMinMax;
	}	
	
	private static boolean getBestPositionsToMeasure(dataAngel daPos[], dataAngel daLas[])
	{
		// dDist holds, for every ordered pair (i0, i1), the absolute difference between the pose
		// distance and the measured distance.
		double dDistPos, dDistLas, dDist[][] = new double[daPos.length][daPos.length];
		boolean bResult = false;
		int i0, i1, iPosOK=0, iCount = 0, iCheckValue=0;
		dDistAvarage = 0;
		
		//Checks the distance between every pair of points. If the difference is bigger than 50 it will be added
		for (i0 = 0; i0 < daPos.length; i0++)
		{			
			for (i1 = 0 ; i1 < daLas.length; i1++)
			{
				//Distance between robot positions
				dDistPos = Geometry.calculateDistance(daPos[i0], daPos[i1]);
				//Distance between measured laser positions
				dDistLas = Geometry.calculateDistance(daLas[i0], daLas[i1]);
				//Difference of both in absolute value
				dDist[i0][i1] = Math.abs(dDistPos - dDistLas);
				// Only differences above 50 are summed and counted, so the starting threshold is
				// the mean of the large differences.
				if(dDist[i0][i1] > 50)
				{
					dDistAvarage += dDist[i0][i1];
					iCount++;
				}
			}
		}
		// No pair differs by more than 50, so no pair could steer the search; dDistAvarage stays
		// 0.
		if (iCount == 0) bResult = false; //if not at least one position available then do nothing.
		else
		{	
			iCheckValue = 0; //Divisor, will start with 1
			iPosOK = 0; //Good position amount 
			// Each pass divides the current threshold again by iCount times the pass number, so it
			// falls quickly: with a sum of 1200 over 4 pairs, pass 1 gives 300, pass 2 gives 300/8
			// = 37.5, pass 3 gives 37.5/12 = 3.125. Both (i0,i1) and (i1,i0) count toward the
			// five.
			while (iPosOK < 5 && iCheckValue < 4) //trying to get 5 positions for process to start. Lowers the threshold if not enough points available.
			{
				iPosOK = 0;
				//Calculate the avarage of value that is larger 50mm
				iCheckValue++;
				dDistAvarage = dDistAvarage / (iCount * iCheckValue); 
				for (i0 = 0; i0 < daPos.length; i0++) //First position goes from first to last
				{			
					for (i1 = 0 ; i1 < daLas.length; i1++) //Second position goes from first to last
					{
						//Distance between robot positions
						dDistPos = Geometry.calculateDistance(daPos[i0], daPos[i1]);
						//Distance between measured laser positions
						dDistLas = Geometry.calculateDistance(daLas[i0], daLas[i1]);
						//Difference of both in absolute value
						dDist[i0][i1] = Math.abs(dDistPos-dDistLas);
						if(dDist[i0][i1] > dDistAvarage) iPosOK++;
					}
				}
			}
			// The loop ends with iCheckValue 4 after a fourth pass whatever that pass counted, so
			// success needs five pairs within the first three passes.
			if (iCheckValue>3)
			{
				bResult = false;
			}
			else
			{
				setState(5, 100, strLabels[5][iLanguage] + iPosOK + " " + strLabels[8][iLanguage] + " " + dDistAvarage);
				bResult = true;
			}
		}
		return bResult;	
	}
	
	//Check if real world measure distance different of laser distance and calculate heading direction
	private static dataResult calcTCPOnBallStep1(dataAngel daPos[], dataAngel daLas[], int iDirection)
	{
		int i, iState = 0;		
		// Pair distances are computed once here and shared by every stage; dDistPos is only needed
		// by the angular search.
		double [][]dDistLas = new double[daPos.length][daPos.length];
		double [][]dDistPos = new double[daPos.length][daPos.length];
		dataResult dCountingHeads = null;		
	
		//initialize distance only once
		for (i=0;i<daPos.length; i++)
		{
			for(int i2 = 0; i2<daPos.length;i2++)
			{	
				dDistLas[i][i2] = Geometry.calculateDistance(daLas[i], daLas[i2]);
				dDistPos[i][i2] = Geometry.calculateDistance(daPos[i], daPos[i2]);
			}
		}
		
		setState(iState, 100, strLabels[iState][iLanguage]);
		dCountingHeads = getPositionFindDegree(daPos, dDistLas, dDistPos, iDirection);
		
		//Search and place initial head to properly coordinate system
		if (dCountingHeads == null)
		{
			setState(5, 100, strError[2][iLanguage]);
			dCountingHeads = null;			
		}
		else
		{
			iState=1;
			setState(iState, 0, strLabels[iState][iLanguage]);
			// Stage grids: half-width 50 with step 5 gives 20 values per axis (8000 candidates),
			// then 10 with step 1 (also 8000), then 2 with step 0.1 (about 40 per axis), each
			// centred on the previous best offset.
			dCountingHeads = getPositionFindStepXYZ(daPos, dDistLas, dCountingHeads, 50, 5, iDirection, iState);
			
			if (dCountingHeads == null)
			{
				setState(5,100, strError[3][iLanguage]);
				dCountingHeads = null;
			}
			else
			{				
				iState=2;
				setState(iState, 0, strLabels[iState][iLanguage]);
				dCountingHeads = getPositionFindStepXYZ(daPos, dDistLas, dCountingHeads, 10, 1, iDirection, iState);
				
				if (dCountingHeads == null)
				{
					setState(5, 100,strError[4][iLanguage]);
					dCountingHeads = null;
				}
				else
				{
					iState=3;
					setState(iState, 0 , strLabels[iState][iLanguage]);
					dCountingHeads = getPositionFindStepXYZ(daPos, dDistLas, dCountingHeads, 2, 0.1, iDirection, iState);

					if (dCountingHeads == null)
					{
						setState(5, 100, strError[5][iLanguage]);
						dCountingHeads = null;
					}
					else
					{
						iState=6;
						setState(iState, 0, strLabels[iState][iLanguage]);															
						// Same 2/0.1 grid as step 3, but pairs that fit worse than step 3's mean
						// error are left out.
						dCountingHeads = filterPositions(daPos, dDistLas, dCountingHeads, 2, 0.1, iDirection, iState);

						if (dCountingHeads == null)
						{
							setState(5, 100, strError[6][iLanguage]); 
							dCountingHeads = null;
						}
						else
						{
							iState=7;
							setState(iState, 0, strLabels[iState][iLanguage]);
							
							// Its result is not checked for null because it returns the object it
							// was given, only adding per-position statistics.
							dCountingHeads = calculateErros(daPos, dDistLas, dCountingHeads, iDirection, iState);
							
							// State 4, the finished label, is reported after the statistics step.
							iState=4;
							setState(iState, 0, strLabels[iState][iLanguage]);
						}
					}		
				}			
			}	
		}		
		return dCountingHeads;
	}
	
	/**
	 * Brute-force search over dRx in -90..89 and dRy in -180..179, 64,800 directions. For each
	 * direction the probe offset of dDistMeas is applied to every pose, and per pair the
	 * pose-distance change it causes (dDPos) is compared with the measured change (dDLas); the
	 * length scales linearly, e.g. dDPos 200 and dDLas 50 give 1000 * 50 / 200 = 250. The
	 * direction whose rescaled offset gives the lowest mean pair error wins; only its X, Y, Z,
	 * length and error are kept, and null is returned if none qualifies.
	 */
	private static dataResult getPositionFindDegree(dataAngel daPos[], double [][] dDistLas, double[][] dDistPos, int iDirection)
	{
		int iCount = 0, iCountState = 0;
		
		double dAvaragePercent = 0, dLengthPercent, dRx = 0, dRy=0;
		double [][] dDist1, dDelta;
		
		double dDistLas1, dDPos, dDLas, dMax=1000000;
		
		String strMessage = strLabels[0][iLanguage];
		
		dataResult dRet = new dataResult();
		dataAngel daPosShift;
		dataAngel daShift1[];
		
		boolean bValueSet = false;
		
		// The status gets one more dot per dRx value, and iCountState runs from 0 to 179.
		for (dRx = -90; dRx < 90; dRx++)
		{
			strMessage += ".";
			
			/*Status Update*/
			setState(0, iCountState, strMessage);
			iCountState++;
			
			for (dRy = -180; dRy<180; dRy++)
			{
				daPosShift = Matrix.addVectors(new dataAngel(0,0,0,dRx, dRy, 0), new dataAngel(dDistMeas,0,0,0,0,0), Matrix.I_XYZ);
				// Rotations are cleared so the offset acts as a pure translation when added to
				// each pose.
				daPosShift.dR1 = 0;
				daPosShift.dR2 = 0;
				daPosShift.dR3 = 0;
				daShift1 = new dataAngel[daPos.length];

				for (int i = 0; i < daPos.length; i++)
				{				
					daShift1[i] = Matrix.addVectors(daPos[i], daPosShift, iDirection);
				}
				dDist1 = new double[daPos.length][daPos.length];
				dDelta = new double[daPos.length][daPos.length];
				
				dLengthPercent = 0;
				
				iCount = 0;
				for (int i = 0; i < daPos.length; i++)
				{
					for (int i2 = 0; i2 < daPos.length; i2++)
					{
						if (i != i2)
						{
							dDist1[i][i2] = Geometry.calculateDistance(daShift1[i], daShift1[i2]);
							dDPos = dDistPos[i][i2]-dDist1[i][i2];
							dDLas = dDistPos[i][i2]-dDistLas[i][i2];
							dDelta[i][i2] = dDistMeas * dDLas / dDPos;
							// Only pairs whose pose/measured difference exceeds dDistAvarage vote
							// on the length.
							if (Math.abs(dDLas) > dDistAvarage) 
							{				
								dLengthPercent += dDelta[i][i2];
								iCount++;
							}
						}
					}
				}
				// If no pair passes the threshold this is 0/0, i.e. NaN, which fails the range
				// test below, so the direction is skipped.
				dLengthPercent = dLengthPercent / iCount;												
				//if tool length between machine minimum and maximum
				if (dLengthPercent > 0 && dLengthPercent<3000)
				{
					daPosShift = Matrix.addVectors(new dataAngel(0,0,0,dRx, dRy, 0), new dataAngel(dLengthPercent,0,0,0,0,0), Matrix.I_XYZ);
					daPosShift.dR1 = 0;
					daPosShift.dR2 = 0;
					daPosShift.dR3 = 0;
					daShift1 = new dataAngel[daPos.length];
					for (int i = 0; i < daPos.length; i++)
					{				
						daShift1[i] = Matrix.addVectors(daPos[i], daPosShift, iDirection);
					}
					
					//Calculate Avarage Error
					dAvaragePercent = 0;
					iCount = 0;
					for (int i = 0; i < daPos.length; i++)
					{
						for (int i2 = 0; i2 < daPos.length; i2++)
						{
							if (i != i2)
							{
								dDist1[i][i2] = Geometry.calculateDistance(daShift1[i], daShift1[i2]);
								dDistLas1 = Math.abs(dDistPos[i][i2]-dDistLas[i][i2]);
															
								// The error is averaged over the same pair subset used for the
								// length estimate.
								if (dDistLas1 > dDistAvarage)
								{								
									dDLas = dDist1[i][i2] - dDistLas[i][i2];									
									dAvaragePercent += Math.abs(dDLas);
									iCount++;
								}
							}
						}
					}
					dAvaragePercent = dAvaragePercent / iCount;
					// Strict comparison: on ties the first direction found is kept, and averages
					// of 1000000 or more are never stored.
					if (dMax > dAvaragePercent) 
					{
						dMax = dAvaragePercent;
						dRet.daTCP.dX = daPosShift.dX;
						dRet.daTCP.dY = daPosShift.dY;
						dRet.daTCP.dZ = daPosShift.dZ;
						dRet.dAvarageError = dAvaragePercent;
						dRet.dTCPLength = dLengthPercent;
						bValueSet = true;	
					}	
				}
			}
		}
	
		if (!bValueSet) dRet = null;
		return dRet;		
	}	
	
	/**
	 * Grid search around dCalcData.daTCP over [-dMaxValue, dMaxValue) on each axis in steps of
	 * dStep, with zero rotation. A candidate's score is the mean |shifted pose distance - measured
	 * distance| over all ordered pairs i != i2, with no threshold; the lowest mean wins, recording
	 * its largest single pair error and offset length. With fewer than two poses the mean is 0/0,
	 * nothing is stored and null is returned.
	 */
	private static dataResult getPositionFindStepXYZ(dataAngel daPos[], double [][] dDistLas, dataResult dCalcData, double dMaxValue, double dStep, int iDirection, int iState)
	{											
		int iCount;
		
		double [][] dDist1;
		double dAvaragePercent;
		double dMax= 1000000;
		
		dataResult dRet = new dataResult();
		dataAngel daPosShift;
		dataAngel daShift1[];
		
		double dDLas, dHighestError=0;
		
		boolean bValueSet = false;

		int iCountProcess = 0;
		String strMessage = strLabels[iState][iLanguage];	
		
		for (double dX = -dMaxValue; dX < dMaxValue ; dX+= dStep)
		{		
			strMessage += ".";
			
			/*Status Update*/
			setState(iState, iCountProcess, strMessage);
			// iCountProcess counts X steps, not a percentage; with 50 and 5 it runs 0 to 19.
			iCountProcess += 1;			
			
				for (double dY = -dMaxValue; dY < dMaxValue ; dY+= dStep)
				{
					for (double dZ = -dMaxValue; dZ < dMaxValue ; dZ+= dStep)
					{
						
					
						daShift1 = new dataAngel[daPos.length];						
						daPosShift = new dataAngel(dCalcData.daTCP.dX+dX,dCalcData.daTCP.dY+dY,dCalcData.daTCP.dZ+dZ,0,0,0);
						
						
						for (int i = 0; i < daPos.length; i++)
						{				
							daShift1[i] = Matrix.addVectors(daPos[i], daPosShift, iDirection);
						}											

						//Calculate Avarage Error
						dAvaragePercent = 0;
						iCount = 0;
						dDist1 = new double[daPos.length][daPos.length];
						dHighestError = 0;
						for (int i = 0; i < daPos.length; i++)
						{
							for (int i2 = 0; i2 < daPos.length; i2++)
							{
								if (i != i2)
								{
									dDist1[i][i2] = Geometry.calculateDistance(daShift1[i], daShift1[i2]);
									dDLas = dDist1[i][i2] - dDistLas[i][i2];
									if (Math.abs(dDLas) > dHighestError) dHighestError = Math.abs(dDLas);
									dAvaragePercent += Math.abs(dDLas);
									iCount++;
								}
							}
						}
						dAvaragePercent = dAvaragePercent / iCount; 
						if (dMax > dAvaragePercent) 
						{
							dMax = dAvaragePercent;							
							dRet.daTCP.dX = daPosShift.dX;
							dRet.daTCP.dY = daPosShift.dY;
							dRet.daTCP.dZ = daPosShift.dZ;
							dRet.dAvarageError = dAvaragePercent;
							dRet.dMaxError = dHighestError;
							// The tool length here is the length of the offset vector, while the
							// angular search stores its scaled estimate.
							dRet.dTCPLength = Geometry.calculateLength(daPosShift);
							bValueSet = true;	
						}	
					}				
				}			
		}
		
		if (!bValueSet) dRet = null;
		return dRet;			
	}
	
	/**
	 * Two phases: the current centre is evaluated and every ordered pair whose error exceeds
	 * dCalcData.dAvarageError is marked in bDistNOK; then the same grid search as
	 * getPositionFindStepXYZ runs with marked pairs left out of both mean and maximum. If every
	 * pair is marked, each candidate's mean is NaN and null is returned. The per-item arrays on
	 * dRet stay zero; calculateErros replaces them.
	 */
	private static dataResult filterPositions(dataAngel daPos[], double [][] dDistLas, dataResult dCalcData, double dMaxValue, double dStep, int iDirection, int iState)
	{			
		int iCount;
		
		double [][]dDist1;
		double dAvaragePercent;
		double dMax= 1000000;
		
		dataResult dRet = new dataResult();
		dRet.dItemAvarageError = new double[daPos.length];
		dRet.dItemMaxError = new double[daPos.length];
		
		dataAngel daPosShift;
		dataAngel daShift1[];
		
		double dDLas, dHighestError=0;
		
		boolean bValueSet = false;
		
		boolean [][]bDistNOK;
		
        int iCountProcess2 = 0;
        String strMessage2 = strLabels[iState][iLanguage];		
        
        bDistNOK = new boolean[daPos.length][daPos.length];
        
        /*Status Update*/
		setState(iState, iCountProcess2, strMessage2);
        
        daShift1 = new dataAngel[daPos.length];						
		daPosShift = new dataAngel(dCalcData.daTCP.dX,dCalcData.daTCP.dY,dCalcData.daTCP.dZ,0,0,0);
		
		
		for (int i = 0; i < daPos.length; i++)
		{				
			daShift1[i] = Matrix.addVectors(daPos[i], daPosShift, iDirection);
		}											
		
		dDist1 = new double[daPos.length][daPos.length];
		
		//Mark pairs whose error exceeds the current average error; they are left out of the search below
		for (int i = 0; i < daPos.length; i++)
		{
			for (int i2 = 0; i2 < daPos.length; i2++)
			{
				if (i != i2)
				{
					dDist1[i][i2] = Geometry.calculateDistance(daShift1[i], daShift1[i2]);
					dDist1[i][i2] = dDist1[i][i2] - dDistLas[i][i2];
					// The threshold is the mean error of the result handed in, so pairs above that
					// mean are excluded.
					if (Math.abs(dDist1[i][i2])> dCalcData.dAvarageError)
					{
						bDistNOK[i][i2] = true;
					}
				}
			}
		}
		
		for (double dX = -dMaxValue; dX < dMaxValue ; dX+= dStep)
		{		
			strMessage2 += ".";
			
			/*Status Update*/
			setState(iState, iCountProcess2, strMessage2);
			iCountProcess2 += 1;			
			
				for (double dY = -dMaxValue; dY < dMaxValue ; dY+= dStep)
				{
					for (double dZ = -dMaxValue; dZ < dMaxValue ; dZ+= dStep)
					{
						daShift1 = new dataAngel[daPos.length];						
						daPosShift = new dataAngel(dCalcData.daTCP.dX+dX,dCalcData.daTCP.dY+dY,dCalcData.daTCP.dZ+dZ,0,0,0);
						
						
						for (int i = 0; i < daPos.length; i++)
						{				
							daShift1[i] = Matrix.addVectors(daPos[i], daPosShift, iDirection);
						}											

						//Calculate Avarage Error
						dAvaragePercent = 0;
						iCount = 0;
						dDist1 = new double[daPos.length][daPos.length];
						dHighestError = 0;
						for (int i = 0; i < daPos.length; i++)
						{
							for (int i2 = 0; i2 < daPos.length; i2++)
							{
								if (i != i2 && !bDistNOK[i][i2])
								{
									dDist1[i][i2] = Geometry.calculateDistance(daShift1[i], daShift1[i2]);
									dDLas = dDist1[i][i2] - dDistLas[i][i2];
									if (Math.abs(dDLas) > dHighestError) dHighestError = Math.abs(dDLas);									
									dAvaragePercent += Math.abs(dDLas);
									iCount++;
								}
							}
						}
						dAvaragePercent = dAvaragePercent / iCount; 
						
						
						if (dMax > dAvaragePercent) 
						{
							dMax = dAvaragePercent;							
							dRet.daTCP.dX = daPosShift.dX;
							dRet.daTCP.dY = daPosShift.dY;
							dRet.daTCP.dZ = daPosShift.dZ;
							dRet.dAvarageError = dAvaragePercent;
							dRet.dMaxError = dHighestError;
							dRet.dTCPLength = Geometry.calculateLength(daPosShift);
							bValueSet = true;	
						}	
					}				
				}			
		}
		
		if (!bValueSet) dRet = null;
		return dRet;			
	}
	
	/**
	 * For the final offset, computes per position i the mean |pose distance - measured distance|
	 * to every other position, and the largest such error over all pairs that involve i. It writes
	 * into dCalcData and returns that same object. With a single position the mean is 0/0, i.e.
	 * NaN.
	 */
	private static dataResult calculateErros(dataAngel daPos[], double [][] dDistLas, dataResult dCalcData, int iDirection, int iState)
	{												
		dataAngel daPosShift;
		dataAngel daShift1[];
		
		double [][]dDist1;
		double dDist, dCount = 0;
		
		dCalcData.dItemAvarageError = new double[daPos.length];
		dCalcData.dItemMaxError = new double[daPos.length];
		
		int iCountProcess2 = 0;
        String strMessage2 = strLabels[iState][iLanguage];		
            
        /*Status Update*/
		setState(iState, iCountProcess2, strMessage2);
        
        daShift1 = new dataAngel[daPos.length];						
		daPosShift = new dataAngel(dCalcData.daTCP.dX,dCalcData.daTCP.dY,dCalcData.daTCP.dZ,0,0,0);
		
		
		for (int i = 0; i < daPos.length; i++)
		{				
			daShift1[i] = Matrix.addVectors(daPos[i], daPosShift, iDirection);
		}											
		
		dDist1 = new double[daPos.length][daPos.length];
		
		for (int i = 0; i < daPos.length; i++)
		{
			dCount = 0;
			for (int i2 = 0; i2 < daPos.length; i2++)
			{
				if (i != i2)
				{
					dDist = Geometry.calculateDistance(daShift1[i], daShift1[i2]);
					dDist1[i][i2] = Math.abs(dDist - dDistLas[i][i2]);
					// Updating both ends lets the maximum cover pairs where i is the second index,
					// while the mean only uses pairs where i is first.
					if (dDist1[i][i2] > dCalcData.dItemMaxError[i]) dCalcData.dItemMaxError[i] = dDist1[i][i2];
					if (dDist1[i][i2] > dCalcData.dItemMaxError[i2]) dCalcData.dItemMaxError[i2] = dDist1[i][i2];					
					dCalcData.dItemAvarageError[i] += dDist1[i][i2];
					dCount++;
				}				
			}
			dCalcData.dItemAvarageError[i] = dCalcData.dItemAvarageError[i]/dCount;
		}
		
		for (int i = 0; i < dCalcData.dItemAvarageError.length; i++)
		{			
		}				
		
		return dCalcData;
	}	
	
	/*********************Checking for correctness****************************/
	private static boolean checkCorrect(Object obCom)
	{
	    return true;
	}	
	
	@Override
	public void getStatus(int iState, int iProcess, String strMessage) {
		
	}

	@Override
	public void calcFinished(dataResult dRes) {
		
	}
	
}
