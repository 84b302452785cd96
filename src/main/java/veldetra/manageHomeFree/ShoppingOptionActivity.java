package veldetra.manageHomeFree;

import android.app.Activity;

public class ShoppingOptionActivity extends Activity {
}
