/*
 * Checked exception that only carries a message string.
 */
package veldetra.logging;

public class FireMessageException extends Exception 
{
	private static final long serialVersionUID = 1L;

	public FireMessageException(String message) 
	{

		super(message);

	}
}
