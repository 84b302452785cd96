package veldetra.logging;

import veldetra.common.SCCalendar;

public class FireMessage 
{
	/**
	 * Fires a message by generating a FireMessageException
	 * so that the StackTrace of every upstream method will be shown.
	 * @param strMessage The message.
	 */
	public static void fireMessage(String strMessage)
	{

		// Throws and catches at once, so the printed stack trace shows every caller, with a time
		// prefix.
		try 
		{
			FireMessageExc.fireMessageException(SCCalendar.getDayTimeToString() + "  " + strMessage);
		} 
		catch (FireMessageException e) 
		{
			e.printStackTrace();
		}
	}
}
