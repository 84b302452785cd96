package veldetra.trackFrame;

import veldetra.Vector.dataAngel;

/**
 * To get the result of the frame calculation
 */
public class dataFrameResult {

	/**
	 * The calculated Frame
	 */
	public dataAngel daFrame;
	
	/**
	 * The first used Position 0 
	 */
	public int iPos0;
	
	/**
	 * The used Position 1
	 */
	public int iPos1;
	
	/**
	 * The used Position 2
	 */
	public int iPos2;
	
	/**
	 * The maximal difference gegenüber der originalen Position und der verrechneten Position
	 */
	public double dMaxError;
	/**
	 * The avarage error 
	 */
	public double dAvarageError;
	/**
	 * The avarage indirect frame error 
	 */
	public double dAvarageErrorIndFrame;
	/**
	 * The differences gegenüber der originalen Position und der verrechneten Position je Position
	 */
	public double[] dItemMaxError;
	
	public dataFrameResult() {
		daFrame = new dataAngel();		
	}
	
	/**
	 * Add a new frame result
	 * @param daFrameResult dataFrameResult[] : the orginal frame data
	 * @param daNewFrameResult dataFrameResult: the frame result für adding
	 * @return daFrameResult dataFrameResult[]
	 */
	public static dataFrameResult[] addDataFrameResult(dataFrameResult[] daFrameResult, dataFrameResult daNewFrameResult){
		
		if(daFrameResult != null){			
			dataFrameResult[] daTempFrameResult = new dataFrameResult[daFrameResult.length + 1];
			for(int i=0;i<daFrameResult.length;i++){
				daTempFrameResult[i] = daFrameResult[i];
			}
			daTempFrameResult[daFrameResult.length] = daNewFrameResult;
			return daTempFrameResult;
		}else{			
			dataFrameResult[] daTempFrameResult = new dataFrameResult[1];
			daTempFrameResult[0] = daNewFrameResult;
			return daTempFrameResult;
		}		
	}
}
