package db;

public class DBResultData {
	
	// result code of a request, -1 when no response could be read
	public int iResult;

}
