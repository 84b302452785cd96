package db;

public class ConResultData {
	// Var
	// Results: 1 = connected
	// 			-1 = no connection active
	// 			-2 = server not reachable
	public int iResult;
}
