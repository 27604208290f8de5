/*
 * Shows the about screen from ac_about and wires the back icon to a BackClickListener. onCreate
 * sets the layout before initView and initListener, because both look up views in it.
 */
package cn.brirovo.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.brirovo.ui.base.BaseActivity;

import com.qitu.vr.R;

/**
 * 关于页面
 */

public class AboutActivity extends BaseActivity {

	private View backIcon;

	@Override
	protected void initView() {
		backIcon = findViewById(R.id.back_icon);
	}

	@Override
	protected void initListener() {
		backIcon.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_about);
		initView();
		initListener();
	}

	
}
