package veldetra.logging;

public class FireMessageExc 
{
	/**
	 * Uses the FireMessageException to stop the execution for getting the
	 * StackTrace of all upstream methods. this can be used for logging all
	 * catched exception messages.
	 * @param strMessage The message.
	 * @throws FireMessageException The FireMessageException.
	 */
	public static void fireMessageException(String strMessage) throws FireMessageException 
	{
		// Always throws, so a call here never returns normally.
		throw new FireMessageException(strMessage);
	}
}
