/*
 * Sends a message with what 2 and the tapped item's type id in arg1 to the MenuAdapter's handler.
 * The switch has only a default case, so every type id takes this path.
 */
package cn.brirovo.adapter;

import android.os.Message;
import android.view.View;

import cn.brirovo.model.TypeInfo;

class StatusClickListener implements View.OnClickListener {
	final MenuAdapter adapter;
	final TypeInfo item;

	StatusClickListener(MenuAdapter adapter, TypeInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		switch (item.getTypeId()) {
		default: {
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = item.getTypeId();
			adapter.handler.sendMessage(msg);
			break;
		}
		}
	}
}
