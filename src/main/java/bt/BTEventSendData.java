package bt;

/**
 * Callback for BTConnectDevice and BTSendData, invoked on the UI thread from onPostExecute.
 */
public interface BTEventSendData {
	/** 
	 * Eventhandler für das Ergebnis der Bluetooth-Aktion
	 */
	void onResult(BTResultData daResult);
}
