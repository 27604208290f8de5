/*
 * A stateless pass-through: the caller puts the installed apps into the JSON, and the list from
 * AppApi.requestAppList is returned as is.
 */
package cn.brirovo.api2;

import android.app.Activity;

import cn.brirovo.api.AppApi;

import java.util.List;

/**
 * Loads the newer versions of the installed apps (action "getUpdateApp").
 */
public class UpdateFetcher {

    /**
     * Posts the JSON request and returns its AppInfo list, empty when the request fails.
     */
    public List load(Activity activity, String json) {
        return AppApi.requestAppList(activity, json);
    }
}
