/*
 * Holds four public doubles: three coordinates and a value named dRadius.
 */
package veldetra.Vector;

public class dataCalcBall {
	public double dX;
	public double dY;
	public double dZ;
	public double dRadius;
}
