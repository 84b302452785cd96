/*
 * Holds a position plus four components dq1 to dq4 as public doubles. Instances are built from
 * seven strings or from explicit values, or copied from another instance or from a dataAngel. They
 * can also be printed as labelled text or appended to arrays.
 */
package veldetra.Vector;

import veldetra.common.SCDouble;

public class dataQuatan {
	
	public double dX;
	public double dY; 
	public double dZ; 
	
	public double dq1;
	public double dq2;
	public double dq3;
	public double dq4;
	
	
	
	public dataQuatan(){
		
	}
	/**
	 * The source must not be null; every field, including all four q values, is copied.
	 */
	public dataQuatan( dataQuatan daQuatan){
		this.dX = daQuatan.dX;
		this.dY = daQuatan.dY; 
		this.dZ = daQuatan.dZ; 
		
		this.dq1 = daQuatan.dq1;
		this.dq2 = daQuatan.dq2;
		this.dq3 = daQuatan.dq3;
		this.dq4 = daQuatan.dq4;
	}
	
	/**
	 * Returns null if any of the seven strings is null or unparsable. Unlike the dataPos and
	 * dataCalcTCP parsers, commas are not replaced with dots, so "1,5" makes this return null.
	 */
	public static dataQuatan getDataQuatansFromString(String strX, String strY, String strZ, String strQ1, String strQ2, String strQ3, String strQ4){
		
		dataQuatan daQuatanTemp = null;
		
		
		if(strX == null) {
			return null;
		} else if(strY == null){
			return null;
		} else if(strZ == null){
			return null;
		}else if(strQ1 == null){
			return null;
		}else if(strQ2 == null){
			return null;
		}else if(strQ3 == null){
			return null;
		}else if(strQ4 == null){
			return null;
		}else{
			daQuatanTemp = new dataQuatan();
			
			try{
				daQuatanTemp.dX = Double.parseDouble(strX);
				daQuatanTemp.dY = Double.parseDouble(strY);
				daQuatanTemp.dZ = Double.parseDouble(strZ);
			
				daQuatanTemp.dq1 = Double.parseDouble(strQ1);
				daQuatanTemp.dq2 = Double.parseDouble(strQ2);
				daQuatanTemp.dq3 = Double.parseDouble(strQ3);
				daQuatanTemp.dq4 = Double.parseDouble(strQ4);

			} catch (NumberFormatException e) {
				return null;
			}
		}
			
		
		return daQuatanTemp;
	}
	
	
	/**
	 * Position values are passed with 2 digits and the q values with 4, so the q components keep
	 * finer detail in the text.
	 */
	public static String getStringInfoFromDataQuatan(dataQuatan daQuatan){
		if(daQuatan == null) return null;
		
		String strAngelTemp = "X: ";
		strAngelTemp += SCDouble.roundDoubleToString(daQuatan.dX,2, true);
		strAngelTemp += " Y: ";
		strAngelTemp += SCDouble.roundDoubleToString(daQuatan.dY,2, true);
		strAngelTemp += " Z: ";
		strAngelTemp += SCDouble.roundDoubleToString(daQuatan.dZ,2, true);
		strAngelTemp += " q1: ";
		strAngelTemp += SCDouble.roundDoubleToString(daQuatan.dq1,4,true);
		strAngelTemp += " q2: ";
		strAngelTemp += SCDouble.roundDoubleToString(daQuatan.dq2,4, true);
		strAngelTemp += " q3: ";
		strAngelTemp += SCDouble.roundDoubleToString(daQuatan.dq3,4, true);
		strAngelTemp += " q4: ";
		strAngelTemp += SCDouble.roundDoubleToString(daQuatan.dq4,4, true);
		
		return strAngelTemp;
	}
	
	
	public dataQuatan(double dX, double dY, double dZ, double dq1, double dq2, double dq3, double dq4){
		this.dX = dX;
		this.dY = dY;
		this.dZ = dZ;
		this.dq1 = dq1;
		this.dq2 = dq2;
		this.dq3 = dq3;
		this.dq4 = dq4;
	}
	
	/**
	 * Returns a new array one longer with the new element last; a null array gives a one-element
	 * array holding it.
	 */
	public static dataQuatan[] addDataQuatan( dataQuatan[] daQuatan, dataQuatan daNewQuatan){
		if(daQuatan != null){
			dataQuatan[] daTempQuatan = new dataQuatan[daQuatan.length + 1];
			for(int i = 0; i < daQuatan.length; i++){
				daTempQuatan[i] = daQuatan[i];
			}
			daTempQuatan[daQuatan.length] = daNewQuatan;
			return daTempQuatan;	
		} else {
			dataQuatan[] daTempQuatan = new dataQuatan[]{daNewQuatan};
			return daTempQuatan; 
		}		
	}
	
	
	/**
	 * Copies the rotation fields dR1 to dR3 and dQ4 straight into dq1 to dq4, with no conversion
	 * between the two forms.
	 */
	public static dataQuatan getDataQuatanFromDataAngel(dataAngel daAngel){
		if(daAngel == null) {
			return null;
		}
		
		dataQuatan daQuatanTemp = new dataQuatan();
		daQuatanTemp.dX = daAngel.dX;
		daQuatanTemp.dY = daAngel.dY;
		daQuatanTemp.dZ = daAngel.dZ;
		
		daQuatanTemp.dq1 = daAngel.dR1;
		daQuatanTemp.dq2 = daAngel.dR2;
		daQuatanTemp.dq3 = daAngel.dR3;
		daQuatanTemp.dq4 = daAngel.dQ4;
		
		return daQuatanTemp;
		
	}
	
	
}
