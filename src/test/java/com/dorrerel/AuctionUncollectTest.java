/*
 * Seeds one catalogue collection for user 1, opens my collection on its catalogue tab and removes
 * the work, then checks the toast, the emptied list and that the server row is gone.
 */
package com.dorrerel;

import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.MyCollectionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

/** A catalogue work taken out of my collection, from 我的收藏's catalogue tab. */
public class AuctionUncollectTest extends AuctionTestBase {

	@Test
	public void uncollectACatalogueWork() throws Exception {
		login("1");
		JsonObject c = new JsonObject();
		c.addProperty("user_id", "1");
		c.addProperty("type", "tulu");
		c.addProperty("id", "4701");
		// Added straight to the server table, so the list has one work to remove without going
		// through the collect flow.
		server.table("collections").add(c);
		final MyCollectionActivity mine = launch(MyCollectionActivity.class);
		// text3 is the catalogue tab; its list is the private field list_tulu.
		tap(mine, R.id.text3);
		final ListView list = (ListView) field(mine, "list_tulu");
		waitFor(() -> texts(list).contains("溪山行旅"));
		list.getChildAt(0).findViewById(R.id.collect).performClick();
		waitFor(() -> "取消收藏成功！".equals(toast()));
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertNull(server.find("collections", "id", "4701"));
	}
}
