package veldetra.trackFrame;

import veldetra.Vector.dataPos;

/**
 * To get the calulation results for the reference
 */
public class dataRefernces {
	
	public double dAvaError;
	/**
	 * The position of the reference used from the robot with the shifted frame
	 */
	public dataPos daReference;
	/**
	 * The position of the reference used from the tracker
	 */
	public dataPos daLaserPos;
	/**
	 * Maximal difference between the different points
	 */
	public double dMaxError;
	/**
	 * If the Reference has been added <br>
	 * false if there is the same reference in the list
	 * 
	 */
	public boolean bUsePos;
	
	
	/**
	 * Add a new reference
	 * @param daRefernces dataRefernces[] : the orginal refernce data
	 * @param daNewRefernces dataRefernces: the reference für adding
	 * @return daRefernces dataRefernces[]
	 */
	public static dataRefernces[] addDataRefernces(dataRefernces[] daRefernces, dataRefernces daNewRefernces){
		
		if(daRefernces != null){			
			dataRefernces[] daTempRefernces = new dataRefernces[daRefernces.length + 1];
			for(int i=0;i<daRefernces.length;i++){
				daTempRefernces[i] = daRefernces[i];
			}
			daTempRefernces[daRefernces.length] = daNewRefernces;
			return daTempRefernces;
		}else{			
			dataRefernces[] daTempRefernces = new dataRefernces[1];
			daTempRefernces[0] = daNewRefernces;
			return daTempRefernces;
		}		
	}
}
