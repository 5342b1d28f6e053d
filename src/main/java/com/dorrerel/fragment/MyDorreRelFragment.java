/*
 * Hosts one of two screens in R.id.titles according to the stored login flag: SelfCenterFragment
 * when logged in, LoginFragment otherwise. load adds the matching fragment once the activity
 * exists, and reload, run on each onResume, swaps to the other one only when the login flag no
 * longer matches currentView. addFragment shows a fragment already registered under the tag
 * instead of adding it again.
 */
package com.dorrerel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class MyDorreRelFragment extends Fragment {
	private final static String TAG = "MyDorreRelFragment";
	protected SelfCenterFragment myweihua;
	protected LoginFragment mylogin;
	protected FragmentManager fragmentManager;
	private int isFirstLoad = 1;
	/**
	 * 1 means the login screen is shown, 2 the self-center screen.
	 */
	private int currentView=1;
	
	/**
	 * Both screens are built eagerly; reload drops the one it replaces and rebuilds it when
	 * needed.
	 */
	public MyDorreRelFragment(){
		myweihua=new SelfCenterFragment();
		mylogin = new LoginFragment();
		
	}
	//id,newfragment,是否replace,是否加入回退栈,TAG
	protected void addFragment(int recourceId, Fragment newFragment,
			boolean isReplace, boolean isAddToBackStack, String TAG) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment existing = fragmentManager.findFragmentByTag(TAG);
		if (!newFragment.isAdded() && existing == null) {
			if (isReplace) {
				// 增加主页fragment
				ft.replace(recourceId, newFragment, TAG);
			} else {
				ft.add(recourceId, newFragment, TAG);
			}
			// 是否使fragment加入回退栈
			if (isAddToBackStack) {
				ft.addToBackStack(TAG);
			}
		} else {
			ft.show(existing);
		}
		ft.commit();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myweihua, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set before load, since addFragment uses it; it is the manager this fragment belongs to,
		// not a child manager.
		fragmentManager=getFragmentManager();
		Log.d(TAG, "created");
		load();
	}
	
	public void load(){
		Log.d(TAG, "load");
		if(SettingsUtils.getLogin(getActivity())){
			Log.d(TAG, "addMyDorrerel");
			currentView=2;
			addFragment(R.id.titles, myweihua, false, false, "myweihuamain");
		}else{
			Log.d(TAG, "addlogin");
			currentView=1;
			addFragment(R.id.titles, mylogin, false, false, "login");
		}
	}
	
	public void reload(){
		Log.d(TAG, "reload");
		// Example: after logging in from the login screen, currentView is 1 and the flag is true,
		// so the self-center screen replaces login and currentView becomes 2.
		if(SettingsUtils.getLogin(getActivity())&&currentView == 1){
			Log.d(TAG, "replaceMyDorrerel");
			currentView=2;
			if(myweihua ==null) myweihua = new SelfCenterFragment();
			addFragment(R.id.titles, myweihua, true, false, "myweihuamain");
			mylogin=null;
		}else if(!SettingsUtils.getLogin(getActivity())&&currentView == 2){
			Log.d(TAG, "replacelogin");
			currentView=1;
			if(mylogin == null) mylogin = new LoginFragment();
			addFragment(R.id.titles, mylogin, true, false, "login");
			myweihua=null;
		}
	}
	
	public void popAllFragmentsExceptTheBottomOne() {
        // With an empty back stack count is -1 and the loop does not run; popBackStack is
        // asynchronous, so the pops take effect later.
        int count = fragmentManager.getBackStackEntryCount()-1;
        for (int i = 0; i < count; ++i) {
            fragmentManager.popBackStack();
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyDorreRelFragment");
		Log.d(TAG, "onResume");
		// On the first resume currentView already matches the flag load used, so no second
		// transaction is made unless the flag changed.
		reload();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyDorreRelFragment");
		Log.d(TAG, "onPause");
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Log.d(TAG, "visible");
		} else {
			Log.d(TAG, "invisible");
		}
	}
	
}
