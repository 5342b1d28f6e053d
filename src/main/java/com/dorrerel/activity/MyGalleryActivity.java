/*
 * Menu screen for managing the user's own gallery, in which each text row opens another activity.
 * init makes each row clickable and routes it to this activity's onClick, whose switch on the view
 * id starts the matching activity. The back icon and the back key both end the screen through
 * activityFinish.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

/*
 * 用于我的画廊
 */
public class MyGalleryActivity extends WrapperActivity{

	private static final String TAG = "MyGalleryActivity";
	private ImageView ivBack;
	private TextView title;
	private TextView tv_mygallery;
	private TextView tv_addnewworks;
	private TextView tv_artistmanage;
	private TextView tv_artsmanage;
	private TextView tv_speciallist;
	private TextView tv_auctionlist;
	private TextView tv_galleryedit;
	private TextView tv_gallerypwd;
	private TextView tv_lianbao;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.activity_mygallery_main);

		init();

	}

	/**
	 * Adding a row needs both its wiring here and a matching case in onClick; a registered view
	 * without a case does nothing when tapped.
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.my_gallery);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		tv_mygallery = (TextView) findViewById(R.id.tv_mygallery);
		tv_mygallery.setClickable(true);
		tv_mygallery.setOnClickListener(this);
		
		tv_addnewworks = (TextView) findViewById(R.id.tv_addnewwork);
		tv_addnewworks.setClickable(true);
		tv_addnewworks.setOnClickListener(this);
		
		tv_artsmanage = (TextView) findViewById(R.id.tv_arts_manage);
		tv_artsmanage.setClickable(true);
		tv_artsmanage.setOnClickListener(this);
		
		tv_artistmanage = (TextView) findViewById(R.id.tv_artists_manage);
		tv_artistmanage.setClickable(true);
		tv_artistmanage.setOnClickListener(this);
		
		tv_speciallist = (TextView) findViewById(R.id.tv_special_list);
		tv_speciallist.setClickable(true);
		tv_speciallist.setOnClickListener(this);
		
		tv_auctionlist = (TextView) findViewById(R.id.tv_songpa_list);
		tv_auctionlist.setClickable(true);
		tv_auctionlist.setOnClickListener(this);
		
		tv_galleryedit = (TextView) findViewById(R.id.tv_gallery_edit);
		tv_galleryedit.setClickable(true);
		tv_galleryedit.setOnClickListener(this);
		
		tv_gallerypwd = (TextView) findViewById(R.id.tv_seperate_pwd);
		tv_gallerypwd.setClickable(true);
		tv_gallerypwd.setOnClickListener(this);
		
		tv_lianbao = (TextView) findViewById(R.id.tv_gallery_lianbao);
		tv_lianbao.setClickable(true);
		tv_lianbao.setOnClickListener(this);

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
				// The back key always finishes and is consumed, so the default back handling never
				// runs.
				activityFinish();
				return true;
		}
		// Other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
		}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ivBack:
			activityFinish();
			break;
			
		case R.id.tv_mygallery:
			Intent intentMyGallery = new Intent(this, GalleryActivity.class);
			// Only this row passes an extra: the stored gallery id under "data". The other rows
			// start their activities with no extras.
			intentMyGallery.putExtra("data", SettingsUtils.getGalleryID(context));
			startActivity(intentMyGallery);
			break;
			
		case R.id.tv_addnewwork:
			Intent intentNewWork = new Intent(this, EAddNewWorkActivity.class);
			startActivity(intentNewWork);
			break;
			
		case R.id.tv_arts_manage:
			Intent intentArtsManage = new Intent(this, EArtsManageActivity.class);
			startActivity(intentArtsManage);
			break;
			
		case R.id.tv_artists_manage:
			Intent intentArtist = new Intent(this, EArtistManageActivity.class);
			startActivity(intentArtist);
			break;
		case R.id.tv_special_list:
			Intent intentSpecialList = new Intent(this, ESpecialListActivity.class);
			startActivity(intentSpecialList);
			break;
		// The tv_auctionlist row uses the id tv_songpa_list and opens ESongpaiListActivity.
		case R.id.tv_songpa_list:
			Intent intentSongpaiList = new Intent(this, ESongpaiListActivity.class);
			startActivity(intentSongpaiList);
			break;
		case R.id.tv_gallery_edit:
			Intent intentGallery = new Intent(this, EGalleryEditActivity.class);
			startActivity(intentGallery);
			break;
		case R.id.tv_seperate_pwd:
			Intent intentGalleryPassword = new Intent(this, EGalleryPasswordActivity.class);
			startActivity(intentGalleryPassword);
			break;
		case R.id.tv_gallery_lianbao:
			Intent intentLianbao = new Intent(this, EGalleryLianbaoCreateActivity.class);
			startActivity(intentLianbao);
			break;
			
		}
	}
}
