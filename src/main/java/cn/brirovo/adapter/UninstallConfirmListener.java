/*
 * On confirm, deletes the file at the app's data dir path. Only if that delete succeeds does it
 * remove the entry at the captured position, refresh the list, pass a what-4 message to the
 * adapter's handler, and show a toast when toasts are enabled.
 */
package cn.brirovo.adapter;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.brirovo.utils.ConfigUtils;
import cn.brirovo.view.ConfirmListener;

import java.io.File;

//删除确认
class UninstallConfirmListener implements ConfirmListener {
	
	final UninstallClickListener clickListener;

	UninstallConfirmListener(UninstallClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onConfirm(int selectId) {
		File f = new File(clickListener.app.getDataDir());
		// File.delete returns false when the delete fails, for example on a non-empty directory.
		// Then the list, the handler and the toast are all left untouched.
		if (f.delete()) {
			Log.i("***********", "**********");
			// Removal is by index, using the position captured when the row was last bound.
			clickListener.adapter.items.remove(clickListener.position);
			clickListener.adapter.notifyDataSetChanged();
			Message msg = new Message();
			msg.what = 4;
			// Calling handleMessage directly runs it at once on this thread, skipping the message
			// queue and any Handler.Callback.
			clickListener.adapter.handler.handleMessage(msg);
			if (ConfigUtils.isToastEnabled()) {
				Toast.makeText(clickListener.adapter.activity,
						clickListener.app.getLabel() + "删除完成", 
								Toast.LENGTH_LONG).show();
			}

		}
	}	
	
	
}
