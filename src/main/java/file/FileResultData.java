/*
 * Plain holder for one integer result handed to FileEvent.onGetResult.
 */
package file;

public class FileResultData
{
	public int iResult;
}
