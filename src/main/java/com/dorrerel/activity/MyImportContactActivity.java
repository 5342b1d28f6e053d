/*
 * Reads every phone number from the device contacts, normalises it, and sends all of them in one
 * search to find which numbers belong to app users. The contacts map feeds that search and later
 * gives each found user their local contact name. users holds the reply that ContactAdapter shows.
 * followed records users followed on this screen, so recycled rows keep the followed state.
 * Following is one post per user, and the row's button is made unclickable while that post runs.
 */
package com.dorrerel.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.FriendsSearch;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The phone's contacts who use the app, found by their numbers, each with a button to follow them.
 */
public class MyImportContactActivity extends WrapperActivity {
	private static final String TAG = "MyImportContactActivity";

	/** Contact names by phone number, digits only, a mobile number without the country code 86. */
	private Map<String, String> contacts = new HashMap<String, String>();
	/**
	 * The adapter reads this list directly, so it is refilled in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<FriendsSearch.FriendInfo> users = new ArrayList<FriendsSearch.FriendInfo>();
	/** Ids of the users followed from this screen. */
	private Set<String> followed = new HashSet<String>();
	private ContactAdapter adapter = new ContactAdapter();
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myimportcontact);
		((TextView) findViewById(R.id.title)).setText("导入通讯录");
		findViewById(R.id.ivBack).setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// Runs on the main thread before any request. If the query finds no usable number, or it
		// fails, no search is sent and the empty message is shown.
		readContacts();
		if (contacts.isEmpty()) {
			tv_empty.setText("通讯录中没有联系人");
		} else {
			findUsers();
		}
	}

	private void readContacts() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				// Example: "+86 139 0000 0000" becomes the digits 8613900000000. The 86 is dropped
				// only when exactly eleven digits starting with 1 follow it, giving 13900000000.
				// "0086…" keeps its leading zeros because ^86 does not match.
				String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "").replaceFirst("^86(1\\d{10})$", "$1");
				if (!number.isEmpty()) {
					// Two contacts with the same normalised number keep only the name read last,
					// because the number is the key.
					contacts.put(number, cursor.getString(0));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "contacts " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** One search with every number, separated by commas. */
	private void findUsers() {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		StringBuilder key = new StringBuilder();
		for (String number : contacts.keySet()) {
			// Example: keys 13900000000 and 13700000000 give "13900000000,13700000000". The order
			// follows HashMap iteration, not contact order.
			key.append(key.length() == 0 ? "" : ",").append(number);
		}
		params.put("key", key.toString());
		HttpUtil.get(GetCommand.friendsSearch(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					FriendsSearch entity = new Gson().fromJson(content, FriendsSearch.class);
					// Any result other than 1 is reported as no contacts using the app. A reply
					// that fails to parse only prints the exception and leaves the message as it
					// was.
					if (entity.getResult() == 1) {
						users.clear();
						users.addAll(entity.getInfo());
						adapter.notifyDataSetChanged();
						tv_empty.setText("");
					} else {
						tv_empty.setText("通讯录中的联系人还没有使用本应用");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				tv_empty.setText("因为网络原因，查找失败！");
			}
		});
	}

	private void addAttention(final FriendsSearch.FriendInfo user, final Button button) {
		// Blocks repeat taps while the request runs. onFinish makes the button clickable again
		// whatever the outcome.
		button.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("friend_id", user.getUser_id());
		HttpUtil.post(GetCommand.addAttention(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					if (json.getInt("result") == 1) {
						showTip("关注成功！");
						// Stored as a string so it matches the key getView builds with
						// String.valueOf(user.getUser_id()).
						followed.add(String.valueOf(user.getUser_id()));
						// only if the row still shows this user; getView marks the others from followed
						if (button.getTag() == user) {
							button.setText("已关注");
							button.setEnabled(false);
						}
						// Sets the stored flag that the attention list needs refreshing.
						SettingsUtils.setIsNeedRefreshAttention(context, true);
					} else if (json.getInt("result") == 2) {
						showTip("您已经关注过该用户！");
					} else {
						showTip(json.optString("info", "添加关注失败！"));
					}
				} catch (Exception e) {
					showTip("添加关注失败！");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				showTip("因为网络原因，关注失败！");
			}

			@Override
			public void onFinish() {
				button.setClickable(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			activityFinish();
		}
	}

	private class ContactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row keeps its old button, so each call resets the tag, text, enabled
				// state and listener for the current user.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_myimportcontact, null);
			}
			final FriendsSearch.FriendInfo user = users.get(position);
			// user_name is looked up as a normalised phone number key. When there is no match, the
			// nickname is shown in the name slot.
			String name = contacts.get(user.getUser_name());
			((TextView) convertView.findViewById(R.id.tv_name)).setText(name == null ? user.getUser_nickname() : name);
			((TextView) convertView.findViewById(R.id.tv_nickname)).setText(user.getUser_nickname());
			final Button add_attention = (Button) convertView.findViewById(R.id.add_attention);
			// The tag lets addAttention's reply check whether this button still shows the same
			// user before marking it.
			add_attention.setTag(user);
			boolean done = followed.contains(String.valueOf(user.getUser_id()));
			add_attention.setText(done ? "已关注" : "加关注");
			add_attention.setEnabled(!done);
			add_attention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addAttention(user, add_attention);
				}
			});
			return convertView;
		}
	}
}
