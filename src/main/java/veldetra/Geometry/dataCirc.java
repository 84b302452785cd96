package veldetra.Geometry;

import veldetra.Vector.dataPos;

/**
 * Filled by Geometry.getCirc; daMidPoint is in the same frame as the input points.
 */
public class dataCirc
{
	//the radius of the circle
	public double dRadius;
	//circumference of the circle
	public double dCircumference;
	//area of the circle
	public double dVolume;
	//the central angle between the first and the last point, in degrees
	public double dCutAngle;
	//the length of the circle line between the first and last point
	public double dCircLength;
	//the middle point of the circle
	public dataPos daMidPoint;
}
