/*
 * A stateless pass-through: the caller puts the app into the JSON, and the list from
 * AppApi.requestAppList is returned unchanged.
 */
package cn.brirovo.api2;

import android.app.Activity;

import cn.brirovo.api.AppApi;

import java.util.List;

/**
 * Loads the apps recommended beside one app (action "getRecommendApp").
 */
public class SimpleListLoader {

    /**
     * Posts the JSON request and returns its AppInfo list, empty when the request fails.
     */
    public List load(Activity activity, String json) {
        return AppApi.requestAppList(activity, json);
    }
}
