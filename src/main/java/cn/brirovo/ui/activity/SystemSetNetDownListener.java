/*
 * Persists the mobile-network download switch of VrSystemSetActivity. Each check change shows a
 * toast and writes isNetDown, the key that screen reads to restore the box.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.brirovo.vrutils.VrUtils;

class SystemSetNetDownListener implements CompoundButton.OnCheckedChangeListener {

	final VrSystemSetActivity activity;

	SystemSetNetDownListener(VrSystemSetActivity a) {
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The two branches differ only in the message and the stored value. Unchecked stores 0,
		// which is also the default the settings screen reads when the key is missing.
		if (isChecked) {
			// 选中
			VrUtils.showToast(activity, "已经开启移动网络下载", 600);
			// Stores 1 or 0 under isNetDown in the private "netconneted" prefs. commit
			// writes at once, before this handler returns.
			SharedPreferences.Editor editor1 = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE).edit();
			editor1.putInt("isNetDown", 1);
			editor1.commit();
		} else {
			VrUtils.showToast(activity, "已经关闭移动网络下载", 600);
			SharedPreferences.Editor editor1 = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE).edit();
			editor1.putInt("isNetDown", 0);
			editor1.commit();
		}

	}
}
