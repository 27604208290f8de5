/*
 * A stateless pass-through: the caller puts the type and page into the JSON, and
 * AppApi.requestAppList does the rest.
 */
package cn.brirovo.api2;

import android.app.Activity;

import cn.brirovo.api.AppApi;

import java.util.List;

/**
 * Loads one page of the apps of a type (action "type").
 */
public class RecommendLoader {

    /**
     * Posts the JSON request and returns its AppInfo list, empty when the request fails.
     */
    public List load(Activity activity, String json) {
        return AppApi.requestAppList(activity, json);
    }
}
