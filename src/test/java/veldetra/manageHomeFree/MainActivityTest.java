package veldetra.manageHomeFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensHelpAndStartsEachScreen() {
		MainActivity act = Screens.main();

		TextView lblTitle = (TextView) Screens.bar(act, R.id.lblTitle);
		assertEquals(act.getString(R.string.app_nameHome), lblTitle.getText().toString());
		assertTrue(ApplDatas.bHome);
		assertFalse(ApplDatas.bHomeDemo);

		Screens.bar(act, R.id.cmdHelp).performClick();
		PopupWindow popup = Screens.popup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.cmdClose).performClick();
		assertFalse(popup.isShowing());

		int[] cmds = {R.id.cmdStartToDo, R.id.cmdStartDataCollection, R.id.cmdStartShopping, R.id.cmdStartBTSendData, R.id.cmdStartBTRecieveData};
		Class<?>[] screens = {ToDoListsActivity.class, DataCollectionSelectListActivity.class, ShoppingListsActivity.class, BTListAdapterActivity.class, BTRecieveDatasActivity.class};
		for (int i = 0; i < cmds.length; i++) {
			act.findViewById(cmds[i]).performClick();
			Screens.idle();
			assertEquals(screens[i].getName(), org.robolectric.Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		}

		act.findViewById(R.id.cmdStartExit).performClick();
		assertTrue(act.isFinishing());
	}
}
