/*
 * Launches the installed app of a ManagerListAdapter row by asking PackageManager for the launch
 * intent of the package named in the item's summary.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.view.View;

import cn.brirovo.model.AppListItem;

class OpenAppClickListener implements View.OnClickListener {
    final ManagerListAdapter adapter;

    final AppListItem app;

    OpenAppClickListener(ManagerListAdapter adapter, AppListItem app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = adapter.activity.getPackageManager().getLaunchIntentForPackage(app.getSummary());
        adapter.activity.startActivity(resultIntent);
    }
}
