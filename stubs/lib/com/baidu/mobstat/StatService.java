package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Stand-in for Baidu Mobile Statistics (analytics), which is not served anywhere here.
 * It records nothing and sends nothing.
 */
public class StatService {

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPause(Fragment fragment) {
    }
}
