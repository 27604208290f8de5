/*
 * Static helpers for an Android app market client: they parse server JSON into AppInfo objects and
 * banner or recommendation lists, format sizes, counts, speeds and dates for display, and build
 * storage paths and request signatures. Other helpers query the package manager for launcher apps
 * and manifest meta-data, start install, uninstall, settings and download intents, and show
 * loading and no-network dialogs. All shared state is static: an ImageLoader with lazily built
 * display options, four recommendation lists filled by parseRecommend, the last no-network dialog,
 * and an application Context read once when the class loads. showLoadingDialog returns the
 * animated view that dismissLoadingDialog later stops.
 */
package cn.brirovo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qitu.app.PackageCache;
import com.qitu.app.QituApp;
import com.qitu.vr.R;

import cn.brirovo.model.AppInfo;
import cn.brirovo.model.AppListItem;
import cn.brirovo.vrutils.GameInfo;
import cn.brirovo.view.MessageDialog;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.download.util.DownloadHelper;
import cn.brirovo.download.util.DownloadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Process-wide ImageLoader singleton shared by every display method below; the library needs
     * it configured before the first displayImage call.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Each options object is built on the first call of its display method and reused afterwards,
     * so its placeholder drawables and cache flags stay fixed for the life of the process.
     */
    private static DisplayImageOptions gameIconOptions;
    private static DisplayImageOptions shuffleOptions;
    private static DisplayImageOptions detailImageOptions;
    private static DisplayImageOptions detailBigImageOptions;

    /**
     * Filled only through the setters below, which parseRecommend calls; index i of firstIds pairs
     * with index i of firstImageUrls, and likewise for the second pair.
     */
    private static List firstIds;
    private static List secondIds;
    private static List firstImageUrls;
    private static List secondImageUrls;
    /**
     * Holds the dialog most recently shown by showNoNetworkDialog; each call replaces the
     * reference.
     */
    static MessageDialog networkDialog;

    /**
     * Read once at class initialisation and used by readAppMetaData and getStorageDir, so those
     * two need no Context argument.
     */
    private static Context appContext = QituApp.getAppContext();

    /**
     * 显示加载进度框
     */
    public static ImageView showLoadingDialog(final Context context, AlertDialog loadDialog) {
        // Returns null when loadDialog is null or when any step throws, for example if the
        // layout's image background is not an AnimationDrawable; in that case the dialog may
        // already be showing. Pass the returned view to dismissLoadingDialog so the animation
        // stops together with the dialog.
        ImageView animView = null;
        try {
            if (loadDialog != null) {
                Logger.info("显示对话框");
                // 填充布局
                View view = LayoutInflater.from(context).inflate(
                        R.layout.market_load_dialog_layout, null);
                // show() comes before addContentView because the dialog builds its own content
                // during its first show, which would replace a view added earlier.
                loadDialog.show();
                // 获取窗体
                Window window = loadDialog.getWindow();
                window.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                animView = (ImageView) view.findViewById(R.id.load_dialog_img);
                AnimationDrawable ad = (AnimationDrawable) animView.getBackground();
                ad.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
            animView = null;
        }
        return animView;
    }

    /**
     * 关闭加载进度框
     */
    public static void dismissLoadingDialog(Dialog loadDialog, ImageView dialogLoadImg) {
        // Either argument may be null and each is handled on its own, so a null dialog still lets
        // the animation stop.
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        if (dialogLoadImg != null) {
            AnimationDrawable ad = (AnimationDrawable) dialogLoadImg.getBackground();
            ad.stop();
        }
    }

    /**
     * 通过JSON获取到的字符串，返回AppInfo对象
     */
    public static AppInfo parseAppInfo(String jsonStr, int tag) {
        // A missing or mistyped key throws JSONException, which is caught: the method then returns
        // the AppInfo filled up to that key, and returns null only when jsonStr is not a JSON
        // object. Example: a body lacking "summary" yields an object with id through count set and
        // the later fields left at their defaults.
        AppInfo appInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            appInfo = new AppInfo();
            appInfo.setAppId(jsonObject.getInt("id"));
            appInfo.setName(jsonObject.getString("name"));
            appInfo.setPackageName(jsonObject.getString("packageName"));
            appInfo.setDeveloper(jsonObject.getString("developer"));
            appInfo.setIconUrl(jsonObject.getString("iconUrl"));
            appInfo.setScore(jsonObject.getLong("score"));
            appInfo.setVersionName(jsonObject.getString("versionName"));
            appInfo.setVersionNumber(jsonObject.getInt("versionNumber"));
            appInfo.setDatetime(jsonObject.getString("datetime"));
            appInfo.setCount(jsonObject.getInt("count"));
            appInfo.setSummary(jsonObject.getString("summary"));
            appInfo.setRecommend(jsonObject.getInt("recommend"));
            appInfo.setPath(jsonObject.getString("path"));
            appInfo.setSize(jsonObject.getInt("size"));
            // imagePath and bigImagePath must be JSON arrays; each is turned back into text and
            // parsed by parseStringArray into a String[].
            appInfo.setImagePath(parseStringArray(jsonObject.getJSONArray("imagePath").toString()));
            appInfo.setBigImagePath(parseStringArray(jsonObject.getJSONArray("bigImagePath").toString()));
            // A tag of 0 leaves the AppInfo's own default tag unchanged.
            if (tag != 0) {
                appInfo.setTag(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * 格式化kb大小
     */
    public static String formatKbSize(int size) {
        //转换成MB
        int rate = 1024;
        // Divides by 1024 once for KB and again for MB, with integer division before the float
        // step. Example: 2048 gives 2, which is under 1024, so "2KB"; 3000000 gives 2929, at least
        // 1024, so f = 2929 / 1024 ≈ 2.86, shown as "2.9MB". Values below 1024 give "0KB".
        String result = "";
        if (size / rate < rate) {
            result = size / rate + "KB";
        } else {
            float f = size / rate / (float) rate;
            // Multiplying by 10, rounding and dividing by 10 keeps exactly one decimal place.
            result = Math.round(f * 10) / (float) 10 + "MB";
        }
        return result;
    }

    /**
     * @return md5Hex(bytes)
     */
    public static String computeSign(int timeStamp, int nonce, String key) {
        // The result stays "" when UTF-8 or MD5 is unavailable, since both exceptions are caught
        // here.
        String result = "";
        try {
            // Both numbers are rendered as decimal text, so timeStamp 12 and nonce 3 contribute
            // the character bytes of "12" and "3", which after sorting appear as '1', '2', '3'
            // followed by the sorted key bytes placed among them by value.
            String str1 = String.valueOf(timeStamp);
            String str2 = String.valueOf(nonce);

            byte[] bytes1 = str1.getBytes("utf-8");
            byte[] bytes2 = str2.getBytes("utf-8");
            byte[] bytes3 = key.getBytes("utf-8");

            byte[] bytes = new byte[bytes1.length + bytes2.length + bytes3.length];

            // Copies bytes from the source array into the destination array
            System.arraycopy(bytes2, 0, bytes, 0, bytes2.length);
            // Each copy follows the one before it, and the array is sorted right after, so the
            // signed bytes depend only on which byte values end up in the array, not on their
            // original order.
            System.arraycopy(bytes1, 0, bytes, bytes2.length, bytes1.length);
            System.arraycopy(bytes3, 0, bytes, bytes2.length + bytes1.length, bytes3.length);
            Arrays.sort(bytes);

            result = md5Hex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Appends each byte as a signed decimal number with no separator, so {1, -2, 15} becomes
     * "1-215"; the output length therefore varies with the byte values.
     */
    private static String bytesToString(byte[] bytes) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            sb.append(bytes[i]);
        return sb.toString();

    }

    /**
     * 格式化文件大小
     */

    public static String formatFileSize(long size) {
        // Each unit step is 1024 and the "#.0" pattern shows one decimal place. Example: 1536 is
        // at least 1024 but under 1048576, so 1536 / 1024 = 1.5 prints as "1.5K"; 500 prints as
        // "500.0B".
        String result = "";
        DecimalFormat df = new DecimalFormat("#.0");
        if (size < 1024l) {
            result = df.format(((double) size)) + "B";
        } else if (size < 1024 * 1024l) {
            result = df.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024l) {
            result = df.format(size / (1024.0 * 1024.0)) + "M";
        } else {
            result = df.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
        }
        return result;
    }

    /**
     * Returns one "0" for each digit after the first: "3456" gives "000" and "7" gives "".
     * formatDownloadCount uses it to round a count down to its leading digit.
     */
    private static String zeroPad(String digits) {
        String zeros = "";
        for (int i = 0; i < digits.length() - 1; i++)
            zeros = zeros + "0";
        return zeros;
    }

    /**
     * 判断是否有SD卡
     */
    public static boolean isSdMounted() {
        // Only the MEDIA_MOUNTED state counts, so a read-only mount or a removed card gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 获取下载路径值
     */
    public static String getDownloadDir(Context context) {
        // Same path rules as getStorageDir but through the caller's Context; both branches end the
        // path with "/" so a file name can be appended directly.
        String dirPath = null;

        if (isSdMounted()) {
            String tempPath = Environment.getExternalStorageDirectory().getPath();
            File productionFile = new File(tempPath + "/qt_vr/download/");
            if (!productionFile.exists()) {
                productionFile.mkdirs();
            }
            dirPath = productionFile.getPath() + "/";
        } else {
            // Without a mounted card the app's private getDir directory is used; getDir creates it
            // when absent, so the exists check that follows normally finds it present.
            File tempPath = context.getDir("qt_vr", Context.MODE_WORLD_READABLE);
            dirPath = tempPath.getPath() + "/";
            if (!tempPath.exists()) {
                tempPath.mkdirs();
            }
        }

        return dirPath;
    }

    /**
     * 获取<meta-data></meta-data>中的值
     */
    public static String getManifestMetaData(Context context, String key) {
        // Unlike readAppMetaData, a missing key is an error here: an unknown package and an absent
        // key both throw RuntimeException, so callers get a value or an exception, never null. Any
        // meta-data type, such as an integer, is returned through toString.
        PackageManager packageManager = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo app = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (app != null && app.metaData != null) {
                value = app.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + key
                    + "' is not defined in the manifest file's meta data.");
        }

        return value.toString();
    }

    /**
     * 读取inputStream为字符串
     */
    public static String readStreamToString(InputStream inputStream) {
        // A null stream yields "" without reading. Bytes are gathered whole before decoding, so a
        // UTF-8 character split across two 1024-byte reads still decodes correctly. If a read
        // fails, the caught IOException leaves the result at "" and the finally block still closes
        // the stream.
        String result = "";
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        if (inputStream != null) {
            try {
                int len = 0;
                while ((len = inputStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, len);
                }
                outStream.flush();
                result = outStream.toString("UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 返回apk文件名
     */
    public static String getApkFileName(String name) {
        String result = null;
        // Only the value "0" produces a random UUID name, because name plus ".apk" is never blank.
        // A null name throws here.
        if (!name.equals("0")) {
            result = name + ".apk";
        }

        if (result == null || "".equals(result.trim())) {
            UUID uuid = UUID.randomUUID();
            result = uuid + ".apk";
        }

        return result;
    }

    /**
     * readAppMetaData returns null for a key that the manifest does not define, so such a key
     * yields defaultValue.
     */
    public static String getMetaDataOrDefault(String name, String defaultValue) {
        String value = readAppMetaData(name);
        if (null != value) {
            return value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Same lookup as getManifestMetaData but through the static appContext; an absent key returns
     * null instead of throwing, while an unknown package still throws.
     */
    private static String readAppMetaData(String key) {
        PackageManager packageManager = appContext.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA);
            if ((appInfo != null)
                    && (appInfo.metaData != null))
                value = appInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(
                    "Could not read the name in the manifest file.",
                    e);
        }
        if (value == null)
            return null;
        return value.toString();
    }

    /**
     * JSON数组数据解析成String[]
     */
    public static String[] parseStringArray(String jsonStr) {

        // Returns null when jsonStr is not a JSON array. Elements are read with getString, so
        // numbers in the array come back in their text form.
        String[] strs = null;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            strs = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                strs[i] = jsonArray.getString(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * The value comes straight from TelephonyManager.getDeviceId without a check and can be null.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        return imei;
    }

    /**
     * 转换 String数组为 List<AppInfo>
     */
    public static List parseStringList(JSONArray jsonArray) {
        // Each element is read as a string and parsed as a short AppInfo with tag 5; an element
        // getString rejects is skipped, while one that is not a JSON object adds null, because
        // parseShortAppInfo returns null for it.
        List appInfoList = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                appInfoList.add(parseShortAppInfo(jsonArray.getString(i), 5));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appInfoList;
    }

    /**
     * 解析JSON中有关banner数据
     */
    public static Map parseBannerJson(JSONArray jsonArray, Map resultMap) throws JSONException {
        // The three lists stay index-aligned, so position i of link_list, title_list and url_list
        // describes the same banner. They are put into resultMap only after the whole array
        // parses, so a banner missing a key throws JSONException and leaves resultMap untouched.
        List link_list = new ArrayList();
        List title_list = new ArrayList();
        List url_list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject bannerObj = jsonArray.getJSONObject(i);
            link_list.add(bannerObj.getString("link"));
            title_list.add(bannerObj.getString("title"));
            url_list.add(bannerObj.getString("imageUrl"));
        }
        resultMap.put("link_list", link_list);
        resultMap.put("title_list", title_list);
        resultMap.put("url_list", url_list);
        return resultMap;
    }

    /**
     * 解析简短的AppInfo
     */
    public static AppInfo parseShortAppInfo(String jsonStr, int tag) {
        // Reads the short server format, whose keys differ in name and case from parseAppInfo's.
        // As there, a failing key returns the object filled so far, and only text that is not a
        // JSON object gives null.
        AppInfo appInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            appInfo = new AppInfo();
            appInfo.setAppId(jsonObject.getInt("AppId"));
            appInfo.setName(jsonObject.getString("AppName"));
            appInfo.setPackageName(jsonObject.getString("Package"));
            appInfo.setIconUrl(jsonObject.getString("Icon"));
            appInfo.setScore(jsonObject.getLong("Grade"));
            appInfo.setVersionName(jsonObject.getString("VersionName"));
            appInfo.setCount(jsonObject.getInt("DownloadCount"));
            appInfo.setPath(jsonObject.getString("Url"));
            appInfo.setSize(jsonObject.getInt("Size"));
            appInfo.setTagLine(jsonObject.getString("TagLine"));
            if (tag != 0) {
                appInfo.setTag(tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfo;
    }


    /**
     * 获取SD卡下的下载路径，无SD卡时返回null
     */
    public static String getSdDownloadPath() {
        // Same directory as getStorageDir on a mounted card, but without the trailing "/" and
        // without creating it.
        String result = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            result = Environment.getExternalStorageDirectory().getPath() + "/qt_vr/download";
        }
        return result;
    }

    /**
     * 格式化下载次数
     */
    public static String formatDownloadCount(int count) {
        // Example: 3456 keeps its first digit and pads the rest, giving "3000+下载"; 123456 becomes
        // 12 ten-thousands and then "10万+下载". Zero, negatives and counts from 1 to 9 give "10+下载",
        // as do counts of 100000000 or more, which pass every branch.
        if (count != 0) {
            if (count < 10) {
                return "10+下载";
            }
            if (count < 10000) {
                String str = String.valueOf(count);
                return String.valueOf(str.charAt(0)).concat(zeroPad(str)).concat("+下载");
            }
            if (count < 100000000) {
                String str = String.valueOf(count / 10000);
                return String.valueOf(str.charAt(0)).concat(zeroPad(str)).concat("万+下载");
            }
        }
        return "10+下载";
    }

    /**
     * 格式化下载速度
     */
    public static String formatSpeed(long speed) {
        // speed is taken as KB per second: above 1024 it is shown in MB with up to two decimals,
        // so 1536 gives "1.5M/S", while exactly 1024 stays "1024KB/S".
        DecimalFormat df = new DecimalFormat("###.##");
        if (speed > 1024L) {
            return df.format(speed / 1024.0F) + "M/S";
        }
        return speed + "KB/S";
    }

    /**
     * 获取本应用的PackageInfo，获取失败时返回空的PackageInfo
     */
    public static PackageInfo getSelfPackageInfo(Context context) {
        // Never returns null: on failure callers get an empty PackageInfo whose versionName is
        // null and versionCode is 0, and must handle those defaults.
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
            packageInfo = null;
        }
        if (packageInfo == null) {
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    /**
     * 获取apk文件的图标
     */
    public static Drawable getApkIcon(Context context, String sourceDir) {
        PackageManager packageManager = context.getPackageManager();
        // Reads package data from an apk file that need not be installed; null means the file
        // could not be parsed.
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(sourceDir, PackageManager.GET_ACTIVITIES);
        if (archiveInfo != null) {
            ApplicationInfo applicationInfo = archiveInfo.applicationInfo;
            // Pointing the ApplicationInfo at the archive lets loadIcon resolve the icon from that
            // file's resources; an OutOfMemoryError while decoding is caught and null is returned.
            applicationInfo.sourceDir = sourceDir;
            applicationInfo.publicSourceDir = sourceDir;
            try {
                return applicationInfo.loadIcon(packageManager);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Shows a game icon with corners rounded by 40 px, using the default game icon while loading,
     * for an empty url and on failure; images are cached in memory and on disk.
     */
    public static void displayGameIcon(ImageView imageView, String url) {
        if (gameIconOptions == null) {
            gameIconOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.game_default_icon)
                    .showImageForEmptyUri(R.drawable.game_default_icon)
                    .showImageOnFail(R.drawable.game_default_icon).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(40))
                    .build();
        }
        imageLoader.displayImage(url, imageView, gameIconOptions);
    }

    /**
     * 当前设备显示分辨率
     */
    public static int getScreenLevel(Context context) {
        // The Context must be an Activity, since the cast throws ClassCastException otherwise.
        // Only exact portrait sizes map to special levels: 1080 by 1920 gives 5, 320 by 480 gives
        // 1, and anything else, including 1920 by 1080 in landscape, gives 4.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int wPixel = displayMetrics.widthPixels;
        int hPixel = displayMetrics.heightPixels;
        Logger.error("屏幕分辨率，宽：" + wPixel + "；高：" + hPixel);
        if (wPixel == 1080 && hPixel == 1920) {
            return 5;
        } else if (wPixel == 320 && hPixel == 480) {
            return 1;
        }
        return 4;
    }

    /**
     * 当前设备屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Same Activity requirement as getScreenLevel; the height follows the current orientation.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(String date) {
        // Inserts dashes after the fourth and sixth characters, so "abcdefgh" becomes
        // "abcd-ef-gh"; null gives "", and a non-null string shorter than six characters throws
        // StringIndexOutOfBoundsException.
        String result = "";
        if (date != null) {
            result = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                    + date.substring(6);
        }
        return result;
    }

    /**
     * 获取存储路径 如果是有SD卡就返回SD卡下的地址，如果么有SD卡就返回应用的私有地址
     */
    public static String getStorageDir() {
        // Same layout as getDownloadDir but through the static appContext, so it works without a
        // caller Context; updateDownloadState appends apk file names to this path.
        String path = "";

        if (isSdMounted()) {
            String pathTemp = Environment.getExternalStorageDirectory()
                    .getPath();
            File dir = new File(pathTemp + "/qt_vr/download/");
            if (!dir.exists()) {
                Log.i("Utils", "创建在SD卡");
                dir.mkdirs();
            }
            path = dir.getPath() + "/";
        } else {
            Log.i("Utils", "无SD卡");
            File file = appContext.getDir("qt_vr",Context.MODE_WORLD_READABLE);
            path = file.getPath() + "/";
            Log.i("Utils", file.getAbsolutePath());
            if (!file.exists()) {
                Log.i("Utils", "创建在/data/data/com.qitu.vr/qt_vr");
                file.mkdirs();
            }
        }
        return path;

    }

    /**
     * 获取所有已安装的非系统应用，市场自身除外
     */
    public static Map getInstalledUserApps(Context context, int tag) {
        // Maps package name to an AppListItem for launcher-visible, non-system packages, skipping
        // the market's own package. The item reuses its fields: title holds the label, summary the
        // package name, subtitle the version name and count the version code. Keying by package
        // name also collapses a package that getLauncherPackages lists more than once.
        Map appInfoMap = new HashMap();
        List packages = getLauncherPackages(context);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo p = (PackageInfo) packages.get(i);
            // 市场自身的程序不加入
            if (p.packageName.equals("com.qitu.market")) {
                continue;
            }

            AppListItem appListItem = new AppListItem();
            // 名字
            String name = p.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
            // 包名
            String pkgName = p.packageName;
            String versionName = p.versionName;
            int versionCode = p.versionCode;
            Drawable image = p.applicationInfo.loadIcon(context
                    .getPackageManager());
            appListItem.setTitle(name);
            appListItem.setSummary(pkgName);
            appListItem.setSubtitle(versionName);
            appListItem.setCount(versionCode);
            appListItem.setIcon(image);
            // 系统程序
            boolean isSystemApp = (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!isSystemApp) {
                appInfoMap.put(p.packageName, appListItem);
            }
        }
        return appInfoMap;
    }

    /**
     * 获取已安装应用List
     */
    public static List getLauncherPackages(Context context) {
        // A list already held by PackageCache is returned as is, so later calls see the packages
        // from the first successful scan until the cache's items are replaced.
        List<PackageInfo> result = null;
        PackageCache cache = PackageCache.getInstance();
        result = cache.getItems();
        if (result == null) {
            PackageManager packageManager;
            List<PackageInfo> installedPackages = null;
            boolean flag = false;
            int i = 0;
            // 出错时最多重试到第9次
            while (!flag && i <= 8) {

                try {
                    // result is recreated at the start of each attempt, so a failed attempt's
                    // partial list is dropped before retrying.
                    result = new ArrayList<PackageInfo>();

                    packageManager = context.getPackageManager();
                    installedPackages = packageManager.getInstalledPackages(0);
                    Intent launcherIntent = new Intent(
                            Intent.ACTION_MAIN);
                    // 获取桌面启动应用程序列表
                    launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List launcherActivities = packageManager.queryIntentActivities(
                            launcherIntent, 0);

                    Iterator iterator = installedPackages.iterator();

                    System.out.println("==packageinfo==11" + launcherActivities.size());

                    while (iterator.hasNext()) {
                        PackageInfo packageInfo = (PackageInfo) iterator
                                .next();
                        // A package is kept when a launcher activity belongs to it; a package with
                        // several launcher activities is added once for each of them.
                        for (int j = 0; j < launcherActivities.size(); j++) {
                            if (((ResolveInfo) launcherActivities.get(j)).activityInfo.packageName
                                    .equals(packageInfo.packageName)) {
                                result.add(packageInfo);
                            }

                        }
                    }
                    // Caching only after a full scan means a failed attempt never stores a partial
                    // list.
                    cache.setItems(result);
                    flag = true;
                } catch (Exception ex) {
                    flag = false;
                    i++;
                }
            }
        }
        return result;
    }

    /**
     * 卸载程序 提示是否卸载程序 按钮是系统自带按钮
     */
    public static void uninstallApp(String packageName, Context context) {
        // Opens the system uninstall confirmation; the user decides there and this method does not
        // learn the outcome. No new-task flag is set, so the Context should be an Activity.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        context.startActivity(intent);
    }

    /**
     * Sets gameInfo's state from local facts: 5 when the package is installed, 3 when its apk
     * exists in getStorageDir but is not installed, 0 when neither holds. A game still in the
     * download queue gets 2 when its task state is 2 and 1 for any other task state; if the queue
     * returns no task, the state is left as it was. A null gameInfo is ignored.
     */
    public static void updateDownloadState(Context context, GameInfo gameInfo) {
        if (gameInfo != null) {
            // The file name comes from DownloadUtils for the id, the same naming
            // addAppDownloadTask uses, so downloaded market apps are found under it too.
            String apkFileName = DownloadUtils.getApkFileName(gameInfo.getId());
            if (DownloadManager.getInstance(context).isNotInQueue(gameInfo.getId())) {
                // 再看看当前已安装的列表中是否包含apk对应的期望包名
                boolean installed = DownloadHelper.isPackageInstalled(
                        gameInfo.getPackageName(), context);
                if (installed) {
                    gameInfo.setState(5);
                } else {
                    File file = new File(getStorageDir()
                            + apkFileName);
                    if (file.exists()) {// 文件存在，但程序文件未安装
                        gameInfo.setState(3);
                    } else {// 当没下载时
                        gameInfo.setState(0);
                    }
                }
            } else {
                DownloadTask downloadInfo = DownloadManager
                        .getInstance(context).getTask(gameInfo.getId());
                if (downloadInfo != null) {
                    if (downloadInfo.getState() == 2) {
                        gameInfo.setState(2);
                    } else {
                        gameInfo.setState(1);
                    }

                }
            }
        }
    }

    /**
     * 安装apk，可静默安装时在后台线程中安装
     */
    public static void installApk(Context context, String apkPath, Handler handler, String packageName) {
        Logger.debug("安装应用包路径：" + apkPath);
        // On a rooted device the install runs on a new background thread and only a toast is shown
        // here, with the handler and package name passed to PackageInstallTask; otherwise the
        // system installer screen opens as in the two-argument overload.
        if (RootChecker.isRooted()) {
            new Thread(new PackageInstallTask(context, apkPath, handler, packageName)).start();
            Toast.makeText(context, "正在后台安装", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK allows the installer to be started from a non-Activity
            // Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * 打开系统安装界面安装apk
     */
    public static void installApk(Context context, String apkPath) {
        Logger.debug("安装应用包路径：" + apkPath);
        // Always opens the system installer, with no root check and no handler.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Downloads a market app: hands it to the download service as DownloadHelper does for games,
     * keyed by its download url and saved as <appId>.apk.
     */
    public static void addAppDownloadTask(Context context, AppInfo app) {
        DownloadHelper.checkStorage(context);
        Intent i = new Intent("cn.brirovo.download.services.IDownloadServicevr");
        i.putExtra("type", 6);
        i.putExtra("url", app.getPath());
        // The saved name is derived from the app id, so updateDownloadState later finds the
        // finished file under the same name.
        i.putExtra("download_name", DownloadUtils.getApkFileName(app.getAppId()));
        i.putExtra("download_icon", app.getIconUrl());
        i.putExtra("game_id", app.getAppId());
        i.putExtra("alias", app.getName());
        i.putExtra("flag", 100);
        i.putExtra("downtype", "apk");
        context.startService(i);
    }

    /**
     * Carousel images are stretched to fill the view exactly and decoded as RGB_565, which uses
     * two bytes per pixel and has no alpha.
     */
    public static void displayShuffleImage(ImageView imageView, String url) {
        if (shuffleOptions == null) {
            shuffleOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.recommended_shuffling_default).showImageForEmptyUri(R.drawable.recommended_shuffling_default)
                    .showImageOnFail(R.drawable.recommended_shuffling_default).cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        imageLoader.displayImage(url, imageView, shuffleOptions);
    }

    /**
     * Same setup as displayShuffleImage, with the detail screenshot placeholder.
     */
    public static void displayDetailImage(ImageView imageView, String url) {
        if (detailImageOptions == null) {
            detailImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.detail_app_image_background).showImageForEmptyUri(R.drawable.detail_app_image_background)
                    .showImageOnFail(R.drawable.detail_app_image_background).cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        imageLoader.displayImage(url, imageView, detailImageOptions);
    }

    /**
     * Like displayDetailImage but with no scale type set, so the loader's default scaling applies
     * to the large screenshots.
     */
    public static void displayDetailBigImage(ImageView imageView, String url) {
        if (detailBigImageOptions == null) {
            detailBigImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.detail_app_big_image_background).showImageForEmptyUri(R.drawable.detail_app_big_image_background)
                    .showImageOnFail(R.drawable.detail_app_big_image_background).cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        imageLoader.displayImage(url, imageView, detailBigImageOptions);
    }

    /**
     * Replaces the contents with the elements of links while keeping the same list instance once
     * created; a null argument throws NullPointerException from addAll.
     */
    public static void setFirstIds(List links) {
        if (firstIds == null) {
            firstIds = new ArrayList();
        } else {
            firstIds.clear();
        }
        firstIds.addAll(links);
    }

    /**
     * The other three setters follow the same replace-in-place pattern as setFirstIds.
     */
    public static void setSecondIds(List links) {
        if (secondIds == null) {
            secondIds = new ArrayList();
        } else {
            secondIds.clear();
        }
        secondIds.addAll(links);
    }

    public static void setFirstImageUrls(List urls) {
        if (firstImageUrls == null) {
            firstImageUrls = new ArrayList();
        } else {
            firstImageUrls.clear();
        }
        firstImageUrls.addAll(urls);
    }

    public static void setSecondImageUrls(List urls) {
        if (secondImageUrls == null) {
            secondImageUrls = new ArrayList();
        } else {
            secondImageUrls.clear();
        }
        secondImageUrls.addAll(urls);
    }

    /**
     * tag 1 fills the first id and image lists, tag 2 the second, and any other tag does nothing.
     * Each entry needs "re_app_id" and "imageUrl"; the setters run only after the whole array
     * parses, so a JSONException keeps the previous lists.
     */
    public static void parseRecommend(JSONArray recommendArr, int tag) {

        List re_app_ids = new ArrayList();
        List recommend_urls = new ArrayList();
        switch (tag) {
            case 1:
                try {
                    for (int i = 0; i < recommendArr.length(); i++) {
                        JSONObject recommendObj = recommendArr.getJSONObject(i);
                        re_app_ids.add(recommendObj.getInt("re_app_id"));
                        recommend_urls.add(recommendObj.getString("imageUrl"));
                    }
                    setFirstIds(re_app_ids);
                    setFirstImageUrls(recommend_urls);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    for (int i = 0; i < recommendArr.length(); i++) {
                        JSONObject recommendObj = recommendArr.getJSONObject(i);
                        re_app_ids.add(recommendObj.getInt("re_app_id"));
                        recommend_urls.add(recommendObj.getString("imageUrl"));
                    }
                    setSecondIds(re_app_ids);
                    setSecondImageUrls(recommend_urls);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hashes the whole array with MD5 and renders the 16 digest bytes through bytesToString,
     * giving signed decimal text between 16 and 64 characters long.
     */
    public static String md5Hex(byte[] bytes) throws NoSuchAlgorithmException {

        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(bytes);
        byte[] dig = digest.digest();
        return bytesToString(dig);

    }

    /**
     * 显示没有网络连接的对话框
     */
    public static void showNoNetworkDialog(Context context) {
        // Each call creates a new dialog and overwrites networkDialog; a dialog from an earlier
        // call is not dismissed here. Touching outside does not cancel it, and key events go to
        // KeyBlockListener.
        String message = "您的手机未连接任何网络";
        String confirmText = "设置";

        networkDialog = new MessageDialog(context, message, confirmText,
                new SettingsClickListener(context), R.style.dialog);
        networkDialog.setCanceledOnTouchOutside(false);
        networkDialog.setOnKeyListener(new KeyBlockListener());
        networkDialog.show();
    }

    /**
     * 跳转到应用详情设置界面
     *
     * @param packageName 要显示设置的应用包名
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent();
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", packageName, null);
            intent.setData(uri);
        } else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
            // 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so the Context passed in should be an Activity.
        context.startActivity(intent);
    }

    /**
     * 创建桌面快捷方式
     */
    public static void createShortcut(Activity context) {
        // The "shortcut" preference is set to true before the broadcast, so isShortcutCreated
        // reports a shortcut as soon as this runs, whether or not the launcher accepts it; a
        // system setting flag is written as well.
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        SharedPreferences shared = context.getSharedPreferences(
                "qt_vr", Context.MODE_PRIVATE);
        shared.edit().putBoolean("shortcut", true).commit();
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        // A false "duplicate" extra asks the launcher not to add a second shortcut with the same
        // name.
        shortcutintent.putExtra("duplicate", false);
        // The shortcut targets the calling Activity's own class, so this must be called from the
        // Activity that the shortcut should open.
        ComponentName comp = new ComponentName(context.getPackageName(), context.getLocalClassName());
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(comp).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context,
                        R.drawable.qitu_market_logo));
        Settings.System.putInt(context.getContentResolver(), "qitu_shortcut",1);
        context.sendBroadcast(shortcutintent);
    }

    /**
     * 判断快捷方式是否已经创建
     */
    public static boolean isShortcutCreated(Context context) {
        // Reads only the local flag that createShortcut writes; the launcher is not queried.
        SharedPreferences shared = context.getSharedPreferences(
                "qt_vr", Context.MODE_PRIVATE);
        boolean result = shared.getBoolean("shortcut",
                false);
        Log.d("ShortcutLog", "result   =" + result);
        return result;
    }

    /***
     * 判断网络是否有连接
     * @param context
     * @return true为有网络，可以做网络连接, false代表无网络,不可请求网络
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 判断GPRS和WIFI的连接状况
        // A device without one of the two, such as a Wi-Fi-only one, has no NetworkInfo for it.
        NetworkInfo gprsInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprsState = gprsInfo == null ? null : gprsInfo.getState();
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
        // Mobile or Wi-Fi in CONNECTED or CONNECTING state gives true, so the result can be true
        // before a connection is usable; other network types are not checked.
        boolean flag = false;
        if ((gprsState == NetworkInfo.State.CONNECTED)
                || (gprsState == NetworkInfo.State.CONNECTING)) {
            flag = true;
        }
        if ((wifiState == NetworkInfo.State.CONNECTED)
                || (wifiState == NetworkInfo.State.CONNECTING)) {
            flag = true;
        }

        return flag;
    }

    /**
     * 判断移动网络是否连接
     */
    public static boolean isMobileNetworkConnected(Context context) {
        // A missing mobile NetworkInfo makes isConnectedOrConnecting throw NullPointerException,
        // which the catch turns into false, as it does for a null Context.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            return mobile.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
