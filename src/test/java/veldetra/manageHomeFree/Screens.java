package veldetra.manageHomeFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: drives the screens the way a user does, from MainActivity on.
 */
public class Screens {

	public static MainActivity main() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return act;
	}

	/** Clicks a view, then builds the screen that the click started. */
	public static <T extends Activity> T open(Activity from, View v, Class<T> cls) {
		v.performClick();
		idle();
		return next(from, cls);
	}

	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", in);
		assertEquals(cls.getName(), in.getComponent().getClassName());
		T act = Robolectric.buildActivity(cls, in).setup().get();
		idle();
		return act;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A view of the screen's action bar. */
	public static View bar(Activity act, int id) {
		return act.getActionBar().getCustomView().findViewById(id);
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a row of a list: the list of a screen or of a popup menu. */
	public static void tap(ListView list, int iPos) {
		list.performItemClick(list.getAdapter().getView(iPos, null, list), iPos, list.getAdapter().getItemId(iPos));
		idle();
	}
}
