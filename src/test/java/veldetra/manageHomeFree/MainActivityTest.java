/*
 * Checks MainActivity in both editions under Robolectric. The default launch must show the home
 * title, set the edition flags, open and close help, and start the matching screen for each
 * button. A demo launch is selected by rewriting the activity's label in the shadow package
 * manager. It must load a document into ApplDatas.docAct that stays the same object after the
 * to-do, shopping and data-collection buttons are clicked. The static flags survive between tests,
 * so tearDown restores them.
 */
package veldetra.manageHomeFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		// statics outlive a test: leave the shipped edition's flags behind
		ApplDatas.bHomeDemo = false;
		ApplDatas.bHome = true;
	}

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

		// The two arrays are parallel: the button at index i must start the activity at index i,
		// so a new button needs its class at the same position.
		int[] cmds = {R.id.cmdStartToDo, R.id.cmdStartDataCollection, R.id.cmdStartShopping, R.id.cmdStartBTSendData, R.id.cmdStartBTRecieveData};
		Class<?>[] screens = {ToDoListsActivity.class, DataCollectionSelectListActivity.class, ShoppingListsActivity.class, BTListAdapterActivity.class, BTRecieveDatasActivity.class};
		for (int i = 0; i < cmds.length; i++) {
			act.findViewById(cmds[i]).performClick();
			// Runs whatever the click posted to the main looper before the started intent is read.
			Screens.idle();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// intent from its own click.
			assertEquals(screens[i].getName(), org.robolectric.Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		}

		act.findViewById(R.id.cmdStartExit).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void demoKeepsItsDocumentThroughToDoAndShopping() throws PackageManager.NameNotFoundException {
		// the demo edition, chosen by the label alone
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
		// The label must be changed before Screens.main() builds the activity, because the edition
		// is picked while the activity is created.
		info.labelRes = R.string.app_nameHomeDemo;
		org.robolectric.Shadows.shadowOf(pm).addOrUpdateActivity(info);
		MainActivity act = Screens.main();
		assertTrue(ApplDatas.bHomeDemo);
		Document docDemo = ApplDatas.docAct;
		assertNotNull(docDemo);

		for (int id : new int[] {R.id.cmdStartToDo, R.id.cmdStartShopping, R.id.cmdStartDataCollection}) {
			act.findViewById(id).performClick();
			Screens.idle();
		}
		// assertSame checks identity, so these screens must not reload or replace the document
		// object.
		assertSame(docDemo, ApplDatas.docAct);
	}
}
