package veldetra.manageHomeFree;

import android.app.Activity;

public class ShoppingListsActivity extends Activity {

	public static boolean bChanged = false;

	public void init(){
	}
}
