/*
 * A stateless wrapper around AppApi.requestAppList that keeps only the first entry of the reply,
 * so the caller must check for null before using the result.
 */
package cn.brirovo.api2;

import android.app.Activity;

import cn.brirovo.api.AppApi;
import cn.brirovo.model.AppInfo;

import java.util.List;

/**
 * Loads one app's details (action "getAppInfo").
 */
public class DetailLoader {

    /**
     * Posts the JSON request and returns the one AppInfo of the reply, or null when there is none.
     */
    public AppInfo load(Activity activity, String json) {
        List infos = AppApi.requestAppList(activity, json);
        return infos.isEmpty() ? null : (AppInfo) infos.get(0);
    }
}
