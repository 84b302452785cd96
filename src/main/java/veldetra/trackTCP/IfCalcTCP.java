/*
 * Listener callbacks for progress messages and the final, possibly null, result.
 */
package veldetra.trackTCP;

public interface IfCalcTCP
{
	
	public void getStatus (int istatus, int iProcess, String strMessage);	
	public void calcFinished (dataResult dDataResult);
}
