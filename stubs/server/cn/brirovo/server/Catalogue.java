package cn.brirovo.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in servers' data: the rows of catalogue.json (movies, games, market apps, categories,
 * banners, subjects, hot keys, the newest app version) and what clients posted while it runs
 * (comments, feedback, logs, download stats, scores). Answers are built from both.
 */
final class Catalogue {

    final JSONObject root;
    final File filesDir;
    final String filesUrl;
    final List<JSONObject> movies = new ArrayList<JSONObject>();
    final List<JSONObject> games = new ArrayList<JSONObject>();
    final List<JSONObject> apps = new ArrayList<JSONObject>();

    /** Comments in the order they were made; each holds target, content, uName, uId, pubdate, id. */
    final List<JSONObject> comments = new ArrayList<JSONObject>();
    final List<JSONObject> feedback = new ArrayList<JSONObject>();
    final List<JSONObject> downloadLogs = new ArrayList<JSONObject>();
    final List<JSONObject> viewLogs = new ArrayList<JSONObject>();
    final List<JSONObject> downloadStats = new ArrayList<JSONObject>();
    final List<JSONObject> scores = new ArrayList<JSONObject>();

    Catalogue(File dir) throws IOException, JSONException {
        root = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()),
                StandardCharsets.UTF_8));
        filesDir = new File(dir, "files");
        filesUrl = "http://" + root.getString("filesHost") + "/";
        JSONArray m = root.getJSONArray("movies");
        for (int i = 0; i < m.length(); i++) {
            // A row with "copies": n stands for n episodes with consecutive ids, one day apart.
            JSONObject t = m.getJSONObject(i);
            int copies = t.optInt("copies", 1);
            for (int k = 0; k < copies; k++) {
                JSONObject row = new JSONObject(t.toString());
                row.remove("copies");
                row.put("id", t.getInt("id") + k);
                if (k > 0) {
                    row.put("title", t.getString("title") + " " + (k + 1));
                    row.put("viewCount", t.getInt("viewCount") - 311 * k);
                    row.put("pubdate", LocalDate.parse(t.getString("pubdate")).minusDays(k).toString());
                }
                movies.add(row);
            }
        }
        addAll(games, root.getJSONArray("games"));
        addAll(apps, root.getJSONArray("apps"));
        JSONArray c = root.getJSONArray("comments");
        for (int i = 0; i < c.length(); i++) {
            JSONObject row = new JSONObject(c.getJSONObject(i).toString());
            row.put("id", i + 1);
            row.put("uId", 0);
            comments.add(row);
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    String url(String path) {
        return filesUrl + path;
    }

    static JSONObject byId(List<JSONObject> rows, int id) {
        for (JSONObject row : rows) {
            if (row.optInt("id") == id) {
                return row;
            }
        }
        return null;
    }

    static List<JSONObject> where(List<JSONObject> rows, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject row : rows) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** A sorted copy, highest first by the given field (numbers, or strings such as dates). */
    static List<JSONObject> desc(List<JSONObject> rows, String field) {
        List<JSONObject> out = new ArrayList<JSONObject>(rows);
        out.sort((a, b) -> {
            String x = a.optString(field);
            String y = b.optString(field);
            try {
                return Double.compare(Double.parseDouble(y), Double.parseDouble(x));
            } catch (NumberFormatException e) {
                return y.compareTo(x);
            }
        });
        return out;
    }

    /** One page of rows: paging {pageNumber from 1, pageItemCount}; no paging means all rows. */
    static List<JSONObject> page(List<JSONObject> rows, JSONObject paging) {
        if (paging == null) {
            return rows;
        }
        int size = paging.optInt("pageItemCount", rows.size());
        int from = (paging.optInt("pageNumber", 1) - 1) * size;
        if (from < 0 || size <= 0 || from >= rows.size()) {
            return new ArrayList<JSONObject>();
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    static JSONObject pagingOf(List<JSONObject> rows, JSONObject paging) throws JSONException {
        JSONObject p = paging == null ? new JSONObject() : new JSONObject(paging.toString());
        p.put("totalCount", rows.size());
        return p;
    }

    /** Movies of a category, or of any child of it when it is a top category. */
    List<JSONObject> moviesIn(int category) throws JSONException {
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(category);
        JSONArray cats = root.getJSONArray("videoCategories");
        for (int i = 0; i < cats.length(); i++) {
            if (cats.getJSONObject(i).getInt("id") == category) {
                JSONArray ch = cats.getJSONObject(i).getJSONArray("children");
                for (int j = 0; j < ch.length(); j++) {
                    ids.add(ch.getJSONObject(j).getInt("id"));
                }
            }
        }
        return where(movies, r -> ids.contains(r.optInt("category")));
    }

    int views(int movieId) {
        return where(viewLogs, r -> r.optInt("id") == movieId).size();
    }

    int downloads(int gameId) {
        return where(downloadLogs, r -> r.optInt("categoryType") == 2 && r.optInt("id") == gameId
                && r.optInt("downStatus") == 1).size();
    }

    int appDownloads(int appId) {
        return where(downloadStats, r -> r.optInt("appId") == appId
                && r.optString("downstats").equals("1")).size();
    }

    /** The catalogue score averaged with every score posted for the app. */
    long score(JSONObject app) {
        int id = app.optInt("id");
        double sum = app.optInt("score");
        int n = 1;
        for (JSONObject s : scores) {
            if (s.optInt("appId") == id) {
                sum += s.optInt("score");
                n++;
            }
        }
        return Math.round(sum / n);
    }

    String gameApk(JSONObject game) {
        return "apk/" + game.optString("package") + ".apk";
    }

    String appApk(JSONObject app) {
        return "apk/" + app.optString("packageName") + ".apk";
    }

    /** A movie's playlist URL; the query keeps each movie's URL its own, as downloads key on it. */
    String movieUrl(JSONObject movie) {
        return url(movie.optString("playlist")) + "?id=" + movie.optInt("id");
    }

    long length(String path) {
        return new File(filesDir, path).length();
    }

    /** A movie's size in bytes: the segments that its playlist names, together. */
    long movieLength(JSONObject movie) {
        String playlist = movie.optString("playlist");
        String folder = playlist.substring(0, playlist.lastIndexOf('/') + 1);
        long size = 0;
        try {
            for (String line : Files.readAllLines(new File(filesDir, playlist).toPath())) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    size += length(folder + line);
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return size;
    }

    String md5(String path) {
        try {
            return md5(Files.readAllBytes(new File(filesDir, path).toPath()));
        } catch (IOException e) {
            return "";
        }
    }

    /** The MD5 of the bytes in hex. */
    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JSONArray urls(JSONArray paths) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < paths.length(); i++) {
            out.put(url(paths.getString(i)));
        }
        return out;
    }
}
