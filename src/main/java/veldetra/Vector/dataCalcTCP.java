/*
 * Stores a position and three rotation values as public doubles. The values can be parsed from six
 * text values, converted to and from dataAngel, or appended to arrays. Parsing and
 * getStringFromDataPoint use the same order X, Y, Z, R1, R2, R3, so their arrays match index by
 * index.
 */
package veldetra.Vector;

public class dataCalcTCP{
	
	public double dX;
	public double dY; 
	public double dZ; 
	public double dR1;
	public double dR2;
	public double dR3;
	public double dRadius;
	public double dDeltaX;
	public double dDeltaY;
	public double dDeltaZ;
	public double dCompError;
	
	
	
	public dataCalcTCP(){
		
	}
	/**
	 * If any of the first three strings is null, all fields stay zero; a null among the last three
	 * is caught by the parser instead.
	 */
	public dataCalcTCP(String strValue1, String strValue2, String strValue3, String strValue4, String strValue5, String strValue6){
		if(strValue1 == null || strValue2 == null || strValue3 == null){
			return;
		}
		
		String[] strValues = new String[]{ strValue1, strValue2, strValue3, strValue4, strValue5, strValue6};
		
		// The parser's null result is not checked here, so fields assigned before a bad value keep
		// it and the rest stay zero.
		this.getDataCalcTCPFromString(strValues);
		
		
	}
	
	public dataCalcTCP(String[] strValues){
		this.getDataCalcTCPFromString(strValues);
	}
	
	/**
	 * Fills this object in place and returns it. It returns null for a null array, a length other
	 * than six, or a null or unparsable entry. Commas become dots, so "1,5" reads as 1.5.
	 */
	public dataCalcTCP getDataCalcTCPFromString(String[] strValues){
		
		if (strValues == null || strValues.length != 6){
			return null;
		}
		
		try{
			this.dX = Double.valueOf(strValues[0].replace(",", "."));
			this.dY = Double.valueOf(strValues[1].replace(",", "."));
			this.dZ = Double.valueOf(strValues[2].replace(",", "."));
			
			this.dR1 = Double.valueOf(strValues[3].replace(",", "."));
			this.dR2 = Double.valueOf(strValues[4].replace(",", "."));
			this.dR3 = Double.valueOf(strValues[5].replace(",", "."));

		}catch(NumberFormatException | NullPointerException e){
			return null;
		}
		return this;
	}
	
	public String[] getStringFromDataPoint(dataCalcTCP daPoint){
		if(daPoint == null) {
			return null;
		}
		
		String[] strTemp = new String[6];
		strTemp[0] = String.valueOf(daPoint.dX);
		strTemp[1] = String.valueOf(daPoint.dY);
		strTemp[2] = String.valueOf(daPoint.dZ);
		strTemp[3] = String.valueOf(daPoint.dR1);
		strTemp[4] = String.valueOf(daPoint.dR2);
		strTemp[5] = String.valueOf(daPoint.dR3);		 
		
		return strTemp;
	}
	
	public static dataAngel getDataAngelFromDataCalcTCP(dataCalcTCP daPoint){
		if(daPoint == null){
			return null;
		}
		
		dataAngel daAngel = new dataAngel();
		daAngel.dX = daPoint.dX;
		daAngel.dY = daPoint.dY;
		daAngel.dZ = daPoint.dZ;
		daAngel.dR1 = daPoint.dR1;
		daAngel.dR2 = daPoint.dR2;
		daAngel.dR3 = daPoint.dR3;
		
		return daAngel;
	}
	
	public static dataCalcTCP getDataCalcTCPFromDataAngel(dataAngel daAngel){
		if(daAngel == null){
			return null;
		}
		
		dataCalcTCP daCalc = new dataCalcTCP();
		daCalc.dX = daAngel.dX;
		daCalc.dY = daAngel.dY;
		daCalc.dZ = daAngel.dZ;
		daCalc.dR1 = daAngel.dR1;
		daCalc.dR2 = daAngel.dR2;
		daCalc.dR3 = daAngel.dR3;
		
		return daCalc;
	}
	
	
	/**
	 * Returns a new array one longer with the new element last; a null array gives a one-element
	 * array.
	 */
	public static dataCalcTCP[] addDataCalcTCP( dataCalcTCP[] daCalcTCP, dataCalcTCP daNewCalcTCP){
		if(daCalcTCP != null){
			dataCalcTCP[] daTempCalcTCP = new dataCalcTCP[daCalcTCP.length + 1];
			for(int i = 0; i < daCalcTCP.length; i++){
				daTempCalcTCP[i] = daCalcTCP[i];
			}
			daTempCalcTCP[daCalcTCP.length] = daNewCalcTCP;
			return daTempCalcTCP;	
		} else {
			dataCalcTCP[] daTempCalcTCP = new dataCalcTCP[]{daNewCalcTCP};
			return daTempCalcTCP; 
		}		
	}

}
