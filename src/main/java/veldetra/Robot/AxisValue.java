/*
 * Turns an axis array into one line of "A<n>: <value> " parts, numbered from 1, and returns null
 * for a null array.
 */
package veldetra.Robot;

import veldetra.common.SCDouble;

public class AxisValue {

	public static String getAxisValue(double[] dAxis) {
		String strResult;
		if (dAxis == null) {
			strResult = null;
		} else {
			strResult = "";
			for (int i = 0; i < dAxis.length; i++) {
				// Values of 9000000000.0 or more are skipped, but numbering keeps the index, so
				// {1, 1e10, 2} gives only A1 and A3.
				if (dAxis[i] < Double.MAX_VALUE && dAxis[i] < 9000000000.0) {
					strResult += "A"
							+ String.valueOf(i + 1)
							+ ": "
							+ SCDouble.roundDoubleToString(dAxis[i], 3, true)
							+ " ";
				}
			}
		}
		return strResult;
	}

}
