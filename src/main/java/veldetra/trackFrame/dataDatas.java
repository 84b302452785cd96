package veldetra.trackFrame;

import veldetra.Vector.dataAngel;
import veldetra.Vector.dataPos;

/**
 * To get the datas for the frame calculation
 * @see veldetra.trackFrame.dataExport
 */
public class dataDatas {
	
	/**
	 * The position of the robot
	 */
	public dataAngel daRobPos;
	/**
	 * the position of the lasertracker 
	 */
	public dataPos daLasPos;
	/**
	 * Should be used for the calculation
	 */
	public boolean bUse;
	/**
	 * The avarage error bei calculating the tcp (tracker)
	 */
	public double dTCPAvarageError;
	/**
	 * The max. error bei calculating the tcp (tracker)
	 */
	public double dTCPMaxError;
	/**
	 * The max. error bei calculating the frame
	 */
	public double dFrameMaxError;
	
	/**
	 * Add a new position
	 * @param daDatas dataDatas[] : the orginal positionen data
	 * @param daNewDatas dataDatas: the position für adding
	 * @return daDatas dataDatas[]
	 */
	public static dataDatas[] addDataDatas(dataDatas[] daDatas, dataDatas daNewDatas){
		
		if(daDatas != null){			
			dataDatas[] daTempDatas = new dataDatas[daDatas.length + 1];
			for(int i=0;i<daDatas.length;i++){
				daTempDatas[i] = daDatas[i];
			}
			daTempDatas[daDatas.length] = daNewDatas;
			return daTempDatas;
		}else{			
			dataDatas[] daTempDatas = new dataDatas[1];
			daTempDatas[0] = daNewDatas;
			return daTempDatas;
		}		
	}
}
