package veldetra.manageHomeFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensHelpAndStartsEachScreen() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();

		TextView lblTitle = (TextView) act.getActionBar().getCustomView().findViewById(R.id.lblTitle);
		assertEquals(act.getString(R.string.app_nameHome), lblTitle.getText().toString());
		assertTrue(ApplDatas.bHome);

		act.getActionBar().getCustomView().findViewById(R.id.cmdHelp).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.cmdClose).performClick();
		assertTrue(!popup.isShowing());

		int[] cmds = {R.id.cmdStartToDo, R.id.cmdStartDataCollection, R.id.cmdStartShopping, R.id.cmdStartBTSendData, R.id.cmdStartBTRecieveData};
		Class<?>[] screens = {ToDoListsActivity.class, DataCollectionSelectListActivity.class, ShoppingListsActivity.class, BTListAdapterActivity.class, BTRecieveDatasActivity.class};
		for (int i = 0; i < cmds.length; i++) {
			act.findViewById(cmds[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent in = shadowOf(act).getNextStartedActivity();
			assertNotNull(in);
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
		}

		act.findViewById(R.id.cmdStartExit).performClick();
		assertTrue(act.isFinishing());
	}
}
