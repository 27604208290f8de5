/*
 * Builds a settings screen of five SlideSwitchViews that share one SettingSwitchListener, each
 * registered with a key string. Each switch is then set from the boolean stored under that same
 * key in the private "setting" preferences. The back icon closes the screen.
 */
package cn.brirovo.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.view.SlideSwitchView;
import cn.brirovo.view.SwitchStateListener;

import com.qitu.vr.R;

public class SettingActivity extends Activity implements View.OnClickListener{
	private SlideSwitchView netWorkSwitch;
	private SlideSwitchView informSwitch;
	private SlideSwitchView updateSwitch;
	private SlideSwitchView autoInstallSwitch;
	private SlideSwitchView deleteRomSwitch;

	private ImageView backIcon;// 设置页面返回上一级
	private TextView headText;// 标题文字
	private SwitchStateListener switchListener = new SettingSwitchListener(this);

	public void initViews() {
		backIcon = (ImageView) findViewById(R.id.back_icon);
		backIcon.setOnClickListener(this);

		headText = (TextView) findViewById(R.id.head_text);
		headText.setText("设置");

		netWorkSwitch = (SlideSwitchView) findViewById(R.id.netWorkSetting);
		informSwitch = (SlideSwitchView) findViewById(R.id.inFormSetting);
		updateSwitch = (SlideSwitchView) findViewById(R.id.updateSetting);
		autoInstallSwitch = (SlideSwitchView) findViewById(R.id.autoInstall);
		deleteRomSwitch = (SlideSwitchView) findViewById(R.id.deleteROMSettiing);

		// Each key passed here must match the preference key read below for the same switch, or a
		// switch would be shown from one key and tagged with another.
		netWorkSwitch.setOnSwitchListener(switchListener, "netWorkSetting");
		informSwitch.setOnSwitchListener(switchListener, "inFormSetting");
		autoInstallSwitch.setOnSwitchListener(switchListener, "autoInstall");
		updateSwitch.setOnSwitchListener(switchListener, "updateSetting");
		deleteRomSwitch.setOnSwitchListener(switchListener, "deleteROMSettiing");

		// With nothing stored, network and auto-install default to on and
		// the other three to off.
		SharedPreferences setting = getSharedPreferences("setting", MODE_PRIVATE);
		boolean netWork = setting.getBoolean("netWorkSetting", true);
		boolean inform = setting.getBoolean("inFormSetting", false);
		boolean autoInstall = setting.getBoolean("autoInstall", true);
		boolean update = setting.getBoolean("updateSetting", false);
		boolean deleteRom = setting.getBoolean("deleteROMSettiing", false);

		// The switches show the stored or default values each time initViews runs, which is once
		// per onCreate.
		netWorkSwitch.setChecked(netWork);
		informSwitch.setChecked(inform);
		autoInstallSwitch.setChecked(autoInstall);
		updateSwitch.setChecked(update);
		deleteRomSwitch.setChecked(deleteRom);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_icon:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// initViews needs the layout set above, since it finds every view by id.
		initViews();

	}
}
