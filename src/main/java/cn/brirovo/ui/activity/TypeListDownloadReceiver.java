/*
 * Keeps TypeListActivity's download count current by calling refreshDownloadCount for broadcasts
 * whose type matches. Which broadcasts arrive depends on how the receiver is registered.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TypeListDownloadReceiver extends BroadcastReceiver{
	final TypeListActivity activity;
    public TypeListDownloadReceiver(TypeListActivity activity) {
			this.activity = activity;
	}
	@Override
		public void onReceive(Context context, Intent intent) {
			intent.getIntExtra("flag", 0);
			// A missing type reads as -1. Only types 1, 4 and 6 update the download count badge.
			int type = intent.getIntExtra("type", -1);
			if(type==6||type==1
					||type==4)
				activity.refreshDownloadCount();
		}
	}
