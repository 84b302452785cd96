/*
 * Builds each list adapter of the Business edition over a short list of MainListData, or over a
 * group list with a map of child lists for the expandable ones. It then asks the adapter for row
 * views and reads the bound texts, check box state and image back by view ID. Each test starts the
 * main activity through Screens.main for a context and inflates its rows against a ListView or
 * ExpandableListView parent. Rows made with a null convertView are freshly inflated. The last test
 * passes a row built for an item with an image back in as convertView for an item without one,
 * which checks that the adapters clear the old drawable.
 */
package veldetra.listviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import data.MainItemDatas;
import data.MainListData;
import data.SavedProjectDatas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import veldetra.manageHomeFree.MainActivity;
import veldetra.manageHomeFree.R;
import veldetra.manageHomeFree.Screens;

/**
 * The list adapters of the Business edition show their rows from their row layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class BizListAdaptersTest {

	/**
	 * Reads the text of the row's TextView with the given ID as a plain string.
	 */
	private static String text(View vRow, int iID) {
		return ((TextView) vRow.findViewById(iID)).getText().toString();
	}

	/**
	 * Returns -1 when the row's image view has no drawable; otherwise it returns the resource ID
	 * that Robolectric's shadow records the drawable was created from, so tests compare it with
	 * R.drawable IDs.
	 */
	private static int image(View vRow) {
		ImageView imgView = (ImageView) vRow.findViewById(R.id.imgMainListRow);
		return imgView.getDrawable() == null ? -1 : shadowOf(imgView.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mainOneLineListAdapterShowsHeaderAndImage() {
		MainActivity act = Screens.main();
		ListView lvList = new ListView(act);
		// The first item is built with an image resource and the second without one; the second is
		// given ID 6, which getItemId(1) returns.
		MainOneLineListAdapter adapter = new MainOneLineListAdapter(act, new ArrayList<MainListData>(Arrays.asList(new MainListData("Heating", 5, 0, R.drawable.main_items, false), new MainListData("Water", "", 6))));
		lvList.setAdapter(adapter);

		// A null convertView makes the adapter inflate a new row.
		View vRow = adapter.getView(0, null, lvList);
		assertEquals("Heating", text(vRow, R.id.header));
		assertEquals(R.drawable.main_items, image(vRow));
		vRow = adapter.getView(1, null, lvList);
		assertEquals("Water", text(vRow, R.id.header));
		// -1 means the row shows no drawable.
		assertEquals(-1, image(vRow));
		assertEquals(6, adapter.getItemId(1));
	}

	@Test
	public void mainItemListAdapterShowsMainItemAndDescription() {
		MainActivity act = Screens.main();
		ListView lvList = new ListView(act);
		MainItemListAdapter adapter = new MainItemListAdapter(act, new ArrayList<MainListData>(Arrays.asList(new MainListData("Heating", "Boiler check", 5, 0, R.drawable.main_items), new MainListData("Water", "Pipes", 6))));
		lvList.setAdapter(adapter);

		View vRow = adapter.getView(1, null, lvList);
		assertEquals("Water", text(vRow, R.id.mainitem));
		assertEquals("Pipes", text(vRow, R.id.description));
		// The "Water" row is passed back in as convertView, and it must be rebound to item 0's
		// texts and image.
		vRow = adapter.getView(0, vRow, lvList);
		assertEquals("Heating", text(vRow, R.id.mainitem));
		assertEquals("Boiler check", text(vRow, R.id.description));
		assertEquals(R.drawable.main_items, image(vRow));
	}

	@Test
	public void selectListAdapterShowsTheCheckBoxState() {
		MainActivity act = Screens.main();
		ListView lvList = new ListView(act);
		// The first item is built with true and the second with false; the rows show them as
		// checked and unchecked.
		SelectListAdapter adapter = new SelectListAdapter(act, new ArrayList<MainListData>(Arrays.asList(new MainListData("Heating", "Boiler check", 5, 0, true, -1), new MainListData("Water", "Pipes", 6, 0, false, -1))));
		lvList.setAdapter(adapter);

		View vRow = adapter.getView(0, null, lvList);
		assertEquals("Heating", text(vRow, R.id.header));
		assertEquals("Boiler check", text(vRow, R.id.message));
		assertTrue(((CheckBox) vRow.findViewById(R.id.chkSelected)).isChecked());
		vRow = adapter.getView(1, null, lvList);
		assertEquals("Water", text(vRow, R.id.header));
		assertFalse(((CheckBox) vRow.findViewById(R.id.chkSelected)).isChecked());

		// setSelected updates both the given row's check box and the adapter's own state, which
		// getSelected reads.
		adapter.setSelected(vRow, 1, true);
		assertTrue(((CheckBox) vRow.findViewById(R.id.chkSelected)).isChecked());
		assertTrue(adapter.getSelected(1));
	}

	@Test
	public void mainItemViewListAdapterShowsMainItemsAndTheirItems() {
		MainActivity act = Screens.main();
		ExpandableListView elvList = new ExpandableListView(act);
		// The image resource is given to the constructor, while the header and description are set
		// afterwards.
		MainItemDatas daMainItem = new MainItemDatas(R.drawable.main_items);
		daMainItem.setMainItem("Heating");
		daMainItem.setMainItemDescr("Boiler check");
		// Child lists are keyed by the group object, so getChildrenCount(0) finds the two entries
		// stored under daMainItem.
		HashMap<MainItemDatas, List<MainListData>> hmSub = new HashMap<MainItemDatas, List<MainListData>>();
		hmSub.put(daMainItem, Arrays.asList(new MainListData("Pressure", "1.5 bar", 1), new MainListData("Tank", "Blue", 2)));
		MainItemViewListAdapter adapter = new MainItemViewListAdapter(act, Arrays.asList(daMainItem), hmSub);
		elvList.setAdapter(adapter);

		View vRow = adapter.getGroupView(0, false, null, elvList);
		assertEquals("Heating", text(vRow, R.id.header));
		// The group row's description sits in R.id.meassage, while the child rows use
		// R.id.message.
		assertEquals("Boiler check", text(vRow, R.id.meassage));
		assertEquals(R.drawable.main_items, image(vRow));
		assertEquals(2, adapter.getChildrenCount(0));
		// Child 1 of group 0 is the second child, "Tank".
		vRow = adapter.getChildView(0, 1, true, null, elvList);
		assertEquals("Tank", text(vRow, R.id.header));
		assertEquals("Blue", text(vRow, R.id.message));
	}

	@Test
	public void savedProjectsListAdapterShowsProjectsAndTheirItems() {
		MainActivity act = Screens.main();
		ExpandableListView elvList = new ExpandableListView(act);
		SavedProjectDatas daProject = new SavedProjectDatas();
		daProject.setCustomer("Muster GmbH");
		daProject.setKommNr("K-100");
		daProject.setMainItem("Heating");
		daProject.setSavedDate("2024-5-6 7:08:09");
		HashMap<SavedProjectDatas, List<MainListData>> hmSub = new HashMap<SavedProjectDatas, List<MainListData>>();
		hmSub.put(daProject, Arrays.asList(new MainListData("Tank", "Blue", 2)));
		SavedProjectsListAdapter adapter = new SavedProjectsListAdapter(act, Arrays.asList(daProject), hmSub);
		elvList.setAdapter(adapter);

		View vRow = adapter.getGroupView(0, false, null, elvList);
		assertEquals("Muster GmbH", text(vRow, R.id.customer));
		assertEquals("K-100", text(vRow, R.id.kommnr));
		assertEquals("Heating", text(vRow, R.id.mainitem));
		// The saved date is shown exactly as it was set.
		assertEquals("2024-5-6 7:08:09", text(vRow, R.id.saveddate));
		vRow = adapter.getChildView(0, 0, true, null, elvList);
		assertEquals("Tank", text(vRow, R.id.header));
		assertEquals("Blue", text(vRow, R.id.message));
	}

	@Test
	public void aRecycledRowDropsTheImageOfItsLastItem() {
		MainActivity act = Screens.main();
		ListView lvList = new ListView(act);
		ArrayList<MainListData> liData = new ArrayList<MainListData>(Arrays.asList(new MainListData("Heating", "Boiler check", 5, 0, R.drawable.main_items), new MainListData("Water", "Pipes", 6)));
		// The same two-item list drives three adapters. Each row is made for item 0, which has an
		// image, then reused for item 1, which has none, and the reused row must come back with no
		// drawable.
		for (BaseAdapter adapter : new BaseAdapter[] {new MainItemListAdapter(act, liData), new MainOneLineListAdapter(act, liData), new MainListAdapter(act, liData)}) {
			View vRow = adapter.getView(0, null, lvList);
			assertEquals(R.drawable.main_items, image(vRow));
			assertEquals(-1, image(adapter.getView(1, vRow, lvList)));
		}
		// MenuListAdapter shows its image in R.id.imgLeft, so the drawable is checked there
		// directly.
		MenuListAdapter adapterMenu = new MenuListAdapter(act, liData);
		View vRow = adapterMenu.getView(1, adapterMenu.getView(0, null, lvList), lvList);
		assertNull(((ImageView) vRow.findViewById(R.id.imgLeft)).getDrawable());

		// The second group is built without an image; the child map is empty because only group
		// views are built.
		List<MainItemDatas> liMain = Arrays.asList(new MainItemDatas(R.drawable.main_items), new MainItemDatas());
		MainItemViewListAdapter adapterView = new MainItemViewListAdapter(act, liMain, new HashMap<MainItemDatas, List<MainListData>>());
		vRow = adapterView.getGroupView(0, false, null, lvList);
		assertEquals(R.drawable.main_items, image(vRow));
		assertEquals(-1, image(adapterView.getGroupView(1, false, vRow, lvList)));
	}
}
