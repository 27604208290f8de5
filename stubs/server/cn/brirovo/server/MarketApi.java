package cn.brirovo.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app market's plain-JSON servers: adapter.example (AppApi and the api2 loaders, answered as
 * {requestResult, paging, data:[app]}), appapi.example (tool tabs as a bare array of short app
 * rows, download stats) and phoneinfo.example (GetInfoKey).
 */
final class MarketApi {

    private final Catalogue c;

    MarketApi(Catalogue catalogue) {
        c = catalogue;
    }

    /** adapter.example/api/adapter.ashx: a JSON request naming its action. */
    JSONObject adapter(JSONObject req) throws JSONException {
        JSONObject paging = req.optJSONObject("paging");
        switch (req.optString("action")) {
            case "extOrderAppList":
                return apps(Catalogue.desc(c.apps, "count"), paging);
            case "recommend":
                return apps(Catalogue.where(c.apps, a -> a.optInt("recommend") == 1), paging);
            case "game":
                return apps(Catalogue.where(c.apps, a -> a.optInt("type") == 3), paging);
            case "new":
                return apps(Catalogue.desc(c.apps, "datetime"), paging);
            case "mustAppList":
                return apps(Catalogue.where(c.apps, a -> a.optInt("must") == 1), paging);
            case "type":
                return apps(sortApps(Catalogue.where(c.apps, a -> a.optInt("type") == req.optInt("typeId")),
                        req.optInt("orderTag")), paging);
            case "getRecommendApp":
                return apps(related(Catalogue.byId(c.apps, req.optInt("appId"))), paging);
            case "getUpdateApp":
                return apps(updates(req.optJSONArray("data")), paging);
            case "getAppInfo": {
                List<JSONObject> rows = new ArrayList<JSONObject>();
                JSONObject app = Catalogue.byId(c.apps, req.optInt("id"));
                if (app != null) {
                    rows.add(app);
                }
                return apps(rows, null);
            }
            case "addScore": {
                boolean known = Catalogue.byId(c.apps, req.optInt("appId")) != null;
                if (known) {
                    c.scores.add(req);
                }
                return new JSONObject().put("requestResult", known ? 1 : 0);
            }
            default:
                return new JSONObject().put("requestResult", 0);
        }
    }

    /** App orders of a type list: 0 most downloaded, 1 newest, 2 best scored. */
    private static List<JSONObject> sortApps(List<JSONObject> rows, int orderTag) {
        return Catalogue.desc(rows, orderTag == 1 ? "datetime" : orderTag == 2 ? "score" : "count");
    }

    /** Apps of the same type as the given one, most downloaded first; none for an unknown app. */
    private List<JSONObject> related(JSONObject app) {
        if (app == null) {
            return new ArrayList<JSONObject>();
        }
        return Catalogue.desc(Catalogue.where(c.apps, a -> a.optInt("type") == app.optInt("type")
                && a.optInt("id") != app.optInt("id")), "count");
    }

    /** Catalogue apps whose package was sent with a lower version number. */
    private List<JSONObject> updates(JSONArray installed) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; installed != null && i < installed.length(); i++) {
            JSONObject sent = installed.getJSONObject(i);
            for (JSONObject a : c.apps) {
                if (a.getString("packageName").equals(sent.optString("packageName"))
                        && a.getInt("versionNumber") > sent.optInt("versionNumber")) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    private JSONObject apps(List<JSONObject> rows, JSONObject paging) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject a : Catalogue.page(rows, paging)) {
            JSONArray shots = c.urls(a.has("shots") ? a.getJSONArray("shots") : c.root.getJSONArray("appShots"));
            data.put(new JSONObject().put("id", a.getInt("id")).put("name", a.getString("name"))
                    .put("packageName", a.getString("packageName")).put("developer", a.getString("developer"))
                    .put("iconUrl", c.url(a.getString("icon"))).put("score", c.score(a))
                    .put("versionName", a.getString("versionName")).put("versionNumber", a.getInt("versionNumber"))
                    .put("datetime", a.getString("datetime")).put("count", a.getInt("count") + c.appDownloads(a.getInt("id")))
                    .put("summary", a.getString("summary")).put("recommend", a.optInt("recommend"))
                    .put("path", c.url(c.appApk(a))).put("size", c.length(c.appApk(a)))
                    .put("imagePath", shots).put("bigImagePath", shots));
        }
        return new JSONObject().put("requestResult", 1).put("paging", Catalogue.pagingOf(rows, paging))
                .put("data", data);
    }

    /** appapi.example/API/AdapterNew.ashx: ToolTab and BeautifyTab, the apps of that tab. */
    JSONArray tab(String action) throws JSONException {
        String tab = "ToolTab".equals(action) ? "tool" : "BeautifyTab".equals(action) ? "beautify" : null;
        JSONArray out = new JSONArray();
        for (JSONObject a : Catalogue.where(c.apps, x -> x.optString("tab").equals(tab))) {
            out.put(new JSONObject().put("AppId", a.getInt("id")).put("AppName", a.getString("name"))
                    .put("Package", a.getString("packageName")).put("Icon", c.url(a.getString("icon")))
                    .put("Grade", c.score(a)).put("VersionName", a.getString("versionName"))
                    .put("DownloadCount", a.getInt("count") + c.appDownloads(a.getInt("id")))
                    .put("Url", c.url(c.appApk(a))).put("Size", c.length(c.appApk(a)))
                    .put("TagLine", a.getString("summary")));
        }
        return out;
    }

    /** appapi.example/api/adapter.ashx: addAppDownloadLog {appId, imei, downstats} as strings. */
    JSONObject downloadStat(JSONObject req) throws JSONException {
        if (!"addAppDownloadLog".equals(req.optString("action"))) {
            return new JSONObject().put("requestResult", 0);
        }
        c.downloadStats.add(req);
        boolean known = Catalogue.byId(c.apps, req.optInt("appId")) != null;
        return new JSONObject().put("requestResult", known ? 1 : 0);
    }

    /**
     * phoneinfo.example: GetInfoKey with param {"model","brand"} (each URL-encoded by the app).
     * Result 1 with a key derived from brand and model, and the two as they were sent.
     */
    JSONObject phoneInfo(Map<String, String> params) throws JSONException {
        if (!"GetInfoKey".equals(params.get("action")) || params.get("param") == null) {
            return new JSONObject().put("Result", 0);
        }
        JSONObject param = new JSONObject(params.get("param"));
        String model = StubServer.decode(param.optString("model"));
        String brand = StubServer.decode(param.optString("brand"));
        if (model.isEmpty() || brand.isEmpty()) {
            return new JSONObject().put("Result", 0);
        }
        String key = Catalogue.md5((brand + "/" + model).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
        return new JSONObject().put("Result", 1).put("InfoKey", key).put("Brand", brand).put("Model", model);
    }
}
