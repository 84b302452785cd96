/*
 * Callback for connection checks, whose result codes are defined here.
 */
package db;

public interface EventConnection {

	/**
	 * Negative codes mark failures; only CONNECTED (1) signals success.
	 */
	public static final int HOSTNOTREACHABLE = -2;
	public static final int NOCONNECTION = -1;
	public static final int CONNECTED = 1;
	
	void onCheckConnection( ConResultData conResult );
}
