/*
 * Checks, with a user logged in, that the 我的 tab of the main screen shows nine entries and that
 * each one starts its own screen. The test opens the main activity, switches to the tab and waits
 * until the tab's content is present. It then clicks each entry in turn and reads the activity
 * that the click started.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnero.R;
import com.dorrerel.activity.CustomMineActivity;
import com.dorrerel.activity.EGalleryEditActivity;
import com.dorrerel.activity.MyCollectionActivity;
import com.dorrerel.activity.MyHemaiActivity;
import com.dorrerel.activity.MyInformationActivity;
import com.dorrerel.activity.MyPossessionDeal;
import com.dorrerel.activity.MyTradeActivity;
import com.dorrerel.activity.MyWeiPaiActivity;
import com.dorrerel.activity.SettingActivity;

import org.junit.Test;

/** The 我的 tab, logged in, reaches each screen of the user's own. */
public class MyCenterTest extends AppTestBase {

	@Test
	public void myTabReachesEachOfMyScreens() throws Exception {
		login("1");
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_my).performClick();
		// Both views are awaited because the tab's content is only looked up after the click, and
		// clicking an entry that is not yet there would fail.
		waitFor(() -> main.findViewById(R.id.container_myweihua_main) != null
				&& main.findViewById(R.id.tv_mycollection) != null);
		// entries and screens are parallel arrays: entries[i] must start screens[i], so an entry
		// added to one array needs its class at the same index in the other.
		int[] entries = { R.id.tv_mycollection, R.id.tv_myhemai, R.id.tv_myweipai, R.id.tv_mycustom, R.id.tv_mytrade,
				R.id.tv_mygallery, R.id.tv_mypossession, R.id.layout_mymaterial, R.id.tv_setting };
		// no shop yet: the offer to create one; the wallet not open yet: its agreement
		Class<?>[] screens = { MyCollectionActivity.class, MyHemaiActivity.class, MyWeiPaiActivity.class,
				CustomMineActivity.class, MyTradeActivity.class, EGalleryEditActivity.class, MyPossessionDeal.class,
				MyInformationActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			// isShown is true only when the view and all its ancestors are visible, so an entry
			// hidden for this user fails here rather than on the click.
			assertTrue(main.findViewById(entries[i]).isShown());
			main.findViewById(entries[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass reads the one
			// its own click started; a click that starts nothing gives null and the next line
			// throws.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}
}
