package veldetra.trackFrame;

/**
 * Interface for the frame calculation events
 */
public interface IfCalcFrame {
	
	/**
	 * @param iProcessState int;
	 * @param iProcess int
	 * @param strMessage status message
	 */
	public void getStatus(int iProcessState, int iProcess, String strMessage);
	
	public void calcFinished(dataFrameResult dRes);

}
