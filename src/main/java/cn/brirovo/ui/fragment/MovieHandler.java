/*
 * Receives the loaded category list on the main thread and builds the movie tabs from it when the
 * list is non-empty.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class MovieHandler extends Handler {
	final MovieFragment fragment;
	MovieHandler(MovieFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message message) {
		// A fragment that has left its activity (its dialog went with the window) has no tabs to build.
		if(fragment.getActivity()==null){
			return;
		}
		// The list replaces the fragment's categories even when it is null or empty; then no tabs
		// are built, but the dialog is still cancelled.
		fragment.categories = (List)message.obj;
		if(fragment.loadingDialog!=null){
			fragment.loadingDialog.cancel();
		}
		if(fragment.categories!=null&&fragment.categories.size()>0){
	    	String[] titles = fragment.extractTitles(fragment.categories);
			fragment.setTitles(titles);
			fragment.addNavItems();
			// Runs after setTitles and addNavItems, so the adapter sees the titles array and page
			// cache it reads.
			fragment.initPager();
			fragment.bindListeners();
		    fragment.noConnectLayout.setVisibility(View.GONE);
			fragment.viewPager.setVisibility(View.VISIBLE);
			fragment.viewPager.setCurrentItem(fragment.position);
		}
	}
}
