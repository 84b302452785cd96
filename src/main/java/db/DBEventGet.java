/*
 * Callback receiving a fetch task's result once it has finished.
 */
package db;

public interface DBEventGet {
	
	void onGetResult(DBResultData daResult);
	
}
