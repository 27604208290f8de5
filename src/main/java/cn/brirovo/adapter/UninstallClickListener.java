/*
 * Opens a confirm dialog when a manager row's delete button is tapped. The app and position
 * captured at bind time reach UninstallConfirmListener through this listener, and that listener
 * does the deletion on confirm.
 */
package cn.brirovo.adapter;

import android.view.View;

import cn.brirovo.model.InstalledApp;
import cn.brirovo.view.ConfirmDialog;

import com.qitu.vr.R;

class UninstallClickListener implements View.OnClickListener{
	
	final ManagerAdapter adapter;
	final InstalledApp app;
	final int position;

	UninstallClickListener(ManagerAdapter managerAdapter, InstalledApp app, int position) {
		this.adapter = managerAdapter;
		this.app = app;
		this.position = position;
	}
	
	private void showDeleteDialog(){
		new ConfirmDialog(adapter.activity,"是否删除您的应用？","确认",new UninstallConfirmListener(this),R.style.dialog,1).show();
	}
	
	
	@Override
	public void onClick(View v) {
		// Each tap builds and shows a new dialog; nothing is deleted until its confirm callback
		// runs.
		showDeleteDialog();
	}
	
}
