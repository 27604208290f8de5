/*
 * Builds a JSON rating request for one app and score, posts it through HttpPoster on whatever
 * thread runs it, then parses the reply and logs its requestResult. Network and JSON failures are
 * only printed, so whoever started the task learns nothing of them.
 */
package cn.brirovo.utils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one app rating to the market API and logs the request result.
 */
class ScoreReportTask implements Runnable {

    final VrApiClient client;
    final int appId;
    final int score;

    ScoreReportTask(VrApiClient client, int appId, int score) {
        this.client = client;
        this.appId = appId;
        this.score = score;
    }

    @Override
    public void run() {
        try {
            // The fixed uid, action and apiver go out with every rating; only appId and score
            // vary.
            JSONObject json = new JSONObject();
            json.put("uid", "1");
            json.put("action", "addScore");
            json.put("apiver", 2);
            json.put("appId", appId);
            json.put("score", score);
            InputStream is = HttpPoster.postForStream("http://adapter.example/api/adapter.ashx", json.toString());
            // A reply without an integer requestResult throws JSONException here, and the log line
            // is skipped.
            JSONObject reply = new JSONObject(AppUtils.readStreamToString(is));
            Logger.info("评分上传 appId=" + appId + " requestResult=" + reply.getInt("requestResult"));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
