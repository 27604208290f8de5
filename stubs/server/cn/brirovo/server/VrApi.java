package cn.brirovo.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The actions of http://vrapi.example/API/Adapter.ashx, as VrApiClient sends and parses them. An
 * answer of null means "nothing found": the server replies 404, the one reply the client's
 * parsers turn into no result.
 */
final class VrApi {

    private final Catalogue c;

    VrApi(Catalogue catalogue) {
        c = catalogue;
    }

    JSONObject answer(String action, JSONObject req) throws JSONException {
        switch (action) {
            case "getCategory":
                return categories();
            case "getVideoList":
                return data(videoItems(Catalogue.page(sortMovies(c.moviesIn(req.optInt("categoryId")),
                        req.optInt("orderTag")), req.optJSONObject("paging"))));
            case "getGameList":
                return data(gameItems(Catalogue.page(sortGames(Catalogue.where(c.games,
                        g -> g.optInt("category") == req.optInt("categoryId")), req.optInt("orderTag")),
                        req.optJSONObject("paging")), false));
            case "gameExtOrder":
                return data(gameItems(Catalogue.page(Catalogue.desc(Catalogue.where(c.games,
                        g -> inGroup(g, req.optInt("groupId"))),
                        "pubdate"), req.optJSONObject("paging")), false));
            case "getVideoInfo":
                return videoInfo(Catalogue.byId(c.movies, req.optInt("id")));
            case "getGameInfo":
                return gameInfo(Catalogue.byId(c.games, req.optInt("id")));
            case "searchList":
                return data(new JSONArray(search(req.optString("key"), true)));
            case "searchName":
                return data(new JSONArray(Catalogue.page(search(req.optString("key"), false),
                        req.optJSONObject("paging"))));
            case "searchHotKey":
                return new JSONObject().put("hotkey", c.root.getJSONArray("hotkeys"));
            case "getCommentList":
                return data(commentItems(req.optInt("id"), req.optJSONObject("paging")));
            case "addComment":
                return addComment(req);
            case "addFeedback":
                c.feedback.add(req);
                return result(1);
            case "downloadLog":
                c.downloadLogs.add(req);
                return result(Catalogue.byId(req.optInt("categoryType") == 1 ? c.movies : c.games,
                        req.optInt("id")) != null ? 1 : 0);
            case "videoViewLog":
                c.viewLogs.add(req);
                return result(Catalogue.byId(c.movies, req.optInt("id")) != null ? 1 : 0);
            case "recommend":
                return recommend();
            case "game":
                return gameTab();
            case "checkAppVerUpdate":
                return checkUpdate(req.optInt("versionCode"));
            default:
                return null;
        }
    }

    private static JSONObject result(int result) throws JSONException {
        return new JSONObject().put("result", result);
    }

    private static JSONObject data(JSONArray rows) throws JSONException {
        return new JSONObject().put("data", rows);
    }

    private JSONObject categories() throws JSONException {
        JSONArray gameData = new JSONArray();
        JSONArray gc = c.root.getJSONArray("gameCategories");
        for (int i = 0; i < gc.length(); i++) {
            JSONObject g = gc.getJSONObject(i);
            gameData.put(new JSONObject().put("id", g.getInt("id")).put("icon", c.url(g.getString("icon")))
                    .put("name", g.getString("name")));
        }
        JSONArray videoData = new JSONArray();
        JSONArray vc = c.root.getJSONArray("videoCategories");
        for (int i = 0; i < vc.length(); i++) {
            JSONObject v = vc.getJSONObject(i);
            videoData.put(new JSONObject().put("id", v.getInt("id")).put("name", v.getString("name"))
                    .put("childData", v.getJSONArray("children")));
        }
        return new JSONObject().put("gameData", gameData).put("videoData", videoData);
    }

    private static boolean inGroup(JSONObject game, int groupId) {
        JSONArray groups = game.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            if (groups.optInt(i) == groupId) {
                return true;
            }
        }
        return false;
    }

    /** Movie orders: 1 grade, 2 most viewed, 3 newest; anything else keeps the catalogue's order. */
    private static List<JSONObject> sortMovies(List<JSONObject> rows, int orderTag) {
        return orderTag == 1 ? Catalogue.desc(rows, "grade") : orderTag == 2 ? Catalogue.desc(rows, "viewCount")
                : orderTag == 3 ? Catalogue.desc(rows, "pubdate") : rows;
    }

    /** Game orders: 1 grade, 2 most downloaded, 3 newest; anything else keeps the catalogue's order. */
    private static List<JSONObject> sortGames(List<JSONObject> rows, int orderTag) {
        return orderTag == 1 ? Catalogue.desc(rows, "grade") : orderTag == 2 ? Catalogue.desc(rows, "downcount")
                : orderTag == 3 ? Catalogue.desc(rows, "pubdate") : rows;
    }

    private JSONArray videoItems(List<JSONObject> movies) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : movies) {
            out.put(new JSONObject().put("id", m.getInt("id")).put("duration", m.getInt("duration"))
                    .put("icon", c.url(m.getString("icon"))).put("title", m.getString("title"))
                    .put("viewCount", m.getInt("viewCount") + c.views(m.getInt("id"))));
        }
        return out;
    }

    private JSONArray gameItems(List<JSONObject> games, boolean withMd5) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject g : games) {
            JSONObject item = new JSONObject().put("id", g.getInt("id")).put("icon", c.url(g.getString("icon")))
                    .put("name", g.getString("name")).put("grade", g.getString("grade"))
                    .put("size", g.getInt("size")).put("downcount", g.getInt("downcount") + c.downloads(g.getInt("id")))
                    .put("downurl", c.url(c.gameApk(g))).put("packageName", g.getString("package"));
            if (withMd5) {
                item.put("md5", c.md5(c.gameApk(g)));
            }
            out.put(item);
        }
        return out;
    }

    private JSONObject videoInfo(JSONObject m) throws JSONException {
        if (m == null) {
            return null;
        }
        return new JSONObject().put("title", m.getString("title")).put("icon", c.url(m.getString("icon")))
                .put("viewCount", m.getInt("viewCount") + c.views(m.getInt("id"))).put("grade", m.getString("grade"))
                .put("area", m.getString("area")).put("year", m.getString("year")).put("lead", m.getString("lead"))
                .put("downUrl", c.movieUrl(m)).put("md5", c.md5(m.getString("playlist")))
                .put("size", c.movieLength(m)).put("pubdate", m.getString("pubdate")).put("info", m.getString("info"))
                .put("crossImages", c.url(m.getString("cross"))).put("is3d", m.getInt("is3d"));
    }

    private JSONObject gameInfo(JSONObject g) throws JSONException {
        if (g == null) {
            return null;
        }
        JSONObject item = gameItems(Collections.singletonList(g), true).getJSONObject(0);
        return item.put("bigimglist", c.urls(g.has("shots") ? g.getJSONArray("shots") : c.root.getJSONArray("gameShots")))
                .put("info", g.getString("info")).put("pubdate", g.getString("pubdate"))
                .put("version", g.getString("version"));
    }

    /** Movies (categoryType 1) and games (2) whose name contains the key, ignoring case. */
    private List<JSONObject> search(String key, boolean full) throws JSONException {
        String k = key.toLowerCase();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject m : c.movies) {
            if (m.getString("title").toLowerCase().contains(k)) {
                JSONObject row = new JSONObject().put("categoryType", 1).put("id", m.getInt("id"))
                        .put("name", m.getString("title"));
                if (full) {
                    row.put("grade", m.getString("grade")).put("icon", c.url(m.getString("icon")))
                            .put("downCount", m.getInt("viewCount") + c.views(m.getInt("id")));
                }
                out.add(row);
            }
        }
        for (JSONObject g : c.games) {
            if (g.getString("name").toLowerCase().contains(k)) {
                JSONObject row = new JSONObject().put("categoryType", 2).put("id", g.getInt("id"))
                        .put("name", g.getString("name"));
                if (full) {
                    row.put("grade", g.getString("grade")).put("icon", c.url(g.getString("icon")))
                            .put("downCount", g.getInt("downcount") + c.downloads(g.getInt("id")));
                }
                out.add(row);
            }
        }
        return out;
    }

    /** Comments on one movie or game, newest first. */
    private JSONArray commentItems(int id, JSONObject paging) throws JSONException {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = c.comments.size() - 1; i >= 0; i--) {
            if (c.comments.get(i).getInt("target") == id) {
                rows.add(c.comments.get(i));
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : Catalogue.page(rows, paging)) {
            out.put(new JSONObject().put("content", r.getString("content")).put("id", r.getInt("id"))
                    .put("pubdate", r.getString("pubdate")).put("uIcon", c.url("img/avatar.png"))
                    .put("uId", r.getInt("uId")).put("uName", r.getString("uName")));
        }
        return out;
    }

    private JSONObject addComment(JSONObject req) throws JSONException {
        int id = req.optInt("id");
        if (Catalogue.byId(c.movies, id) == null && Catalogue.byId(c.games, id) == null) {
            return result(0);
        }
        c.comments.add(new JSONObject().put("target", id).put("content", req.optString("content"))
                .put("uName", req.optString("uname")).put("uId", req.optInt("uid"))
                .put("pubdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("id", c.comments.size() + 1));
        return result(1);
    }

    private JSONArray banners(JSONArray defs) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < defs.length(); i++) {
            JSONObject b = defs.getJSONObject(i);
            out.put(new JSONObject().put("link", b.getString("link")).put("title", b.getString("title"))
                    .put("imageUrl", c.url(b.getString("image"))));
        }
        return out;
    }

    private List<JSONObject> topGames(int count) {
        List<JSONObject> rows = Catalogue.desc(c.games, "downcount");
        return rows.subList(0, Math.min(count, rows.size()));
    }

    private JSONObject recommend() throws JSONException {
        JSONObject def = c.root.getJSONObject("recommend");
        JSONArray video = new JSONArray();
        JSONArray groups = def.getJSONArray("videoGroups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            List<JSONObject> rows = Catalogue.desc(c.moviesIn(g.getInt("category")), "viewCount");
            video.put(new JSONObject().put("groupName", g.getString("groupName"))
                    .put("groupData", videoItems(rows.subList(0, Math.min(g.getInt("count"), rows.size())))));
        }
        return new JSONObject().put("banner", banners(def.getJSONArray("banners"))).put("video", video)
                .put("game", gameItems(topGames(def.getInt("gameCount")), true));
    }

    private JSONObject gameTab() throws JSONException {
        JSONObject def = c.root.getJSONObject("gameTab");
        JSONArray subject = new JSONArray();
        JSONArray subjects = def.getJSONArray("subjects");
        for (int i = 0; i < subjects.length(); i++) {
            JSONObject s = subjects.getJSONObject(i);
            subject.put(new JSONObject().put("imageUrl", c.url(s.getString("image"))).put("link", s.getString("link"))
                    .put("summary", s.getString("summary")).put("title", s.getString("title")));
        }
        return new JSONObject().put("banner", banners(def.getJSONArray("banners"))).put("subject", subject)
                .put("game", gameItems(topGames(def.getInt("gameCount")), true));
    }

    /** update 1 with the APK's URL when the catalogue's version code is above the one sent. */
    private JSONObject checkUpdate(int versionCode) throws JSONException {
        JSONObject v = c.root.getJSONObject("version");
        boolean newer = v.getInt("code") > versionCode;
        return result(1).put("update", newer ? 1 : 0).put("path", newer ? c.url(v.getString("apk")) : "")
                .put("versionCode", v.getInt("code")).put("versionName", v.getString("name"));
    }
}
