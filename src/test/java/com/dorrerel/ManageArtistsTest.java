/*
 * Checks the artist screens: artists grouped by initial letter, the search by name, adding an
 * artist, and the lot form's artist picker. Screens started for a result are built by start() from
 * the intent that was recorded. Their answer is handed back with receiveResult() or answer(), so
 * each test plays both sides of the exchange. Checks read the adapters' lists of editor_info,
 * along with the editors table through field().
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.EArtistEditActivity;
import com.dorrerel.activity.EArtistManageActivity;
import com.dorrerel.activity.EArtistSearchActivity;
import com.dorrerel.activity.EAuthorSearchActivity;
import com.dorrerel.activity.SongpaiActivity;
import com.dorrerel.adapter.ArtistManageAdapter;
import com.dorrerel.model.editor_info;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** The artists: by initial letter, by name, adding one, picking one for a lot. */
public class ManageArtistsTest extends ManageTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void artistsOfALetterOnceWhateverTheRedraws() throws Exception {
		owner();
		EArtistManageActivity manage = launch(EArtistManageActivity.class);
		ExpandableListView list = (ExpandableListView) manage.findViewById(R.id.list);
		// Group 11 is the letter whose artists the tests expect.
		ArtistManageAdapter adapter = (ArtistManageAdapter) list.getExpandableListAdapter();
		list.expandGroup(11);
		// the expanded group is drawn again before the first answer comes
		for (int i = 0; i < 3; i++) {
			// Drawing the expanded group three more times before its answer arrives mimics the
			// list redrawing it while it loads.
			adapter.getGroupView(11, true, null, list);
		}
		// The group's child 0 is cast to the whole List of its artists, which the test then
		// watches as it fills.
		List<editor_info> l = (List<editor_info>) adapter.getChild(11, 0);
		waitFor(() -> names(l).contains("李墨白") && names(l).contains("刘松年"));
		// After the expected names appear, the test waits another 1.5 seconds so that any late
		// answers can still land before duplicates are counted.
		long settle = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > settle);
		// The number of distinct names must equal the list's size, so any artist added twice
		// fails.
		assertEquals(new HashSet<String>(names(l)).size(), l.size());
	}

	private static List<String> names(List<editor_info> artists) {
		List<String> names = new ArrayList<String>();
		for (editor_info artist : artists) {
			names.add(artist.getEditor_name());
		}
		return names;
	}

	@Test
	public void searchArtistsByName() throws Exception {
		owner();
		EArtistManageActivity manage = launch(EArtistManageActivity.class);
		tap(manage, R.id.search);
		// An empty search is refused with a toast, and no screen starts.
		assertEquals("搜索条件不能为空！", toast());
		type(manage, R.id.et_search_content, "刘松");
		tap(manage, R.id.search);
		EArtistSearchActivity search = follow(manage, EArtistSearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.list);
		// "刘松" must match exactly one artist.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("刘松年", ((editor_info) list.getAdapter().getItem(0)).getEditor_name());
	}

	@Test
	public void addAnArtistFromTheManageScreen() throws Exception {
		owner();
		EArtistManageActivity manage = launch(EArtistManageActivity.class);
		ExpandableListView list = (ExpandableListView) manage.findViewById(R.id.list);
		list.expandGroup(11);
		list.setSelectedGroup(11);
		@SuppressWarnings("unchecked")
		List<editor_info> l = (List<editor_info>) list.getExpandableListAdapter().getChild(11, 0);
		waitFor(() -> names(l).contains("李墨白"));
		tap(manage, R.id.import_contact);
		// The edit screen is started for a result, and its intent is kept so the result can later
		// be delivered to the manage screen.
		Intent open = shadowOf(manage).getNextStartedActivityForResult().intent;
		EArtistEditActivity add = start(EArtistEditActivity.class, open);
		tap(add, R.id.save);
		assertEquals("艺术家姓名不能为空！", toast());
		type(add, R.id.et_name, "李墨白");
		tap(add, R.id.save);
		// A name that already exists is refused by the server, so the test waits for that toast.
		waitFor(() -> "该艺术家已经存在".equals(toast()));
		type(add, R.id.et_name, "林风眠");
		type(add, R.id.tv_introduction, "花鸟");
		// The artist's picture is answered with picture(), and after the save its stored path
		// holds "/upload/".
		tap(add, R.id.img_artist);
		answer(add, picture());
		tap(add, R.id.save);
		waitFor(add::isFinishing);
		Intent result = shadowOf(add).getResultIntent();
		// On success, the edit screen finishes with RESULT_OK, and the new artist's name and id
		// are in the result.
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("林风眠", result.getStringExtra("editor_name"));
		String id = result.getStringExtra("editor_id");
		assertEquals("花鸟", field("editors", "editor_id", id, "editor_info"));
		assertTrue(field("editors", "editor_id", id, "editor_image").contains("/upload/"));

		// the open letter shows it
		shadowOf(manage).receiveResult(open, Activity.RESULT_OK, result);
		// Once the result is delivered, the open letter must list the new artist exactly once.
		waitFor(() -> names(l).contains("林风眠"));
		assertEquals(new HashSet<String>(names(l)).size(), l.size());
	}

	@Test
	public void pickerAddsTheMissingArtistAndHandsItToTheLot() throws Exception {
		owner();
		SongpaiActivity songpai = start(SongpaiActivity.class, new Intent().putExtra("hl_id", "3001"));
		tap(songpai, R.id.layout_author);
		EAuthorSearchActivity picker = start(EAuthorSearchActivity.class,
				shadowOf(songpai).peekNextStartedActivityForResult().intent);
		type(picker, R.id.search_keywords, "冷石舟");
		tap(picker, R.id.confirm_button);
		// An unknown name shows the empty view, which offers a way to add the artist.
		waitFor(() -> shown(picker.findViewById(R.id.layout_empty)));
		tap(picker, R.id.tv_add);
		Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
		// The picker opens the edit screen with model 1.
		assertEquals(1, open.getIntExtra("model", 0));
		EArtistEditActivity add = start(EArtistEditActivity.class, open);
		type(add, R.id.et_name, "冷石舟");
		tap(add, R.id.save);
		waitFor(add::isFinishing);
		shadowOf(picker).receiveResult(open, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		// The picker finishes as soon as it gets the new artist and passes the artist on to the
		// lot form, which shows the name in tv_author.
		assertTrue(picker.isFinishing());
		answer(songpai, shadowOf(picker).getResultIntent());
		assertEquals("冷石舟", ((TextView) songpai.findViewById(R.id.tv_author)).getText().toString());
	}
}
