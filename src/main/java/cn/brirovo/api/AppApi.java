/*
 * Fetches app lists and phone details from remote HTTP services. getOrderAppList packs its
 * arguments and a nested paging object into one JSON string and hands it to requestAppList.
 * requestAppList posts that string, reads the reply as JSON and, only when requestResult is 1,
 * turns each element of the data array into an AppInfo. getPhoneInfo URL-encodes model and brand
 * into a small JSON string, sends it as the form parameter param, and returns the parsed reply.
 * Failures are printed rather than thrown, so callers get an empty or partly filled list, or a
 * null object.
 */
package cn.brirovo.api;

import android.content.Context;

import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.HttpClient;
import cn.brirovo.utils.HttpPoster;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用
 * 
 * 
 */
public class AppApi {

	/**
	 * 获取指定排序的应用
	 * 
	 * @param context
	 * @param versionCode
	 * @param imei
	 * @param channelId
	 * @param pageNumber
	 * @param pageItemCount
	 * @return
	 */
	public static List getOrderAppList(Context context, int versionCode, String imei, int channelId, int pageNumber,
			int pageItemCount) {

		// Declared before the try, so a JSONException part way through still leaves an object,
		// holding the fields set so far, to send.
		JSONObject paramObject = new JSONObject();

		try {
			paramObject.put("action", "extOrderAppList");
			paramObject.put("ordercategory", "1");
			paramObject.put("imei", imei);
			paramObject.put("version", versionCode);
			paramObject.put("channelId", channelId);
			// 分页
			JSONObject pageObject = new JSONObject();
			pageObject.put("pageNumber", pageNumber);
			pageObject.put("pageItemCount", pageItemCount);
			paramObject.put("paging", pageObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return requestAppList(context, paramObject.toString());
	}

	public static List requestAppList(Context context, String param) {

		// Created before any network work, so every path, including each caught failure, returns a
		// list and never null.
		List infos = new ArrayList();

		try {

			InputStream is = HttpPoster.postForStream("http://adapter.example/api/adapter.ashx", param);
			// 读取json输入流
			JSONObject json = new JSONObject(AppUtils.readStreamToString(is));

			// 请求是否成功
			int requestResult = json.getInt("requestResult");
			if (requestResult == 1) {
				// 获取分页信息
				JSONObject pagingObject = json.getJSONObject("paging");
				// 分页信息处理，暂未处理

				// 处理返回的应用数据
				JSONArray apps = json.getJSONArray("data");

				for (int i = 0; i < apps.length(); i++) {

					// Each element is taken back as a string and parsed again by
					// AppUtils.parseAppInfo, always with the fixed second argument 1.
					String appJson = apps.getString(i);

					AppInfo info = AppUtils.parseAppInfo(appJson, 1);
					infos.add(info);
				}

			}

		} catch (ConnectTimeoutException e) {

			e.printStackTrace();
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (Exception e) {

			// This last catch also takes JSONException, such as a reply without requestResult, and
			// the list is returned as filled up to that point.
			e.printStackTrace();
		}

		return infos;
	}

	/**
	 * 获取指定的手机信息
	 * 
	 * @param model
	 * @param brand
	 * @return
	 */
	public static JSONObject getPhoneInfo(String model, String brand) {

		JSONObject json = null;

		try {

			String value = "";
			// Model and brand are URL-encoded before they go between the quotes, so a quote or
			// space in them is sent as a percent escape.
			String jsonData = "{\"model\":\"" + URLEncoder.encode(model, "utf-8") + "\",\"brand\":\""
					+ URLEncoder.encode(brand, "utf-8") + "\"}";

			Map params = new HashMap();
			params.put("action", "GetInfoKey");
			params.put("param", jsonData);

			// hc stays null if creation fails, and the read step below then sets value to null
			// instead of calling through null.
			HttpClient hc = null;
			try {
				hc = HttpClient.create("http://phoneinfo.example/ApiHandler/PhoneHandler.ashx", params, true);
				hc.setTimeout(30000);
			} catch (MalformedURLException ex) {
				ex.printStackTrace();

			} catch (IOException ex) {
				ex.printStackTrace();

			}

			try {
				value = hc != null ? hc.readResponse() : null;
			} catch (IOException ex) {
				ex.printStackTrace();
				value = null;
			}

			// A null value leaves json null for the caller; a reply that is not a JSON object ends
			// in the JSONException catch with json still null.
			if (value == null) {
				json = null;
			} else {

				System.out.println("==suc==" + value);
				// 转换成json
				json = new JSONObject(value);

				int result = json.getInt("Result");

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

		return json;
	}

}
