/*
 * Base for the store's tab fragments. On attach it requires the host activity to implement
 * FragmentCallback and keeps it in listener for calls back to the activity. It also stores a tab
 * position, and each subclass supplies selectPage.
 */
package cn.brirovo.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseTabFragment extends Fragment {
	/**
	 * 用于activity通信的对象
	 */	
	public FragmentCallback listener;
	public int position;
	
	public void setPosition(int position){
		this.position = position;
	}

	public abstract void selectPage(int pos);
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (FragmentCallback) activity;
		} catch (ClassCastException e) {
			// An activity without the interface fails at attach time, with its own description in
			// the message.
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
