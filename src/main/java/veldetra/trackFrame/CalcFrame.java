package veldetra.trackFrame;

import veldetra.Geometry.Geometry;
import veldetra.Robot.CalcIndirectFrame;
import veldetra.Vector.Matrix;
import veldetra.Vector.dataAngel;
import veldetra.Vector.dataIndirectFrame;
import veldetra.Vector.dataPos;
import veldetra.Vector.dataQuatan;
import veldetra.common.SCArray;

/**
 * Zum berechnen von den Frame => zum Roboter
 */
public class CalcFrame implements IfCalcFrame{

	
	private static IfCalcFrame[]  arLaserListener = null;
	
	/**
	 * Language for output (0 = englisch, 1 = deutsch)
	 */
	public static int iLanguage = 1; 
	
	/**
	 * all possible labels - [element] [language]
	 */
	private static String[][] strLabels = new String[][] {
		{"1: Dongle not found.","1: Kein Dongle gefunden."},
		{"2: Finding frame direction ", "2: Frameausrichtung suchen "},
		{"3: Calculating of all frames ","3: Berechnung aller Frames "},
		{"4: Filter of frames ","4: Filtern der Frames"},
		{"5: Calculating finished","5: Berechnung des Frames beendet"},
		{"6: Calculating indirect Frame","6: Berechnung des indirekten Frames"}};
	
	/**
	 * Adds a listener for the frame calculation events<br>
	 * (a listener that is already registered is not added again)
	 * @param comp IfCalcFrame: interface class for the frame calculation events
	 */
	public static void addStatusListener(IfCalcFrame comp){
		IfCalcFrame[] tmp = arLaserListener;
		if(tmp != null){
			for(int i=0;i<arLaserListener.length;i++){
				if(arLaserListener[i].equals(comp)){
					return;
				}
			}
			arLaserListener = new IfCalcFrame[tmp.length + 1];
			for(int i=0;i<tmp.length;i++){
				arLaserListener[i] = tmp[i];
			}
			arLaserListener[arLaserListener.length -1] = comp;
		}else{
			arLaserListener = new IfCalcFrame[1];
			arLaserListener[0] = comp;
		}		
	}
	
	/**
	 * Sends the actual state to all listeners
	 * @param iProcessState int;
	 * @param iProcess int
	 * @param strMessage status message
	 */
	public static void setState(int iProcessState, int iProcess, String strMessage){
		if(arLaserListener != null){
			for(int n=0;n<arLaserListener.length;n++){
				arLaserListener[n].getStatus(iProcessState, iProcess, strMessage);
			}
		}
	}
	
	/**
	 * Sends the result of the frame calculation to all listeners
	 * @param dRes dataFrameResult
	 */
	public static void setResult(dataFrameResult dRes){
		if(arLaserListener != null){
			for(int n=0;n<arLaserListener.length;n++){
				arLaserListener[n].calcFinished(dRes);
			}
		}
	}
	
	
	/**
	 * Diese Methode verschiebt die Positionen um den TCP <br>
	 * @param daPos dataAngel[] : Positionsdaten <br>
	 * @param daTCP dataAngel : Positionsdaten des TCP
	 * @param iDirection Angel (3 = Quaternion)
	 * @return daReturn dataAngel[] (null bei Fehler)
	 */
	public static dataAngel[] getPosWithTCP(dataAngel[] daPos, dataAngel daTCP, int iDirection){
		
		dataAngel[] daReturn = null;
		
		if(daPos == null || daTCP == null || daPos.length == 0) {
			setResult(null);
		}else {
			dataAngel da;
			daReturn = new dataAngel[daPos.length];
			if (iDirection == Matrix.I_QUATAN) {
				daTCP= Matrix.convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daTCP), Matrix.I_ZYX);
			}
			for(int i=0;i<daPos.length;i++){
				if (iDirection == Matrix.I_QUATAN) {
					da = Matrix.convertQuatanToAngel(dataQuatan.getDataQuatanFromDataAngel(daPos[i]), Matrix.I_ZYX);
				} else {
					da= Matrix.convertVector(daPos[i], iDirection, Matrix.I_ZYX);
				}
				
				daReturn[i] = Matrix.addVectors(da, daTCP, Matrix.I_ZYX);				
			}
			setState(0, 0, strLabels[1][iLanguage]);
		}
		return daReturn;
	}
	
	/**
	 * Diese Methode ermittelt das "Koordinatensystem" <br>
	 * @param daPosRob dataAngel[] : Positionsdaten des Roboters <br>
	 * @param daPosLas dataPos[] : Positionsdaten des Lasertrackers <br>
	 * 
	 * @return the Frame
	 */
	public static dataFrameResult calculateFrame(dataAngel[] daPosRob, dataPos[] daPosLas, int iDirection, boolean bRotateBack){
		
		dataFrameResult fResult = null;
		if(daPosLas == null || daPosRob == null){
			setResult(null);
		}else if(daPosLas.length != daPosRob.length){
			setResult(null);
		}else if(daPosRob.length < 3){
			setResult(null);
		}else{
			
			setState(1, 0, strLabels[2][iLanguage]);
			
			
			//calculate all frames
			dataFrameResult[] dFrames = calculateAllFrames(daPosRob, daPosLas);
			
			if(dFrames == null){
				setResult(null);
			}else{
				
				setState(2, 0, strLabels[3][iLanguage]);
				//calculate the errors of every frame
				dFrames = getFrameResults(dFrames, daPosRob, daPosLas);
				
				if(dFrames != null){
					//find the best frame
					double dMinError = 100000;
					int iBestFrame = -1;
					for(int i=0;i<dFrames.length;i++){
						if(dMinError > dFrames[i].dMaxError){
							dMinError = dFrames[i].dMaxError;
							iBestFrame = i;
						}
					}
					
					if(iBestFrame < 0){
						setResult(null);
					}else{
					
						dFrames[iBestFrame] = calculateDeltas(daPosRob, daPosLas, dFrames[iBestFrame]);
						if(dFrames[iBestFrame] == null){
							setResult(null);
						}else{
							
							if(bRotateBack == true){
								if (iDirection == Matrix.I_QUATAN) {
									
									dFrames[iBestFrame].daFrame = 
											dataAngel.getDataAngelFromDataQuatan(Matrix
											.convertAngelToQuatan(dFrames[iBestFrame].daFrame, Matrix.I_ZYX));
								} else {
									dFrames[iBestFrame].daFrame = 
											Matrix.convertVector(dFrames[iBestFrame].daFrame, Matrix.I_ZYX, iDirection);
								}
								
							}
							
							setState(3, 0, strLabels[4][iLanguage]);
							if(dFrames[iBestFrame] == null){
								setResult(null);
							}else{
								fResult = dFrames[iBestFrame];
								setResult(fResult);
							}								
						}
					}
				}else{
					setResult(null);
				}
			}
		}
		return fResult;
	}
	
	/**
	 * Calculates the errors of every frame <br>
	 * @param fResults dataFrameResult[] : the calculated Frames <br>
	 * @param daPosRob dataAngel[] : Positionsdaten des Roboters <br>
	 * @param daPosLas : Positionsdaten des Lasertrackers <br>
	 * @return fResults the Frames
	 */
	private static dataFrameResult[] getFrameResults(dataFrameResult[] fResults, dataAngel[] daPosRob, dataPos[] daPosLas){
		
		dataFrameResult[] fReturn = null;
		if(fResults == null){
			fReturn = null;
		}else if(daPosRob == null){
			fReturn = null;
		}else if(daPosLas == null){
			fReturn = null;
		}else{	
			for(int n=0;n<fResults.length;n++){
				dataAngel[] dPosShifted = new dataAngel[daPosRob.length];
				for(int i=0;i<daPosRob.length;i++){
					dPosShifted[i] = Matrix.addVectors(Matrix.invertVectors(fResults[n].daFrame, 
							Matrix.I_ZYX), daPosRob[i], Matrix.I_ZYX);
				}
				
				//get the difference
				double[] dError = new double[0];
				for(int i=0;i<dPosShifted.length;i++){
					
					dError = SCArray.addDouble(dError, Geometry.calculateDistance(dPosShifted[i], 
							dataAngel.getDataAngelFromDataPos(daPosLas[i])));
				}
				double dMax = 0, dSum = 0;
				//get maximal error
				for(int i=0;i<dError.length;i++){
					if(dMax < dError[i]){
						dMax = dError[i];
					}					
					dSum += dError[i];
				}
				fResults[n].dMaxError = dMax;
				fResults[n].dAvarageError = dSum / dError.length;
			}
			
			if(fResults.length == 0){
				fResults = null;
				fReturn = null;
			}else{
				fReturn = fResults;
			}
		}
		return fReturn;
	}
	
	
	/**
	 * Calculates all frames<br>
	 * 
	 * @param robPos dataAngel[] : postions data of the robot<br>
	 * @param lasPos dataPos[] : positions data of the tracker<br>
	 * 
	 * @return all Frames
	 */
	private static dataFrameResult[] calculateAllFrames(dataAngel[] robPos, dataPos[] lasPos){
		
		dataFrameResult[] dFrame = new dataFrameResult[0];
		
		for(int i=0;i<robPos.length;i++){
			for(int n=0;n<robPos.length;n++){
				for(int x=0;x<robPos.length;x++){
					if(i != n && i != x && n != x){
					
						dataPos[] daRob = new dataPos[3];
						dataPos[] daLas = new dataPos[3];
						
						daRob[0] = dataPos.getDataPosFromdataAngel(robPos[i]);
						daRob[1] = dataPos.getDataPosFromdataAngel(robPos[n]);
						daRob[2] = dataPos.getDataPosFromdataAngel(robPos[x]);
						
						daLas[0] = new dataPos(lasPos[i]);
						daLas[1] = new dataPos(lasPos[n]);
						daLas[2] = new dataPos(lasPos[x]);
						
						dataAngel frame1 = veldetra.Robot.CalcFrame.getFrameFromPosX(daRob, Matrix.I_ZYX);
						dataAngel frame2 = veldetra.Robot.CalcFrame.getFrameFromPosX(daLas, Matrix.I_ZYX);
						
						dataFrameResult daFrame = new dataFrameResult();
						daFrame.daFrame = Matrix.subVectors(frame2, frame1, Matrix.I_ZYX);						
						daFrame.daFrame = Matrix.invertVectors(daFrame.daFrame, Matrix.I_ZYX);
						daFrame.iPos0 = i;
						daFrame.iPos1 = n;
						daFrame.iPos2 = x;
						
						dFrame = dataFrameResult.addDataFrameResult(dFrame, daFrame);
						
					}
				}
			}
		}
		
		if(dFrame.length == 0){
			dFrame = null;
		}
		return dFrame;
	}
	
	/**
	 * Calculate the differences from the calc frame gegenüber alles anderen punkten<br>
	 * 
	 * @param daRob dataAngel[] : postions data of the robot<br>
	 * @param daLas dataPos[] : positions data of the tracker<br>
	 * @param fFrame dataFrameResult: the actual Frame (with the smallest distances)<br>
	 * 
	 * @return the calculated Frame
	 */
	private static dataFrameResult calculateDeltas(dataAngel[] daRob, dataPos[] daLas, dataFrameResult fFrame){
		
		dataFrameResult fReturn = new dataFrameResult();
		fReturn.daFrame = new dataAngel(fFrame.daFrame);
		fReturn.dAvarageError = fFrame.dAvarageError;
		fReturn.dMaxError = fFrame.dMaxError;
		fReturn.iPos0 = fFrame.iPos0;
		fReturn.iPos1 = fFrame.iPos1;
		fReturn.iPos2 = fFrame.iPos2;
		fReturn.dItemMaxError = new double[daRob.length];
		
		dataAngel[] dLaserPosShifted = new dataAngel[daRob.length];
		for(int i=0;i<daRob.length;i++){
			dLaserPosShifted[i] = Matrix.addVectors(Matrix.invertVectors(fReturn.daFrame, Matrix.I_ZYX), 
					daRob[i], Matrix.I_ZYX);
			
			fReturn.dItemMaxError[i] = Geometry.calculateDistance(dLaserPosShifted[i], 
					dataAngel.getDataAngelFromDataPos(daLas[i]));
			
		}
		
		return fReturn;		
	}
	
	/**
	 * Calculates the indirect frame<br>
	 * 
	 * @param daFrame dataFrameResult : the actual Frame<br>
	 * @param daRefPos dataPos[] : Positionen die die Referenzen haben können<br>
	 * @param daRef dataPos[] : alle anderen Referenzen<br>
	 * 
	 * @return the calculated Frame
	 */
	public static dataFrameResult calculateIndirectFrame(dataFrameResult daFrame, dataPos[] daRefPos, 
			dataPos[] daRef, int iDirection) {
		setState(5, 0, strLabels[5][iLanguage]);		
		dataPos[] daRefPosTemp = new dataPos[daRefPos.length];
		/* Roboterpositionen der Referenzpunkte in Laserkoordinaten verschieben*/
		for (int i = 0; i < daRefPos.length; i++) {
			daRefPosTemp[i] = dataPos.getDataPosFromdataAngel(
					Matrix.addVectors(Matrix.invertVectors(daFrame.daFrame, Matrix.I_ZYX),
					dataAngel.getDataAngelFromDataPos(daRefPos[i]), Matrix.I_ZYX));
			
		}
		/* Frame aus Roboterpositionen der Referenzpunkte und Lasertrackerpositionen der Referenzpunkte berechnen*/
		dataIndirectFrame daIndFrame = CalcIndirectFrame.calculateIndirectFrameAvarage(daRefPosTemp, daRef, Matrix.I_ZYX);
		
		daFrame.daFrame = new dataAngel(dataAngel.getDataAngelFromDataIndirectFrame(daIndFrame));
		daFrame.dAvarageError = daIndFrame.dAvarageError;
		
		return daFrame;
	}

	@Override
	public void getStatus(int iProcessState, int iProcess, String strMessage) {}
	@Override
	public void calcFinished(dataFrameResult dRes) {}
}
