/*
 * Opens with both boxes showing the stored values, then hands later changes to the two listeners.
 * SystemSetNetDownListener writes isNetDown back to the same preferences this screen reads.
 */
package cn.brirovo.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.qitu.vr.R;

/**
 * Network settings: whether movies may play, and downloads run, over the mobile network. Both
 * live in the "netconneted" preferences as 1 or 0.
 */
public class VrSystemSetActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_activity_system_set);
		SharedPreferences prefs = getSharedPreferences("netconneted", MODE_PRIVATE);
		CheckBox playBox = (CheckBox) findViewById(R.id.vr_cb_net_play);
		CheckBox downBox = (CheckBox) findViewById(R.id.vr_cb_net_down);
		// The state is shown before the listeners are set, so opening the screen writes nothing.
		playBox.setChecked(prefs.getInt("isNetPlay", 0) == 1);
		// A missing key reads as 0, so both boxes start unchecked until a listener has stored 1.
		downBox.setChecked(prefs.getInt("isNetDown", 0) == 1);
		playBox.setOnCheckedChangeListener(new SystemSetNetPlayListener(this));
		downBox.setOnCheckedChangeListener(new SystemSetNetDownListener(this));
		findViewById(R.id.vr_img_user_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back image is the only view given this listener, so finish is called without
		// checking which view was clicked.
		finish();
	}
}
