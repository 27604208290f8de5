/*
 * Stores the mobile-network play switch in the netconneted preferences, with isNetPlay set to 1
 * when checked and 0 when unchecked. Each change shows a toast naming the new state.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import cn.brirovo.vrutils.VrUtils;

class SystemSetNetPlayListener implements CompoundButton.OnCheckedChangeListener {

	final VrSystemSetActivity activity;

	SystemSetNetPlayListener(VrSystemSetActivity a) {
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// 选中
			VrUtils.showToast(activity, "已经开启移动网络播放", 600);
			SharedPreferences.Editor editor1 = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE)
					.edit();
			editor1.putInt("isNetPlay", 1);
			// commit writes before it returns, so a read right after sees the new value.
			editor1.commit();
		} else {
			// 未选中
			VrUtils.showToast(activity, "已经关闭移动网络播放", 600);
			SharedPreferences.Editor editor1 = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE)
					.edit();
			editor1.putInt("isNetPlay", 0);
			editor1.commit();
		}

	}
}
