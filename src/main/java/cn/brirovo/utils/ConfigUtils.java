/*
 * Gives any code a stored user preference, the notification switch, through the application
 * context, so callers need not pass in a Context.
 */
package cn.brirovo.utils;

import android.content.Context;

import com.qitu.app.QituApp;

/**
 * Reads the user's switches from the "setting" preferences that SettingActivity writes.
 */
public class ConfigUtils {

    /**
     * The notification switch (inFormSetting), off by default as SettingActivity shows it.
     */
    public static boolean isToastEnabled() {
        // Reads SharedPreferences afresh on each call, so a change saved by the settings screen
        // takes effect on the next call; a missing key gives false.
        return QituApp.getAppContext().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getBoolean("inFormSetting", false);
    }
}
