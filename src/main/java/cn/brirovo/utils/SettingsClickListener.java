/*
 * Opens the system wireless settings screen when its view is clicked, using the context given at
 * construction.
 */
package cn.brirovo.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Button listener of the no-network dialog: opens the system's network settings.
 */
public class SettingsClickListener implements View.OnClickListener {
    private final Context context;

    public SettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only the intent action is set, so the system picks the screen that handles it.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
