/*
 * Holds one robot target, either a Cartesian pose or axis values as flagged by bIsAxPosition,
 * together with a configuration string, optional external axes and a name.
 */
package veldetra.Robot;

import veldetra.Vector.dataAngel;

public class dataPosition {

	public static final int POSITION = 0;
	public static final int AXPOS = 1;
	
	public boolean bIsAxPosition; // if true is an Axis Setter
	public dataAngel daPos;
	public double[] dAxisPos = {0,0,0,0,0,0};
	public String strCnfg;
	public double dExAxis[];
	public String strName;
	
	public dataPosition(){
		daPos = new dataAngel();
		dAxisPos = new double[6];
		strCnfg = "";
	}
	
	/**
	 * Axis arrays are copied element by element into new arrays sized like the source, so later
	 * edits do not reach the source; dExAxis stays null when the source has none.
	 */
	public dataPosition(dataPosition daPos){
		this.daPos = new dataAngel(daPos.daPos);
		
		dAxisPos = new double[daPos.dAxisPos.length];
		for(int i = 0; i < daPos.dAxisPos.length; i++)
			this.dAxisPos[i] = daPos.dAxisPos[i];
		
		// external axes are not set by the default constructor
		if(daPos.dExAxis != null)
		{
			dExAxis = new double[daPos.dExAxis.length];
			for(int i = 0; i < daPos.dExAxis.length; i++)
				this.dExAxis[i] = daPos.dExAxis[i];
		}
		
		this.strCnfg = daPos.strCnfg;
		this.bIsAxPosition = daPos.bIsAxPosition;
		this.strName = daPos.strName;
	}
	
}
