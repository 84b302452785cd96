/*
 * Holds a pose as public doubles X, Y, Z and R1 to R3, plus a dQ4 slot that the seven-value paths
 * fill and the six-value paths leave at zero or omit. It converts poses to and from strings,
 * double arrays and sibling data types. The String[] constructor and the getDataAngelFromString
 * parsers turn commas into dots before parsing, so "1,5" and "1.5" both read as 1.5. That
 * constructor swallows bad input and keeps zeroed fields, while the string factories return null
 * instead. calcAvarage averages several poses by converting each through Matrix into the ZYX
 * convention, averaging offsets from the first, and converting back.
 */
package veldetra.Vector;

import veldetra.common.SCDouble;

public class dataAngel {
	public double dX;
	public double dY;
	public double dZ;
	public double  dR1;
	public double dR2;
	public double dR3;
	/**
	 * Stays 0 unless a seven-value constructor, a seven-value parser, the copy constructor or the
	 * dataQuatan or dataIndirectFrame converter sets it.
	 */
	public double dQ4;

	public dataAngel() {
	}

	/**
	 * A null source yields an all-zero object instead of throwing.
	 */
	public dataAngel(dataAngel daAngel) {
		if (daAngel != null) {
			this.dX = daAngel.dX;
			this.dY = daAngel.dY;
			this.dZ = daAngel.dZ;
			this.dR1 = daAngel.dR1;
			this.dR2 = daAngel.dR2;
			this.dR3 = daAngel.dR3;
			this.dQ4 = daAngel.dQ4;
		}
	}
	
	/**
	 * Only arrays of 6 or 7 entries are read; other lengths return at once with every field 0. A
	 * parse failure is swallowed, so fields parsed before the bad entry keep their values and
	 * later ones stay 0. For example {"1,5","2","x","4","5","6"} gives dX=1.5, dY=2 and the rest
	 * 0.
	 */
	public dataAngel(String[] strValues) {
		if (strValues != null) {
			if (strValues.length < 6) return;
			if (strValues.length > 7) return;
			try {
				// replace changes every comma, so "1,000,5" becomes "1.000.5" and fails to parse.
				this.dX = Double.valueOf(strValues[0].replace(",", "."));
				this.dY = Double.valueOf(strValues[1].replace(",", "."));
				this.dZ = Double.valueOf(strValues[2].replace(",", "."));
				this.dR1 = Double.valueOf(strValues[3].replace(",", "."));
				this.dR2 = Double.valueOf(strValues[4].replace(",", "."));
				this.dR3 = Double.valueOf(strValues[5].replace(",", "."));
				if (strValues.length == 7) {
					this.dQ4 = Double.valueOf(strValues[6].replace(",", "."));
				}
			} catch (NumberFormatException ex) {
			}
		}
	}
	
	/**
	 * Indices 0 to 5 are read, so at least six entries are needed; dQ4 is taken only when the
	 * length is exactly 7, and any other length, 8 included, sets it to 0.
	 */
	public dataAngel(double[] dPos) {
		this.dX = dPos[0];
		this.dY = dPos[1];
		this.dZ = dPos[2];
		this.dR1 = dPos[3];
		this.dR2 = dPos[4];
		this.dR3 = dPos[5];
		if (dPos.length == 7) {
			this.dQ4 = dPos[6];
		}
		else {
			this.dQ4 = 0.0;
		}
	}
	
	/**
	 * dQ4 is not assigned and keeps its default 0.
	 */
	public dataAngel(double dX, double dY, double dZ, double  dR1, double dR2, double dR3) {
		this.dX = dX;
		this.dY = dY;
		this.dZ = dZ;
		this.dR1 = dR1;
		this.dR2 = dR2;
		this.dR3 = dR3;
	}

	public dataAngel(double dX, double dY, double dZ, double  dR1, double dR2, double dR3, double dQ4) {
		this.dX = dX;
		this.dY = dY;
		this.dZ = dZ;
		this.dR1 = dR1;
		this.dR2 = dR2;
		this.dR3 = dR3;
		this.dQ4 = dQ4;
	}
	
	/**
	 * Returns null if any argument is null or any value fails to parse, never a partly filled
	 * object; dQ4 stays 0.
	 */
	public static dataAngel getDataAngelFromString(String strX, String strY, String strZ, String strR1, String strR2, String strR3) {
		if (strX == null) return null;
		if (strY == null) return null;
		if (strZ == null) return null;
		if (strR1 == null) return null;
		if (strR2 == null) return null;
		if (strR3 == null) return null;
		
		dataAngel daAngelTemp = new dataAngel();
		try {
			daAngelTemp.dX = Double.parseDouble(strX.replace(",", "."));
			daAngelTemp.dY = Double.parseDouble(strY.replace(",", "."));
			daAngelTemp.dZ = Double.parseDouble(strZ.replace(",", "."));
			daAngelTemp.dR1 = Double.parseDouble(strR1.replace(",", "."));
			daAngelTemp.dR2 = Double.parseDouble(strR2.replace(",", "."));
			daAngelTemp.dR3 = Double.parseDouble(strR3.replace(",", "."));
		} catch (NumberFormatException ex) {
			return null;
		}
		
		return daAngelTemp;
	}
	
	/**
	 * The Q1 to Q3 arguments land in dR1 to dR3, and Q4 lands in dQ4.
	 */
	public static dataAngel getDataAngelFromString(String strX, String strY, String strZ, String strQ1, String strQ2, String strQ3, String strQ4) {
		if (strX == null) return null;
		if (strY == null) return null;
		if (strZ == null) return null;
		if (strQ1 == null) return null;
		if (strQ2 == null) return null;
		if (strQ3 == null) return null;
		if (strQ4 == null) return null;
		
		dataAngel daAngelTemp = new dataAngel();
		try {
			daAngelTemp.dX = Double.parseDouble(strX.replace(",", "."));
			daAngelTemp.dY = Double.parseDouble(strY.replace(",", "."));
			daAngelTemp.dZ = Double.parseDouble(strZ.replace(",", "."));
			daAngelTemp.dR1 = Double.parseDouble(strQ1.replace(",", "."));
			daAngelTemp.dR2 = Double.parseDouble(strQ2.replace(",", "."));
			daAngelTemp.dR3 = Double.parseDouble(strQ3.replace(",", "."));
			daAngelTemp.dQ4 = Double.parseDouble(strQ4.replace(",", "."));
		} catch (NumberFormatException ex) {
			return null;
		}
		
		return daAngelTemp;
	}
	
	/**
	 * Only the first six entries must be non-null. Empty entries are read as 0, so {"", "2", "3",
	 * "4", "5", "6"} gives dX=0.
	 */
	public static dataAngel getDataAngelFromString(String[] strPos) {
		if (strPos == null) return null;
		if (strPos[0] == null) return null;
		if (strPos[1] == null) return null;
		if (strPos[2] == null) return null;
		if (strPos[3] == null) return null;
		if (strPos[4] == null) return null;
		if (strPos[5] == null) return null;
		
		// Writes "0" into the caller's own array, so the caller sees the rewrite afterwards; slot
		// 6 is rewritten too.
		for (int i = 0; i < strPos.length; i++) {
			if (strPos[i] != null && strPos[i].equals("")) strPos[i] = "0";
		}
		
		dataAngel daAngelTemp = new dataAngel();
		try {
			daAngelTemp.dX = Double.parseDouble(strPos[0].replace(",", "."));
			daAngelTemp.dY = Double.parseDouble(strPos[1].replace(",", "."));
			daAngelTemp.dZ = Double.parseDouble(strPos[2].replace(",", "."));
			daAngelTemp.dR1 = Double.parseDouble(strPos[3].replace(",", "."));
			daAngelTemp.dR2 = Double.parseDouble(strPos[4].replace(",", "."));
			daAngelTemp.dR3 = Double.parseDouble(strPos[5].replace(",", "."));
			// A seventh value is read only when the length is exactly 7; entries beyond index 6 in
			// longer arrays are ignored, and a null slot 6 leaves dQ4 at 0.
			if (strPos.length == 7) {
				if (strPos[6] != null) daAngelTemp.dQ4 = Double.parseDouble(strPos[6].replace(",", "."));
			}
		} catch (NumberFormatException ex) {
			return null;
		}
		
		return daAngelTemp;
	}
	
	/**
	 * String.valueOf turns a null argument into "null", which splits into one part and so ends in
	 * null. split also drops trailing empty parts, so "1;2;3;4;5;" yields five parts and also
	 * returns null.
	 */
	public static dataAngel getDataAngelFromStringInfo(String strPos) {
		String[] strSplittPos = String.valueOf(strPos).split(";");
		
		if (strSplittPos != null) {
			if (strSplittPos.length == 6) {
				dataAngel daPos = new dataAngel();
				daPos.dX = SCDouble.checkDoubleValueNaN(strSplittPos[0]);
				// NaN never equals itself with ==, so the result is compared by its text "NaN" to
				// detect a value that SCDouble.checkDoubleValueNaN could not read.
				if (String.valueOf(daPos.dX).equals(String.valueOf(Double.NaN))) return null;
				
				daPos.dY = SCDouble.checkDoubleValueNaN(strSplittPos[1]);
				if (String.valueOf(daPos.dY).equals(String.valueOf(Double.NaN))) return null;
				
				daPos.dZ = SCDouble.checkDoubleValueNaN(strSplittPos[2]);
				if (String.valueOf(daPos.dZ).equals(String.valueOf(Double.NaN))) return null;
				
				daPos.dR1 = SCDouble.checkDoubleValueNaN(strSplittPos[3]);
				if (String.valueOf(daPos.dR1).equals(String.valueOf(Double.NaN))) return null;
				
				daPos.dR2 = SCDouble.checkDoubleValueNaN(strSplittPos[4]);
				if (String.valueOf(daPos.dR2).equals(String.valueOf(Double.NaN))) return null;

				daPos.dR3 = SCDouble.checkDoubleValueNaN(strSplittPos[5]);
				if (String.valueOf(daPos.dR3).equals(String.valueOf(Double.NaN))) return null;

				return daPos;
			}
		}
		
		return null;
	}
	
	/**
	 * Maps dq1 to dq3 onto dR1 to dR3 and dq4 onto dQ4, field for field.
	 */
	public static dataAngel getDataAngelFromDataQuatan(dataQuatan daQuatan) {
		if (daQuatan == null) return null;
		
		dataAngel daAngel = new dataAngel();
		
		daAngel.dX = daQuatan.dX;
		daAngel.dY = daQuatan.dY;
		daAngel.dZ = daQuatan.dZ;
		daAngel.dR1 = daQuatan.dq1;
		daAngel.dR2 = daQuatan.dq2;
		daAngel.dR3 = daQuatan.dq3;
		daAngel.dQ4 = daQuatan.dq4;
		
		return daAngel;
	}
	
	public static dataAngel getDataAngelFromDataIndirectFrame(dataIndirectFrame daFrame) {
		if (daFrame == null) return null;
		
		dataAngel daAngel = new dataAngel();
		
		daAngel.dX = daFrame.dX;
		daAngel.dY = daFrame.dY;
		daAngel.dZ = daFrame.dZ;
		daAngel.dR1 = daFrame.dR1;
		daAngel.dR2 = daFrame.dR2;
		daAngel.dR3 = daFrame.dR3;
		daAngel.dQ4 = daFrame.dQ4;
		
		return daAngel;
	}

	/**
	 * dQ4 is set to 0 because only six values are taken from dataCalcTCP.
	 */
	public static dataAngel getDataAngelFromDataCalcTCP(dataCalcTCP daTCP) {
		if (daTCP == null) return null;
		
		dataAngel daAngel = new dataAngel();
		
		daAngel.dX = daTCP.dX;
		daAngel.dY = daTCP.dY;
		daAngel.dZ = daTCP.dZ;
		daAngel.dR1 = daTCP.dR1;
		daAngel.dR2 = daTCP.dR2;
		daAngel.dR3 = daTCP.dR3;
		daAngel.dQ4 = 0;
		
		return daAngel;
	}

	/**
	 * Only the position is copied; all rotation fields are set to 0.
	 */
	public static dataAngel getDataAngelFromDataPos(dataPos daPos) {
		if (daPos == null) return null;
		
		dataAngel daAngel = new dataAngel();
		
		daAngel.dX = daPos.dX;
		daAngel.dY = daPos.dY;
		daAngel.dZ = daPos.dZ;
		daAngel.dR1 = 0;
		daAngel.dR2 = 0;
		daAngel.dR3 = 0;
		daAngel.dQ4 = 0;
		
		return daAngel;
	}

	/**
	 * Uses String.valueOf, which writes a dot decimal, so the six strings can be read back by
	 * getDataAngelFromString(String[]); dQ4 is not included.
	 */
	public static String[] getStringFromDataAngel(dataAngel daAngel) {
		if (daAngel == null) return null;
		
		String strPos[] = new String[] {
										String.valueOf(daAngel.dX),
										String.valueOf(daAngel.dY),
										String.valueOf(daAngel.dZ),
										String.valueOf(daAngel.dR1),
										String.valueOf(daAngel.dR2),
										String.valueOf(daAngel.dR3)
										};
		return strPos;
	}
	
	/**
	 * Passes 2 to SCDouble.roundDoubleToString for X, Y, Z and 4 for R1 to R3, then joins the
	 * values with labels and spaces.
	 */
	public static String getStringInfoFromDataAngel6(dataAngel daAngel) {
		if (daAngel == null) return null;
		
		String strAngelTemp = "X: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dX, 2, true);
		strAngelTemp = strAngelTemp + " Y: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dY, 2, true);
		strAngelTemp = strAngelTemp + " Z: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dZ, 2, true);
		strAngelTemp = strAngelTemp + " R1: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR1, 4, true);
		strAngelTemp = strAngelTemp + " R2: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR2, 4, true);
		strAngelTemp = strAngelTemp + " R3: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR3, 4, true);
		
		return strAngelTemp;
	}
	
	/**
	 * Same layout as the six-value form, but the rotations are labelled q1 to q4 and dQ4 is
	 * appended.
	 */
	public static String getStringInfoFromDataAngel7(dataAngel daAngel) {
		if (daAngel == null) return null;
		
		String strAngelTemp = "X: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dX, 2, true);
		strAngelTemp = strAngelTemp + " Y: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dY, 2, true);
		strAngelTemp = strAngelTemp + " Z: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dZ, 2, true);
		strAngelTemp = strAngelTemp + " q1: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR1, 4, true);
		strAngelTemp = strAngelTemp + " q2: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR2, 4, true);
		strAngelTemp = strAngelTemp + " q3: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR3, 4, true);
		strAngelTemp = strAngelTemp + " q4: ";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dQ4, 4, true);
		
		return strAngelTemp;
	}
	
	/**
	 * Semicolon-separated with no labels, passing 3 for positions and 4 for rotations; six values,
	 * the layout that getDataAngelFromStringInfo splits on.
	 */
	public static String getStringInfoNoLabelFromDataAngel6(dataAngel daAngel) {
		if (daAngel == null) return null;
		
		String strAngelTemp = SCDouble.roundDoubleToString(daAngel.dX, 3, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dY, 3, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dZ, 3, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR1, 4, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR2, 4, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR3, 4, true);
		
		return strAngelTemp;
	}
	
	/**
	 * Like the six-value form but passing 6 for the four rotation values, dQ4 included.
	 */
	public static String getStringInfoNoLabelFromDataAngel7(dataAngel daAngel) {
		if (daAngel == null) return null;
		
		String strAngelTemp = SCDouble.roundDoubleToString(daAngel.dX, 3, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dY, 3, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dZ, 3, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR1, 6, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR2, 6, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dR3, 6, true);
		strAngelTemp = strAngelTemp + ";";
		strAngelTemp = strAngelTemp + SCDouble.roundDoubleToString(daAngel.dQ4, 6, true);
		
		return strAngelTemp;
	}
	
	/**
	 * Order is X, Y, Z, R1, R2, R3, matching what the double[] constructor reads.
	 */
	public static double[] getDoubleFromDataAngel6(dataAngel daAngel) {
		if (daAngel == null) return null;
		
		double[] dAngel = new double[] {
										daAngel.dX,
										daAngel.dY,
										daAngel.dZ,
										daAngel.dR1,
										daAngel.dR2,
										daAngel.dR3
										};
		return dAngel;
	}
	
	/**
	 * Seven entries, so the double[] constructor reads dQ4 back from index 6.
	 */
	public static double[] getDoubleFromDataAngel7(dataAngel daAngel) {
		if (daAngel == null) return null;
		
		double[] dAngel = new double[] {
										daAngel.dX,
										daAngel.dY,
										daAngel.dZ,
										daAngel.dR1,
										daAngel.dR2,
										daAngel.dR3,
										daAngel.dQ4
										};
		return dAngel;
	}
	
	/**
	 * Returns a new array one longer holding the same references, with the new element last; the
	 * input array is not changed. A null array gives a one-element array, and a null daNewAngel is
	 * stored as given.
	 */
	public static dataAngel[] addDataAngel(dataAngel[] daAngel, dataAngel daNewAngel) {
		dataAngel[] daTempAngel;
		
		if (daAngel != null) {
			daTempAngel = new dataAngel[daAngel.length + 1];
		
			for (int i = 0; i < daAngel.length; i++) {
				daTempAngel[i] = daAngel[i];
			}
			daTempAngel[daAngel.length] = daNewAngel;
			
			return daTempAngel;
		}
		
		daTempAngel = new dataAngel[] {daNewAngel};
			
		return daTempAngel;
	}

	/**
	 * Returns null for a null or empty array. Each frame is converted to ZYX and taken as an
	 * offset from the first frame; the summed offsets are divided by the full count and added back
	 * onto the first frame. dQ4 is neither summed nor averaged.
	 */
	public static dataAngel calcAvarage(dataAngel[] daFrame, int iDirection) {
		if (daFrame == null) return null;
		if (daFrame.length == 0) return null;
		// The element itself is returned, not a copy, so later changes to it affect the caller's
		// array.
		if (daFrame.length == 1) return daFrame[0];
		
		// starter Frame
		dataAngel daFrame0 = Matrix.convertVector(daFrame[0], iDirection, Matrix.I_ZYX);
		dataAngel daFrameResult = new dataAngel();
		
		// Starting at 1 skips frame 0, whose offset to itself contributes nothing, yet the
		// division below still counts it.
		for (int i = 1; i < daFrame.length; i++) {
			// Frame holen
			dataAngel daFrameCalc = Matrix.convertVector(daFrame[i], iDirection, Matrix.I_ZYX);
			// Differenz zum startFrame erstellen
			daFrameCalc = Matrix.subVectors(daFrameCalc,  daFrame0, iDirection);
			// alle aufsummieren
			daFrameResult.dX += daFrameCalc.dX;
			daFrameResult.dY += daFrameCalc.dY;
			daFrameResult.dZ += daFrameCalc.dZ;
			daFrameResult.dR1 += daFrameCalc.dR1;
			daFrameResult.dR2 += daFrameCalc.dR2;
			daFrameResult.dR3 += daFrameCalc.dR3;
		}
		
		// Mittelwertbildung
		daFrameResult.dX /= daFrame.length;
		daFrameResult.dY /= daFrame.length;
		daFrameResult.dZ /= daFrame.length;
		daFrameResult.dR1 /= daFrame.length;
		daFrameResult.dR2 /= daFrame.length;
		daFrameResult.dR3 /= daFrame.length;
		
		// Differenz zum Startframe addieren
		daFrame0.dX += daFrameResult.dX;
		daFrame0.dY += daFrameResult.dY;
		daFrame0.dZ += daFrameResult.dZ;
		daFrame0.dR1 += daFrameResult.dR1;
		daFrame0.dR2 += daFrameResult.dR2;
		daFrame0.dR3 += daFrameResult.dR3;
		
		// Converts back from ZYX into the caller's convention given by iDirection.
		return Matrix.convertVector(daFrame0, Matrix.I_ZYX, iDirection);
	}
}
