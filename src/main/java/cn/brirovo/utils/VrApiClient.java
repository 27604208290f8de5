/*
 * Wraps a VR content server and an app-store server behind static and instance calls. Most static
 * methods share one path: build a JSON request carrying plat 1, the app's versionCode and
 * channelId 1000, encrypt it with AesCrypto, post "action=<name>&data=<cipher>" through
 * openPostConnection, read the reply with readStream, decrypt it and map the JSON onto model
 * objects. getToolTab and getBeautifyTab use HttpClient with a plain action parameter instead. The
 * instance methods build unencrypted JSON text for loader classes, taking paging from rows of
 * DownloadManager.config, or work on the SQLite search and app-list helpers. Network and JSON
 * failures are printed and turn into null, 0 or partial results rather than exceptions.
 */
package cn.brirovo.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import cn.brirovo.db.AppListDBHelper;
import cn.brirovo.db.SearchDBHelper;
import cn.brirovo.api2.BannerListLoader;
import cn.brirovo.api2.CategoryLoader;
import cn.brirovo.api2.DetailLoader;
import cn.brirovo.api2.FeedLoader;
import cn.brirovo.api2.HomeDataLoader;
import cn.brirovo.api2.RecommendLoader;
import cn.brirovo.api2.SimpleListLoader;
import cn.brirovo.api2.UpdateFetcher;
import cn.brirovo.model.AppInfo;
import cn.brirovo.model.AppListItem;
import cn.brirovo.model.CategoryInfo;
import cn.brirovo.vrutils.CommentItem;
import cn.brirovo.vrutils.GameCategory;
import cn.brirovo.vrutils.GameInfo;
import cn.brirovo.vrutils.GameSubject;
import cn.brirovo.vrutils.MovieChildInfo;
import cn.brirovo.vrutils.MovieInfo;
import cn.brirovo.vrutils.MovieListItem;
import cn.brirovo.vrutils.MovieTableInfo;
import cn.brirovo.vrutils.SearchInfo;

import com.qitu.app.DownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VrApiClient {

	
	/**
	 * The single shared instance, created on the first getInstance call and kept for the life of
	 * the process; the static methods never touch it.
	 */
	private static VrApiClient instance = null;
	 
	/**
	 * Returns the shared instance. Only the instance methods near the end of the class need it,
	 * since every request method above them is static.
	 */
	public static VrApiClient getInstance() {
		if (instance == null) {
			instance = new VrApiClient();
		}
		return instance;

	}


	/**
	 * Sends a feedback record and returns the server's integer "result". It returns 0 when the
	 * status is not 200 or the reply has no readable "result", so callers cannot tell that case
	 * from a server result of 0. The user id is always sent as 0, and uname and systemApiVer come
	 * from the caller.
	 */
	public static int addFeedback(Activity activity, List types, String model,
								  String content, String contact, String uname,String systemApiVer) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// The installed app's version code goes into every request on this server so that the
		// server can see which client build is calling.
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "addFeedback";
		try {
			JSONArray mJSONArray = new JSONArray();
			// Copies the list into a JSONArray by index, keeping order. A list of ids 3 and 7
			// becomes typeIds [3,7], and an empty list sends [].
			for (int i = 0; i < types.size(); i++){    //循环存入JSONArray
				mJSONArray.put(i,types.get(i));
			}
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("typeIds",mJSONArray);
			json_params.put("model", model);
			json_params.put("contact", contact);
			json_params.put("content", content);
			json_params.put("uname", uname);
			json_params.put("uid", 0);
			json_params.put("systemApiVer",systemApiVer);

			// The plain JSON text becomes the input to encryption below, so every key must be in
			// place before this line.
			data = json_params.toString();
			Log.d("hahahah",data.toString()+"+++");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		// Builds the form body. The action name goes in clear text and only the JSON payload is
		// encrypted, which gives "action=addFeedback&data=<cipher>".
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		// openPostConnection has already written and closed the request body, so the
		// getResponseCode call below only waits for and reads the response.
		HttpURLConnection conn = openPostConnection(url, buffer);

		int result = 0;
		try {
			// Only HTTP 200 is decoded. Any other status skips parsing and leaves the default
			// result of 0.
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText = readStream(inputStream);
				try {
					// The reply body is itself ciphertext under the same key string as the request
					// and must be decrypted before it can be parsed as JSON.
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("haha", "getMoiveDetail() returned: " + object);
						// getInt throws JSONException when "result" is missing or not numeric. The
						// inner catch takes it, and the method then falls through to return 0.
						result = object.getInt("result");
						return result;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Posts a comment on the item with id vid and returns the server's "result" code, or 0 on any
	 * failure. commentType is fixed at 1 and the name sent is the device model, not a user name.
	 */
	public static int addComment(Activity activity,int vid, String content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		int type = 1;
		// Build.MODEL is the device model string, so every comment from the same phone model
		// carries the same uname.
		String uName = Build.MODEL;
		JSONObject json_params = null;
		String data = null;
		final String action = "addComment";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("id", vid);
			json_params.put("commentType", type);
			json_params.put("content", content);
			json_params.put("uname", uName);
			json_params.put("uid", 0);
			data = json_params.toString();
			Log.d("getMoiveComment22",data);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);
		int result = 0;
		try {

			// Same handling as the other posts: anything but 200 means no parse and a 0 return.
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				String responseText =  readStream(inputStream);
				try {
					String decodeResult =AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						result = object.getInt("result");
						Log.d("getMoiveComment",result+"");
						return result;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reports a download event for an item of category type type, with its status and position
	 * passed through unchanged. It identifies the device by MAC address and the value
	 * AppUtils.getImei returns, and returns the server's "result" or 0.
	 */
	public static int logDownload(Context context, int type, int id, int downStatus,int downPos) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// Device identifiers are read on each call rather than cached, so each log entry carries
		// whatever the platform reports at that moment.
		String macAddress = cn.brirovo.vrutils.VrUtils.getMacAddress(context);
		String imei = AppUtils.getImei(context);
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(context);

		String model = Build.MODEL;
		// Build.VERSION.RELEASE is the user-visible OS release string, not the integer SDK level
		// that getUpdateApps sends as versdk.
		String systemApiVer = Build.VERSION.RELEASE;
		JSONObject json_params = null;
		String data = null;
		final String action = "downloadLog";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("categoryType", type);
			json_params.put("id", id);
			json_params.put("mac", macAddress);
			json_params.put("uniqueId", imei);
			json_params.put("downStatus", downStatus);
			json_params.put("downPos", downPos);
			json_params.put("model",model);
			json_params.put("systemApiVer",systemApiVer);

			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Logs the plain payload before encryption; this is the only place the readable request
		// shows in the log.
		Log.d("MovieStat",data.toString());
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		int result = 0;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("MovieStat", object.toString());
						result = object.getInt("result");
						return result;
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Reports a video viewing for id vid with the caller's viewTime, put into JSON as a long, and
	 * viewStatus. It sends the same device fields as logDownload and returns the server's
	 * "result", or 0 on failure.
	 */
	public static int logVideoView(Context context, int vid, long viewTime,int viewStatus) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		String macAddress = cn.brirovo.vrutils.VrUtils.getMacAddress(context);
		String imei = AppUtils.getImei(context);
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(context);
		String model = Build.MODEL;
		String systemApiVer = Build.VERSION.RELEASE;
		JSONObject json_params = null;
		String data = null;
		final String action = "videoViewLog";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("id", vid);
			json_params.put("mac", macAddress);
			json_params.put("uniqueId", imei);
			// viewTime keeps its long type, so a value past the int range, such as 3000000000,
			// goes into JSON unchanged.
			json_params.put("viewTime", viewTime);
			json_params.put("viewStatus", viewStatus);
			json_params.put("model",model);
			json_params.put("systemApiVer",systemApiVer);

			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.d("MovieStat",data.toString());
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		int result = 0;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("MovieStat", object.toString());
						result = object.getInt("result");
						return result;
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Fetches one video's details and maps them onto a MovieInfo. The id comes from the argument,
	 * not the reply. The result is null when the status is not 200 or the reply is not a JSON
	 * object.
	 */
	public static MovieInfo getMovieDetail(Activity activity, int id) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "getVideoInfo";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("id",id);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);
		MovieInfo movieDetail = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("haha", "getMoiveDetail() returned: " + object);
						// The object is created before any field is read. If a later key is
						// missing, the JSONException leaves this partly filled MovieInfo as the
						// return value instead of null.
						movieDetail = new MovieInfo();
						movieDetail.setId(id);
						movieDetail.setTitle(object.getString("title"));
						movieDetail.setIcon(object.getString("icon"));
						movieDetail.setViewCount(object.getInt("viewCount"));
						movieDetail.setGrade(object.getString("grade"));
						movieDetail.setArea(object.getString("area"));
						movieDetail.setYear(object.getString("year"));
						movieDetail.setLead(object.getString("lead"));
						movieDetail.setDownUrl(object.getString("downUrl"));
						movieDetail.setMd5(object.getString("md5"));
						// size is read as a long and turned into text by concatenation, so 1048576
						// becomes "1048576".
						movieDetail.setSize("" + object.getLong("size"));
						movieDetail.setPubdate(object.getString("pubdate"));
						movieDetail.setInfo(object.getString("info"));
						movieDetail.setCrossImages(object.getString("crossImages"));
						movieDetail.setIs3d(object.getInt("is3d"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return movieDetail;
	}

	/**
	 * Requests one page of videos for a category and sort tag, and returns a list of
	 * MovieListItem. It returns null when the status is not 200 or any element fails to parse,
	 * because parseVideoList builds its whole list before the assignment.
	 */
	public static List getVideoList(Activity activity,int orderTag,int categoryId, int pageNumber,int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "getVideoList";
		try {
			// Paging goes as a nested object, for example {"pageNumber":2,"pageItemCount":20}. The
			// server's page numbering base is not set here, so callers pass whatever base the
			// server expects.
			JSONObject paging = new JSONObject();
			paging.put("pageNumber",pageNumber);
			paging.put("pageItemCount",pageItemCount);

			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("orderTag",orderTag);
			json_params.put("categoryId", categoryId);
			json_params.put("paging",paging);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);
		List list = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("haha", "getMoiveDetail() returned: " + object.toString());
						 // The first argument of parseVideoList is ignored, and the entries are
						 // read from the reply's "data" array.
						 list = parseVideoList(null, object, "data");
						Log.d("haha", "list: " + list.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Works like getVideoList but with action getGameList, and parses "data" into GameInfo entries
	 * through parseGameList. It returns null when nothing could be parsed.
	 */
	public static List getGameList(Activity activity,int orderTag,int categoryId, int pageNumber,int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "getGameList";
		try {
			JSONObject paging = new JSONObject();
			paging.put("pageNumber",pageNumber);
			paging.put("pageItemCount",pageItemCount);

			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("orderTag",orderTag);
			json_params.put("categoryId", categoryId);
			json_params.put("paging",paging);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);
		List list = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						list = parseGameList(null, object, "data");
						Log.d("object33", list.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * Runs a keyword search and returns SearchInfo entries carrying category type, id, name,
	 * grade, icon and download count.
	 */
	public static List searchAppList(Activity activity, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "searchList";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("key",key);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		List list = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				// The list is created as soon as the status is 200, before decryption. A reply
				// that fails to parse therefore gives an empty or partly filled list, never null,
				// and null means only that the status was not 200.
				list = new ArrayList();
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						JSONArray jsonArray = object.getJSONArray("data");
						Log.d("getSearchAppList: ", jsonArray.toString());
						// Entries are added one by one, so if element k lacks a key, elements 0 to
						// k-1 stay in the returned list.
						for (int i = 0; i < jsonArray.length(); i++) {
							SearchInfo searchInfo = new SearchInfo();
							JSONObject object1 = jsonArray.getJSONObject(i);
							searchInfo.setCategoryType(object1.getInt("categoryType"));
							searchInfo.setId(object1.getInt("id"));
							searchInfo.setName(object1.getString("name"));
							searchInfo.setGrade(object1.getString("grade"));
							searchInfo.setIcon(object1.getString("icon"));
							searchInfo.setDownCount(object1.getInt("downCount"));
							list.add(searchInfo);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Paged name search returning SearchInfo entries with only categoryType, id and name set. Its
	 * empty and partial-list rules are the same as in searchAppList.
	 */
	public static List searchAppListByName(Activity activity, String key,int pageNumber,int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "searchName";
		try {
			JSONObject paging = new JSONObject();
			paging.put("pageNumber",pageNumber);
			paging.put("pageItemCount",pageItemCount);

			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("key",key);
			json_params.put("paging",paging);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		List list = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				list = new ArrayList();
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						JSONArray jsonArray = object.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							SearchInfo info = new SearchInfo();
							JSONObject object1 = jsonArray.getJSONObject(i);
							info.setCategoryType(object1.getInt("categoryType"));
							info.setId(object1.getInt("id"));
							info.setName(object1.getString("name"));
							list.add(info);
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps the named array of a reply onto GameInfo objects. The gameInfo parameter is never read.
	 * Any missing key throws, and the exception carries away the whole list, so callers get all
	 * entries or none.
	 */
	private static List parseGameList(GameInfo gameInfo,  JSONObject object,String arrayName) throws JSONException {
		List list = new ArrayList();
		JSONArray jsonArray = object.getJSONArray(arrayName);

		for (int i = 0; i < jsonArray.length(); i ++) {
			GameInfo gameInfoTemp = new GameInfo();
			gameInfoTemp.setId(jsonArray.getJSONObject(i).getInt("id"));
			gameInfoTemp.setIcon(jsonArray.getJSONObject(i).getString("icon"));
			gameInfoTemp.setName(jsonArray.getJSONObject(i).getString("name"));
			gameInfoTemp.setGrade(jsonArray.getJSONObject(i).getString("grade"));
			// The server sends size as an int, and it is kept as text, so 52428800 becomes
			// "52428800". The keys "downcount" and "downurl" are lower case, unlike the camel-case
			// keys of the video replies.
			gameInfoTemp.setSize(String.valueOf(jsonArray.getJSONObject(i).getInt("size")));
			gameInfoTemp.setDownCount(jsonArray.getJSONObject(i).getInt("downcount"));
			gameInfoTemp.setDownUrl(jsonArray.getJSONObject(i).getString("downurl"));
			list.add(gameInfoTemp);
		}
		return list;
	}

	/**
	 * Maps the named array onto MovieListItem objects with id, duration, icon, title and
	 * viewCount. The first parameter is unused, and as with parseGameList one bad element discards
	 * the whole list.
	 */
	private static List parseVideoList(MovieListItem movieInfo, JSONObject object,String arrayName) throws JSONException {
		List list = new ArrayList();
		JSONArray jsonArray = object.getJSONArray(arrayName);

		for (int i = 0; i < jsonArray.length(); i++) {
			MovieListItem info = new MovieListItem();
			info.setId(jsonArray.getJSONObject(i).getInt("id"));
			info.setDuration(jsonArray.getJSONObject(i).getInt("duration"));
			info.setIcon(jsonArray.getJSONObject(i).getString("icon"));
			info.setTitle(jsonArray.getJSONObject(i).getString("title"));
			info.setViewCount(jsonArray.getJSONObject(i).getInt("viewCount"));
			list.add(info);
		}
		return list;
	}

	/**
	 * Fetches one game's details, including its screenshot list, its version and its package name.
	 * Unlike getMovieDetail, the id is taken from the reply, not from the argument.
	 */
	public static GameInfo getGameInfo(Activity activity, int id) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "getGameInfo";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("id",id);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);
		GameInfo gameInfo = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("object", "getMoiveDetail() returned: " + object);
						gameInfo = new GameInfo();
						// The "bigimglist" key is read first. If it is missing, the GameInfo
						// already created is returned with no fields set.
						JSONArray jsonArray = object.getJSONArray("bigimglist");
						List bigImgList = new ArrayList();
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element is cast to String, so the array must hold only strings.
							// An array such as ["a.jpg","b.jpg"] becomes a two-entry list in the
							// same order.
							bigImgList.add((String) jsonArray.get(i));
						}

						gameInfo.setId(object.getInt("id"));
						gameInfo.setBigImgList(bigImgList);
						gameInfo.setInfo(object.getString("info"));
						gameInfo.setDownUrl(object.getString("downurl"));
						gameInfo.setDownCount(object.getInt("downcount"));
						gameInfo.setGrade(object.getString("grade"));
						gameInfo.setIcon(object.getString("icon"));
						gameInfo.setName(object.getString("name"));
						gameInfo.setPubdate(object.getString("pubdate"));
						gameInfo.setSize(String.valueOf(object.getInt("size")));
						gameInfo.setVersion(object.getString("version"));
						gameInfo.setPackageName(object.getString("packageName"));
						return gameInfo;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return gameInfo;

	}

	/**
	 * Fetches one page of comments for item id with commentType fixed at 1, the same value
	 * addComment posts. It returns CommentItem entries, empty or partial on a bad reply, and null
	 * when the status is not 200.
	 */
	public static List getCommentList(Activity activity,int id, int pageNumber,int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "getCommentList";
		int type = 1;
		try {
			JSONObject paging = new JSONObject();
			paging.put("pageNumber",pageNumber);
			paging.put("pageItemCount",pageItemCount);

			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("id", id);
			json_params.put("commentType", type);
			json_params.put("paging",paging);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		List list = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText = readStream(inputStream);
				list = new ArrayList();
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");

					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("getMoiveComment", object.toString());
						JSONArray jsonArray = object.getJSONArray("data");

						for (int i = 0; i < jsonArray.length(); i++) {
							CommentItem commentItem = new CommentItem();
							JSONObject temp = jsonArray.getJSONObject(i);
							commentItem.setContent(temp.getString("content"));
							commentItem.setId(temp.getInt("id"));
							commentItem.setPubdate(temp.getString("pubdate"));
							// The user fields use the keys "uIcon", "uId" and "uName"; their
							// capitals differ from the "uname" and "uid" keys sent in requests.
							commentItem.setUserIcon(temp.getString("uIcon"));
							commentItem.setUserId(temp.getInt("uId"));
							commentItem.setUserName(temp.getString("uName"));
							list.add(commentItem);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Fetches a page of games for a server-side group id through action gameExtOrder. The "data"
	 * array is parsed with parseGameList, so the result is a full list of GameInfo or null.
	 */
	public static List getGameExtOrderList(Activity activity,int groupId, int pageNumber,int pageItemCount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "gameExtOrder";
		try {
			JSONObject paging = new JSONObject();
			paging.put("pageNumber",pageNumber);
			paging.put("pageItemCount",pageItemCount);

			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			json_params.put("groupId",groupId);
			json_params.put("paging",paging);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);
		List list = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					// The reply is logged before the null check, so this line runs for every reply
					// that parses as JSON.
					Log.d("getGameBestEntry22", object.toString());
					if (object != null) {

						list = parseGameList(null, object, "data");
						Log.d("getGameBestEntry", list.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Loads the recommend page into one map. Banner entries go in through
	 * AppUtils.parseBannerJson. Video groups go under "threed", "quanjing" or "full", and games
	 * under "GameList". The map is null when the status is not 200 or the body is not a JSON
	 * object.
	 */
	public static Map getRecommend(Activity activity) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);

		JSONObject json_params = null;
		String data = null;
		final String action = "recommend";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		// A partly filled map is still returned when parsing fails midway
		HashMap hashMap = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					Log.i("==appmap===", "getHandPickList: " + object.toString());
					if (object != null) {
						hashMap = new HashMap();
						// "banner", "video" and "game" are all required. If one is missing, the
						// JSONException stops filling the map at that point.
						JSONArray jsonArray = object.getJSONArray("banner");

						AppUtils.parseBannerJson(jsonArray, hashMap);

						JSONArray videoData = object.getJSONArray("video");
						JSONArray gameData = object.getJSONArray("game");
						// Each video group is matched by the exact groupName literal in the code.
						// A group whose name matches none of the three is skipped. If two groups
						// share a name, the later one's list replaces the earlier under the same
						// key.
						for (int j = 0; j < videoData.length(); j++) {
							JSONObject object2 = videoData.getJSONObject(j);
							Log.i("==appmap2===", "getHandPickList: " + object2.getString("groupName"));
							if ("3D电影".equals(object2.getString("groupName"))) {

									hashMap.put("threed", parseVideoList(null, object2, "groupData"));

							}
							if ("3D动画".equals(object2.getString("groupName"))) {

								hashMap.put("quanjing", parseVideoList(null, object2, "groupData"));

							}
							if ("全景视频".equals(object2.getString("groupName"))) {

								hashMap.put("full", parseVideoList(null, object2, "groupData"));

							}
						}
						List gameInfoList = new ArrayList();
						Log.i("==appmap===", "getHandPickList: " + gameData.toString());
						// The game entries here also set md5, which parseGameList does not read.
						// That is why this loop is written out instead of calling parseGameList.
						for (int i = 0; i < gameData.length(); i++) {
							GameInfo gameinfo = new GameInfo();
							gameinfo.setId(gameData.getJSONObject(i).getInt("id"));
							gameinfo.setName(gameData.getJSONObject(i).getString("name"));
							gameinfo.setIcon(gameData.getJSONObject(i).getString("icon"));
							gameinfo.setDownCount(gameData.getJSONObject(i).getInt("downcount"));
							gameinfo.setMd5(gameData.getJSONObject(i).getString("md5"));
							gameinfo.setSize(String.valueOf(gameData.getJSONObject(i).getInt("size")));
							gameinfo.setGrade(gameData.getJSONObject(i).getString("grade"));
							gameinfo.setDownUrl(gameData.getJSONObject(i).getString("downurl"));
							gameInfoList.add(gameinfo);
						}
						Log.i("==appmap===", "getHandPickList: " + gameInfoList.toString());
						hashMap.put("GameList",gameInfoList);

						return hashMap;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Loads the games page into a map holding banner entries, GameSubject cards under
	 * "Gamerecommond" and GameInfo entries under "Gamelistrecomand". Callers must use these exact
	 * key spellings.
	 */
	public static Map getGameSubjects(Activity activity) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);

		JSONObject json_params = null;
		String data = null;
		final String action = "game";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		// A partly filled map is still returned when parsing fails midway
		HashMap hashMap = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");
					JSONObject object = new JSONObject(decodeResult);
					Log.i("subject", "getHandPickList: " + object.toString());
					if (object != null) {
						hashMap = new HashMap();
						JSONArray jsonArray = object.getJSONArray("banner");

						AppUtils.parseBannerJson(jsonArray, hashMap);

						JSONArray subjectData = object.getJSONArray("subject");
						JSONArray gameData=object.getJSONArray("game");
						List listgame = new ArrayList();

						// Subject cards keep the server's order and carry an image, a link, a
						// summary and a title.
						for (int i = 0; i < subjectData.length(); i++) {
							JSONObject subjectObject = subjectData.getJSONObject(i);
							GameSubject	subject = new GameSubject();
							subject.setImageUrl(subjectObject.getString("imageUrl"));
							subject.setLink(subjectObject.getString("link"));
							subject.setSummary(subjectObject.getString("summary"));
							subject.setTitle(subjectObject.getString("title"));
							listgame.add(subject);
						}

							hashMap.put("Gamerecommond",listgame);

						List gameInfoList = new ArrayList();
						// Game parsing matches getRecommend, md5 included, so the two maps hold
						// GameInfo objects of the same shape.
						for (int i = 0; i < gameData.length(); i++) {
							GameInfo gameinfo = new GameInfo();
							gameinfo.setId(gameData.getJSONObject(i).getInt("id"));
							gameinfo.setName(gameData.getJSONObject(i).getString("name"));
							gameinfo.setIcon(gameData.getJSONObject(i).getString("icon"));
							gameinfo.setDownCount(gameData.getJSONObject(i).getInt("downcount"));
							gameinfo.setMd5(gameData.getJSONObject(i).getString("md5"));
							gameinfo.setSize(String.valueOf(gameData.getJSONObject(i).getInt("size")));
							gameinfo.setGrade(gameData.getJSONObject(i).getString("grade"));
							gameinfo.setDownUrl(gameData.getJSONObject(i).getString("downurl"));
							gameInfoList.add(gameinfo);
						}
						Log.i("==appmap===", "getHandPickList: " + gameInfoList.toString());
						hashMap.put("Gamelistrecomand", gameInfoList);

						return hashMap;

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hashMap;
	}


	/**
	 * Returns the server's hot search keywords as an array in reply order. It is null when the
	 * status is not 200 or the body has no "hotkey" array.
	 */
	public static String[] getHotKeys(Activity activity) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "searchHotKey";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		String[] hotkeyList = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");

					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						JSONArray hotkey = object.getJSONArray("hotkey");
							int length = hotkey.length();
							// The array is sized before it is filled. If getString fails at index
							// k, the returned array keeps its full length with null in slots k
							// onward.
							hotkeyList = new String[length];
						for (int i = 0; i < length; i++) {
							hotkeyList[i] = hotkey.getString(i);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return hotkeyList;
	}

	/**
	 * Returns game categories from the "gameData" array of a getCategory reply. getVideoCategories
	 * sends the same action and reads "videoData" from the reply instead.
	 */
	public static List getCategories(Activity activity) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "getCategory";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		List categories = null;
		try {
			if (conn.getResponseCode() == 200) {

				// The list is created on status 200 before decryption, so a non-null empty list
				// can mean that the reply could not be parsed.
				categories = new ArrayList();
				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText = readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");

					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("gameData", object.toString());
						JSONArray gameData = object.getJSONArray("gameData");

						for (int i = 0; i < gameData.length(); i++) {
							GameCategory gameCategory = new GameCategory();
							JSONObject temp = gameData.getJSONObject(i);
							gameCategory.setId(temp.getInt("id"));
							gameCategory.setIcon(temp.getString("icon"));
							gameCategory.setName(temp.getString("name"));
							categories.add(gameCategory);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * Builds the video category tree. Each top-level entry becomes a MovieTableInfo whose children
	 * are an extra "all" entry followed by the server's child categories.
	 */
	public static List getVideoCategories(Activity activity) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "getCategory";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);
		List categories = null;
		try {
			if (conn.getResponseCode() == 200) {

				categories = new ArrayList();
				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText = readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");

					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("gameData", object.toString());
						JSONArray videoData = object.getJSONArray("videoData");

						for (int i = 0; i < videoData.length(); i++) {
							MovieTableInfo movieTableInfo = new MovieTableInfo();
							List list = new ArrayList();
							JSONObject temp = videoData.getJSONObject(i);
							JSONArray childData = temp.getJSONArray("childData");
							// The extra child reuses the parent's id. A parent with id 5 and
							// children 7 and 9 ends up with child ids [5,7,9], so choosing the
							// first tab asks for the parent category as a whole.
							MovieChildInfo movieChildInfo0 = new MovieChildInfo();
							movieChildInfo0.setId(temp.getInt("id"));
							movieChildInfo0.setName("所有");
							for (int j = 0; j < childData.length(); j++) {
								MovieChildInfo movieChildInfo = new MovieChildInfo();
								JSONObject object1 = childData.getJSONObject(j);
								movieChildInfo.setId(object1.getInt("id"));
								movieChildInfo.setName(object1.getString("name"));
								list.add(movieChildInfo);

							}
							// Inserted at index 0 after the loop, so it always comes first
							// whatever order the server children arrive in.
							list.add(0,movieChildInfo0);
							movieTableInfo.setChildren(list);

							movieTableInfo.setId(temp.getInt("id"));
							movieTableInfo.setName(temp.getString("name"));
							categories.add(movieTableInfo);

							Log.d("gameData",movieTableInfo.toString());

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * Fetches the tool tab from the second API through HttpClient, with only an action parameter
	 * and no encryption. The body must be a bare JSON array, which AppUtils.parseStringList turns
	 * into the returned list.
	 */
	public static List getToolTab(Activity activity){
		HttpClient client = null;
		String data = null;
		List apps = null;
		try {
			Map params = new HashMap();
			params.put("action","ToolTab");
			try {
				// If the request throws, client stays null and data stays null, so the method
				// returns null rather than an empty list.
				client = HttpClient.request("http://appapi.example/API/AdapterNew.ashx",params,true);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (client != null) {
					data = client.getBody();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A body that is not a JSON array throws at this point, and the outer catch replaces
			// the result with an empty list. Null therefore means a network failure, and empty
			// means bad content or an empty array.
			if (data != null){
				JSONArray jsonArray = new JSONArray(data);
				apps = AppUtils.parseStringList(jsonArray);

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			apps = new ArrayList();
		}

		return apps;
	}

	/**
	 * Same flow as getToolTab, with action BeautifyTab, and the same split between null for a
	 * network failure and an empty list for unparseable content.
	 */
	public static List getBeautifyTab(Activity activity){
		HttpClient client = null;
		String data = null;
		List apps = null;
		try {
			Map params = new HashMap();
			params.put("action","BeautifyTab");
			try {
				client = HttpClient.request("http://appapi.example/API/AdapterNew.ashx",params,true);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if (client != null) {
					data = client.getBody();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (data != null){
				JSONArray jsonArray = new JSONArray(data);
				apps = AppUtils.parseStringList(jsonArray);

			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			apps = new ArrayList();
		}

		return apps;
	}


	/**
	 * Asks whether a newer app build exists. The reply is carried in a CategoryInfo: count holds
	 * the server's "update" value and name holds "path", so callers must read those two fields
	 * with that meaning.
	 */
	public static CategoryInfo checkUpdate(Activity activity) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		int versionCode = cn.brirovo.vrutils.VrUtils.getVersionCode(activity);
		JSONObject json_params = null;
		String data = null;
		final String action = "checkAppVerUpdate";
		try {
			json_params = new JSONObject();
			json_params.put("plat", 1);
			json_params.put("versionCode", versionCode);
			json_params.put("channelId", 1000);
			data = json_params.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		URL url = null;
		try {
			url = new URL("http://vrapi.example/API/Adapter.ashx");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("action").append("=").append(action).append("&")
				.append("data").append("=")
				.append(AesCrypto.encrypt(data, "AES_KEY_16_BYTES"));

		HttpURLConnection conn = openPostConnection(url, buffer);

		CategoryInfo categoryInfo = null;
		try {
			if (conn.getResponseCode() == 200) {

				InputStream inputStream = conn.getInputStream();
				// 获取网络返回的信息
				String responseText =  readStream(inputStream);
				try {
					String decodeResult = AesCrypto.decrypt(responseText,
							"AES_KEY_16_BYTES");

					JSONObject object = new JSONObject(decodeResult);
					if (object != null) {
						Log.d("checkMarketUpdate", object.toString());
						categoryInfo = new CategoryInfo();
						categoryInfo.setCount(object.getInt("update"));
						categoryInfo.setName(object.getString("path"));

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return categoryInfo;
	}

	/**
	 * Opens a POST to url, writes the form body as UTF-8 and closes the output. The returned
	 * connection is ready for getResponseCode. Timeouts are 10 s to connect and 5 s per read.
	 */
	private static HttpURLConnection openPostConnection(URL url,
																											StringBuffer buffer) {
		HttpURLConnection conn = null;
		try {
			// If openConnection throws, conn is still null and null is returned. If a later step
			// throws, the half-set-up connection is returned.
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setReadTimeout(5 * 1000);
			conn.setConnectTimeout(10 * 1000);
			// setDoOutput(true) must come before getOutputStream, or the platform refuses to open
			// a request body.
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The body is encoded as UTF-8 so that non-ASCII characters in the action or data
			// reach the server in a fixed encoding.
			byte[] entity = buffer.toString().getBytes("UTF-8");
			OutputStream outStream = conn.getOutputStream();
			outStream.write(entity);
			outStream.flush();
			// Closing the output ends the request body. Any request property change after this
			// point has no effect.
			outStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return conn;
	}

	/**
	 * Reads the whole stream into memory, 1024 bytes at a time, and returns it as one string. The
	 * input is closed in the finally block even when a read fails, and the IOException still
	 * reaches the caller.
	 */
	private static String readStream(InputStream inputStream)
			throws IOException {
		// 读入流读如字节缓源
		ByteArrayOutputStream bt = new ByteArrayOutputStream();
		byte buffer[] = new byte[1024];
		int len = 0;
		try {
			// read returns -1 only at end of stream. Each chunk is written with its real length,
			// so a 2500-byte reply is copied as 1024 + 1024 + 452 bytes.
			while ((len = inputStream.read(buffer)) != -1) {
				bt.write(buffer, 0, len);
			}
		} finally {
			inputStream.close();
		}
		// 将流转化为字符串
		String responseText = bt.toString();
		bt.close();
		return responseText;
	}

	/**
	 * Builds the recommend request for the second API version and lets BannerListLoader run it and
	 * parse the list. Page number and size come from row 0 of DownloadManager.config.
	 */
	public List getRecommendList(Activity activity) {
		DownloadManager mgr = DownloadManager.getInstance();
		BannerListLoader loader = new BannerListLoader();
		JSONObject json = new JSONObject();

		try {
			// uid goes as the string "1" and apiver as the number 2. Every loader request in this
			// part of the class shares this header.
			json.put("uid", "1");
			json.put("action", "recommend");
			json.put("apiver", 2);
			JSONObject page = new JSONObject();
			page.put("pageNumber", mgr.config[0][0]);
			page.put("pageItemCount", mgr.config[0][1]);
			json.put("paging", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return loader.load(activity, json.toString());
	}

	/**
	 * Requests one page of apps of type typeId in order orderTag. The page number comes from the
	 * caller, and only the page size comes from config row 4, unlike the fixed pages of the other
	 * loaders.
	 */
	public List getTypeApps(Activity activity, int typeId, int orderTag, int page) {
		DownloadManager mgr = DownloadManager.getInstance();
		RecommendLoader loader = new RecommendLoader();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", "1");
			json.put("action", "type");
			json.put("typeId", typeId);
			json.put("orderTag", orderTag);
			json.put("apiver", 2);
			JSONObject paging = new JSONObject();
			paging.put("pageNumber", page);
			paging.put("pageItemCount", mgr.config[4][1]);
			json.put("paging", paging);
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return loader.load(activity, json.toString());
	}

	/**
	 * Returns the saved search keywords from column 1 of SearchDBHelper.getNameData in cursor
	 * order. The list is empty when there are no rows.
	 */
	public List getSearchHistory(Context context) {
		SearchDBHelper helper = new SearchDBHelper(context);
		Cursor cursor = helper.getNameData();
		List history = new ArrayList();
		// moveToFirst is called before the do-while so that the first row is read. Without the
		// count check, an empty cursor would have its nonexistent first row read.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				history.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		// Cursor and helper are both closed before returning, so the list is the only thing the
		// caller keeps.
		cursor.close();
		helper.close();
		return history;
	}

	/**
	 * Runs ScoreReportTask on a new thread with this instance, the app id and the score. It
	 * returns at once and reports nothing back to the caller.
	 */
	public void sendStatsAsync(int appId, int score) {
		new Thread(new ScoreReportTask(this, appId, score)).start();
	}
	/**
	 * Posts an app download event through HttpPoster. It runs on the calling thread and swallows
	 * every failure, and the reply's "requestResult" is read but not returned.
	 */
	public void sendDownloadStat(int appId, String imei, int status) {
		// The JSON is built by string concatenation with every value quoted. appId 12, imei "abc"
		// and status 1 give
		// {"action":"addAppDownloadLog","appId":"12","imei":"abc","downstats":"1"}.
		String param = "{\"action\":\"addAppDownloadLog\",\"appId\":\""+appId+"\",\"imei\":\""+imei+"\",\"downstats\":\""+status+"\"}";
		try {
			InputStream inputStream = HttpPoster.postForStream("http://appapi.example/api/adapter.ashx?ee", param);
			String res = AppUtils.readStreamToString(inputStream);
			// Only statuses 1 and 2 are logged. Any other status is still posted, just without a
			// log line.
			if(status == 1){
				Log.i("Services","统计上传----下载开始"+status);
			}else if(status == 2){
				Log.i("Services","统计上传----下载完成"+status);
			}
			if (res != null) {
				JSONObject json = new JSONObject(res);
				int result = json.getInt("requestResult");
				
			}
		} catch (ConnectTimeoutException cte) {
			cte.printStackTrace();
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Stores one keyword through SearchDBHelper.save; getSearchHistory later reads it back.
	 */
	public void saveSearchKeyword(Context context, String keyword) {
		SearchDBHelper helper = new SearchDBHelper(context);
		helper.save(keyword);
	}

	/**
	 * Saves the given list under the category type through AppListDBHelper and closes the helper
	 * afterwards.
	 */
	public void saveAppList(Context context, List data, int type) {
		AppListDBHelper helper = new AppListDBHelper(context);
		helper.save(data, type);
		helper.close();
	}
		
	/**
	 * Requests the games home page through HomeDataLoader, with page number and size from config
	 * row 1.
	 */
	public List getGameApps(Activity activity) {
		DownloadManager mgr = DownloadManager.getInstance();
		HomeDataLoader loader = new HomeDataLoader();
		JSONObject json = new JSONObject();
		try {
			json.put("uid", "1");
			json.put("action", "game");
			json.put("apiver", 2);
			JSONObject page = new JSONObject();
			page.put("pageNumber", mgr.config[1][0]);
			page.put("pageItemCount", mgr.config[1][1]);
			json.put("paging", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loader.load(activity, json.toString());
	}

	/**
	 * Requests one app's details by appId. No paging is needed, so DownloadManager is not
	 * consulted here.
	 */
	public AppInfo getAppInfo(Activity activity ,int appId) {
		DetailLoader loader = new DetailLoader();
		JSONObject json = new JSONObject();

		try {
			json.put("uid", "1");
			json.put("action", "getAppInfo");
			json.put("apiver", 2);
			json.put("id",appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return loader.load(activity, json.toString());
	}

	/**
	 * Requests the new-apps feed through FeedLoader, with page number and size from config row 2.
	 */
	public List getNewApps(Activity activity) {
		DownloadManager mgr = DownloadManager.getInstance();
		FeedLoader loader = new FeedLoader();
		JSONObject json = new JSONObject();

		try {
			json.put("uid", "1");
			json.put("action", "new");
			json.put("apiver", 2);
			JSONObject page = new JSONObject();
			page.put("pageNumber", mgr.config[2][0]);
			page.put("pageItemCount", mgr.config[2][1]);
			json.put("paging", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return loader.load(activity, json.toString());
	}

	/**
	 * Deletes the saved search history by passing "search" to SearchDBHelper.delete, then closes
	 * the helper.
	 */
	public void clearSearchHistory(Context context) {
		SearchDBHelper helper = new SearchDBHelper(context);
		helper.delete("search");
		helper.close();
	}
	/**
	 * Deletes the saved app lists by passing "app" to AppListDBHelper.delete, then closes the
	 * helper.
	 */
	public void clearAppList(Context context) {
		AppListDBHelper helper = new AppListDBHelper(context);
		helper.delete("app");
		helper.close();
	}


	/**
	 * Requests the must-have app list through CategoryLoader, with paging from config row 3. Rows
	 * 0 to 4 of config each belong to one of these loader calls.
	 */
	public  List getMustApps(Activity activity) {
		DownloadManager mgr = DownloadManager.getInstance();
		CategoryLoader loader = new CategoryLoader();
		JSONObject json = new JSONObject();
		
		try {
			json.put("uid", "1");
			json.put("action", "mustAppList");
			json.put("apiver", 2);
			JSONObject page = new JSONObject();
			page.put("pageNumber", mgr.config[3][0]);
			page.put("pageItemCount", mgr.config[3][1]);
			json.put("paging", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loader.load(activity, json.toString());
	}

	/**
	 * Asks for apps recommended alongside the app whose id is key, and parses the reply with
	 * SimpleListLoader.
	 */
	public List getRecommendApps(Activity activity, int key) {
		SimpleListLoader loader = new SimpleListLoader();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", "1");
			jsonObject.put("action", "getRecommendApp");
			jsonObject.put("appId", key);
			jsonObject.put("apiver", 2);
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loader.load(activity, jsonObject.toString());
	}

	/**
	 * Sends the installed user apps to the server and returns the list UpdateFetcher parses from
	 * the reply. The payload has one packageName and versionNumber pair per app, plus the device's
	 * SDK level.
	 */
	public List getUpdateApps(Activity activity) {
		UpdateFetcher fetcher = new UpdateFetcher();
		JSONObject jsonObject = new JSONObject();
		// AppUtils.getInstalledUserApps returns a map, and only its values, the AppListItem
		// entries, are used. The order of the data array follows that map's iteration order.
		Collection appList = AppUtils.getInstalledUserApps(activity, 0).values();
		try {
			jsonObject.put("uid", "1");
			jsonObject.put("action", "getUpdateApp");
			jsonObject.put("apiver", 2);
			JSONArray array = new JSONArray();
			for (Iterator iter = appList.iterator(); iter.hasNext();) {
				AppListItem item = (AppListItem) iter.next();
				JSONObject obj = new JSONObject();
				// AppListItem is reused here: its summary holds the package name and its count
				// holds the version number, so those two fields must be filled in that way.
				obj.put("packageName", item.getSummary());
				obj.put("versionNumber", item.getCount());
				array.put(obj);
			}
			jsonObject.put("data", array);
			// versdk is the integer SDK level, for example 23, which lets the server send only
			// updates that can run on this device.
			jsonObject.put("versdk", Build.VERSION.SDK_INT);
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception while building the JSON is printed and the partly built request is still
		// sent, so a failure inside the loop sends without the "data" array.
		return fetcher.load(activity, jsonObject.toString());
	}
}
