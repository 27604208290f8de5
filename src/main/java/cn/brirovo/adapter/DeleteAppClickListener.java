/*
 * Handles a ManagerListAdapter row's delete button: it starts uninstalling the app whose package
 * name is the item's summary, asks the list to redraw, and posts a message with what = 3 to the
 * adapter's handler.
 */
package cn.brirovo.adapter;

import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.brirovo.model.AppListItem;
import cn.brirovo.utils.AppUtils;

class DeleteAppClickListener implements View.OnClickListener {
    final ManagerListAdapter adapter;

    final int initialPosition;

    final AppListItem app;

    int position;

    DeleteAppClickListener(ManagerListAdapter adapter, int pos, AppListItem app) {
        this.adapter = adapter;
        this.initialPosition = pos;
        this.app = app;
        this.position = initialPosition;
    }

    @Override
    public void onClick(View v) {
        // The summary is passed as the package name to uninstall.
        AppUtils.uninstallApp(app.getSummary(), adapter.activity);
        adapter.notifyDataSetChanged();
        Message msg=adapter.handler.obtainMessage();
        msg.what = 3;
        adapter.handler.sendMessage(msg);
        Log.i("LocalListViewAdapter", "&&&&&&&&&&&&&&&&");
    }
}
