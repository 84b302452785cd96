package veldetra.object;

import java.awt.Rectangle;

import veldetra.Vector.dataPos;

/**
 * Calculates the 3D view data for the STL modelView
 */
public class ObjectCalculation {
	
	
	/**
	 * Calculate the scale
	 * @param recObjectDim Rectangle
	 * @return dZoom (NaN if recObjectDim is null)
	 */
	static public double calcSTLViewScale(Rectangle recObjectDim) {
		/* CALC SCALE*/
		double dZoom;
		if (recObjectDim == null) {
			dZoom = Double.NaN;
		} else {
			if (Math.abs(recObjectDim.getCenterY()) > Math.abs(recObjectDim.getCenterX())) {
				dZoom = 1/(recObjectDim.getCenterY()/10.0);
			} else {
				dZoom = 1/(recObjectDim.getCenterX()/10.0);
			}
		}
		
		return dZoom;
	}
	
	/**
	 * Calculate the translation
	 * @param recObjectDim Rectangle
	 * @param dScale the scale
	 * @return daPos (null if dScale is NaN)
	 */
	static public dataPos calcSTLViewTrans(Rectangle recObjectDim, double dScale) {
		/* CALC TRANSLATION*/
		dataPos daPos = new dataPos();
		if (String.valueOf(dScale).equals(String.valueOf(Double.NaN))) {
			daPos = null;
		} else {
			daPos.dX = (recObjectDim.getCenterX() / 10.0) * -dScale;
			daPos.dY = (recObjectDim.getCenterY() / 10.0) * -dScale;
		}
		
		return daPos;
		
	}
	

}
