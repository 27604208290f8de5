/*
 * Consumes every key event on a dialog by returning true, so Back cannot close it.
 */
package cn.brirovo.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IgnoreKeyListener implements DialogInterface.OnKeyListener {
	final DownloadToggleListener parent;
	
	IgnoreKeyListener(DownloadToggleListener parent){
		this.parent = parent;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

		
}
