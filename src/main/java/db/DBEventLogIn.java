/*
 * Login result callbacks: DBCheckLogin calls onCheckLogin, DBCheckNewLogin calls onCheckNewUser.
 */
package db;

public interface DBEventLogIn {
				
	void onCheckLogin(DBResultData daResult);
	void onCheckNewUser(DBResultData daResult);
	
}
