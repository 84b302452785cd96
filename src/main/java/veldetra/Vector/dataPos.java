/*
 * Holds a 3D point as public doubles. It can be built from text, copied, read out of a dataAngel,
 * printed, measured against another point, or appended to arrays. Every text parser here swaps
 * commas for dots before parsing, so both decimal styles are accepted.
 */
package veldetra.Vector;

import veldetra.common.SCDouble;

public class dataPos{
	
	public double dX;
	public double dY; 
	public double dZ; 
	
	
	public dataPos(){
		
	}
	
	public dataPos(dataPos daPos){
		if(daPos != null){
			this.dX = daPos.dX;
			this.dY = daPos.dY;
			this.dZ = daPos.dZ;
		}
	}
	
	/**
	 * Any null argument leaves the point at the origin; an unparsable value sets all three
	 * coordinates to NaN, even those already parsed.
	 */
	public dataPos(String strX, String strY, String strZ){
		if(strX == null || strY == null || strZ == null){
			return;
		}
		
		try{
			this.dX = Double.valueOf(strX.replace(",", "."));
			this.dY = Double.valueOf(strY.replace(",", "."));
			this.dZ = Double.valueOf(strZ.replace(",", "."));		

		}catch(NumberFormatException e){
			this.dX = Double.NaN;
			this.dY = Double.NaN;
			this.dZ = Double.NaN;
		}
	}
	
	
	public dataPos(double dX, double dY, double dZ){
		this.dX = dX;
		this.dY = dY;
		this.dZ = dZ;
	}
	
	/**
	 * Unlike the three-string constructor, a parse failure is swallowed: coordinates read before
	 * the bad entry keep their values and the rest stay zero. A null array or a length other than
	 * three leaves the origin.
	 */
	public dataPos(String[] strValues){
		if(strValues == null || strValues.length != 3){
			return;
		}
		
		try{
			this.dX = Double.valueOf(strValues[0].replace(",", "."));
			this.dY = Double.valueOf(strValues[1].replace(",", "."));
			this.dZ = Double.valueOf(strValues[2].replace(",", "."));		

		}catch(NumberFormatException e){			
		}
	}
	
	/**
	 * Returns null rather than a partial point when the array, or any of its first three entries,
	 * is null or unparsable.
	 */
	public static dataPos getDataPosFromString(String[] strPos){
		dataPos daPosTemp = null;
		
		if(strPos == null) {
			return null;
		}
		
		if(strPos[0] == null) {
			return null;
		} else if(strPos[1] == null){
			return null;
		} else if(strPos[2] == null){
			return null;
		}else{
			daPosTemp = new dataPos();
			
			try{
				daPosTemp.dX = Double.parseDouble(strPos[0].replace(",", "."));
				daPosTemp.dY = Double.parseDouble(strPos[1].replace(",", "."));
				daPosTemp.dZ = Double.parseDouble(strPos[2].replace(",", "."));

			} catch (NumberFormatException e) {
				return null;
			}		
		}
			
		
		return daPosTemp;		
	}
	
	public static dataPos getDataPosFromdataAngel(dataAngel daAngel){
		if(daAngel == null) {
			return null;
		}
		
		dataPos daPosTemp = new dataPos();
		daPosTemp.dX = daAngel.dX;
		daPosTemp.dY = daAngel.dY;
		daPosTemp.dZ = daAngel.dZ;
		
		return daPosTemp;
	}
	
	public static String getStringInfoFromDataPos(dataPos daPos){
		if(daPos == null) return null;
		
		String strPosTemp = "X: ";
		strPosTemp += SCDouble.roundDoubleToString(daPos.dX ,2 , true);
		strPosTemp += " Y: ";
		strPosTemp += SCDouble.roundDoubleToString(daPos.dY,2 , true);
		strPosTemp += " Z: ";
		strPosTemp += SCDouble.roundDoubleToString(daPos.dZ,2 , true);

		return strPosTemp;
	}
	
	/**
	 * Semicolon-separated values with 3 digits each, against 2 digits in the labelled form above.
	 */
	public static String getStringInfoNoLabelFromDataPos(dataPos daPos){
		if(daPos == null) return null;
		
		String strPosTemp = SCDouble.roundDoubleToString(daPos.dX,3, true);

		strPosTemp += ";";
		strPosTemp += SCDouble.roundDoubleToString(daPos.dY,3, true);

		strPosTemp += ";";
		strPosTemp += SCDouble.roundDoubleToString(daPos.dZ,3, true);		
		
		return strPosTemp;
	}
	
	/**
	 * Euclidean distance; both points must be non-null. Example: (0,0,0) to (3,4,0) gives
	 * sqrt(9+16+0) = 5.
	 */
	public static double getDiffBetween2Points(dataPos daPos1, dataPos daPos2){
		double dDiffX = daPos1.dX - daPos2.dX;
		double dDiffY = daPos1.dY - daPos2.dY;
		double dDiffZ = daPos1.dZ - daPos2.dZ;
		
		return Math.sqrt( 
				Math.pow(dDiffX, 2) +
				Math.pow(dDiffY, 2) + 
				Math.pow(dDiffZ, 2) );
	}
	
	
	
	public static dataPos[] addDataPos( dataPos[] daPos, dataPos daNewPos){
		if(daPos != null){
			dataPos[] daTempPos = new dataPos[daPos.length + 1];
			for(int i = 0; i < daPos.length; i++){
				daTempPos[i] = daPos[i];
			}
			daTempPos[daPos.length] = daNewPos;
			return daTempPos;	
		} else {
			dataPos[] daTempPos = new dataPos[]{daNewPos};
			return daTempPos; 
		}		
	}

}
