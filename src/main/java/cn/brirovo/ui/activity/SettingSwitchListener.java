/*
 * Bridges SwitchStateListener callbacks from the settings screen to persistent storage.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brirovo.view.SwitchStateListener;

/**
 * Saves each settings switch in the "setting" preferences under the switch's tag.
 */
class SettingSwitchListener implements SwitchStateListener {

	final SettingActivity activity;

	SettingSwitchListener(SettingActivity a) {
		activity = a;
	}

	@Override
	public void onSwitchChanged(String tag, boolean checked) {
		// Each change opens a fresh editor, and commit writes synchronously before this returns. A
		// repeated tag overwrites the earlier value.
		SharedPreferences.Editor editor = activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		editor.putBoolean(tag, checked);
		editor.commit();
	}
}
