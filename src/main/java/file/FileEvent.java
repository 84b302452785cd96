/*
 * Callback contract through which a FileResultData result reaches a listener.
 */
package file;

public interface FileEvent
{
	void onGetResult(FileResultData fResultEvent);
}
