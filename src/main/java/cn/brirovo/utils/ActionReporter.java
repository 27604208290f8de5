/*
 * Sends one statistics event with the id "action" and the action number as its label, for example
 * 16 as "16"; nothing checks the number.
 */
package cn.brirovo.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Reports a user action of the main screen to the statistics service: 11 to 14 the tabs,
 * 16 search, 17 downloads.
 */
public class ActionReporter {

    public static void reportAction(Context context, int action) {
        StatService.onEvent(context, "action", String.valueOf(action));
    }
}
