/*
 * Caches app lists in a local SQLite database with two tables that share the AppInfo columns. The
 * app table adds typeId and is filtered by tag and typeId; downloading_app adds down_size instead.
 * Every query and write first opens the writable database through the inner DatabaseHelper and
 * stores it in the shared db field, which close() later shuts. The two batch save methods build
 * one INSERT ... SELECT ... UNION statement for the whole list inside a transaction. They double
 * the single quotes in text, store image arrays as bracketed quoted strings, and store summaries
 * Base64-encoded.
 */
package cn.brirovo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.Logger;
import util.codec.base64.Base64Util;

import java.util.List;
import java.util.Map;

/**
 * 保存应用列表数据帮助类
 * 
 * 
 */
public class AppListDBHelper {

	public static final String APP_TABLE_NAME = "app";
	private final String DB_NAME = "app_list.db";
	/**
	 * Raising this value makes SQLite call onUpgrade, which drops and rebuilds only the app table.
	 */
	private final int DB_VERSION_NUMBER = 1;

	/**
	 * "appId":"应用编号",
	 */
	private final String APP_ID = "appId";
	/**
	 * "name":"名称",
	 */
	private final String NAME = "name";
	/**
	 * "packageName":"包名",
	 */
	private final String PACKAGE_NAME = "packageName";
	/**
	 * "developer":"开发者",
	 */
	private final String DEVELOPER = "developer";
	/**
	 * "iconUrl":"图标地址",
	 */
	private final String ICON_URL = "iconUrl";
	/**
	 * "score":"分数",
	 */
	public static final String SCORE = "score";
	/**
	 * "versionName":"应用版本名称",
	 */
	private final String VERSION_NAME = "versionName";
	/**
	 * "versionNumber":"应用版本号",
	 */
	private final String VERSION_NUMBER = "versionNumber";
	/**
	 * "dateTime":"更新日期",
	 */
	public static final String DATETIME = "datetime";
	/**
	 * "count":"下载量",
	 */
	public static final String COUNT = "down_count";
	/**
	 * "summary":"简介",
	 */
	private final String SUMMARY = "summary";
	/**
	 * "recommend":"推荐",
	 */
	private final String RECOMMEND = "recommend";
	/**
	 * "path":"下载地址",
	 */
	private final String PATH = "path";
	/**
	 * "size":"应用大小",
	 */
	private final String SIZE = "size";
	/**
	 * "imagePath":"图标地址",
	 */
	private final String IMAGE_PATH = "imagePath";
	/**
	 * "bigImagePath":"大图地址",
	 */
	private final String BIG_IMAGE_PATH = "bigImagePath";
	/**
	 * tag
	 */
	private final String TAG = "tag";
	public static final String DOWNLOADING_TABLE_NAME = "downloading_app";// 软件从列表下载时间保存
	/**
	 * Only the app table has this column. save fills it from its typeId argument, and deleteType
	 * and getAppData filter on it unless they are given -1.
	 */
	private final String TYPE_ID = "typeId";

	private DatabaseHelper openHelper;
	Context context;
	/**
	 * Replaced by each query and write, and closed by close(); it stays null until the first of
	 * them runs.
	 */
	private SQLiteDatabase db;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AppListDBHelper(Context context) {
		this.context = context;
		// Creating the helper opens nothing; the database file is created or upgraded on the first
		// getWritableDatabase call.
		openHelper = new DatabaseHelper(context, null, null, DB_VERSION_NUMBER);
	}

	/**
	 * 获取图片数据
	 * 
	 * @param imagePaths
	 * @return
	 */
	private String getImageArray(String[] imagePaths) {

		// imagePaths must not be null, because its length is read first; an empty array gives [].
		if (imagePaths.length == 0) {
			return "[]";
		}

		StringBuffer stringArray = new StringBuffer("[");

		for (int i = 0; i < imagePaths.length; i++) {
			stringArray.append("\"" + imagePaths[i] + "\",");
		}
		// Cuts off the comma the loop leaves at the end: for {"a.png","b.png"} the buffer holds
		// ["a.png","b.png", and the method returns ["a.png","b.png"].
		return stringArray.substring(0, stringArray.length() - 1) + "]";
	}

	/**
	 * 转义SQL字符串中的单引号
	 * 
	 * @param value
	 * @return
	 */
	private String escape(String value) {
		// Doubling quotes turns O'Neil into O''Neil inside a quoted SQL literal. A null passes
		// through, and the string concatenation in the save methods then writes it as the text
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	// 调用SQLiteOpenHelper的构造函数
	// 这个函数需要四个参数：上下文环境（例如：一个Activity），数据库名字，一个可选的游标工厂（通常是Null），一个整数代表正在使用的数据库模型版本
	class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Always opens DB_NAME at DB_VERSION_NUMBER with no cursor factory; the name, factory and
		 * version arguments are ignored.
		 */
		public DatabaseHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, DB_NAME, null, DB_VERSION_NUMBER);
		}

		// 重载onCreate()
		// 当数据库第一次被创建时，onCreate()会被调用，在这个方法中，我们可以创建数据库表，并且填充一些初始化数据，重载这个方法
		@Override
		public void onCreate(SQLiteDatabase db) {

			try {
				// Both statements use if not exists, so when onUpgrade runs onCreate again an
				// existing downloading_app table is kept as it is.
				String databaseCreate = "CREATE TABLE if not exists " + APP_TABLE_NAME // 应用缓存
						+ " (" + APP_ID
						+ " INTEGER, "
						+
						NAME + " TEXT, " + PACKAGE_NAME + " TEXT, "
						+ DEVELOPER + " TEXT, " + ICON_URL + " TEXT, " + SCORE
						+ " FLOAT, " + VERSION_NAME + " TEXT, "
						+ VERSION_NUMBER + " INTEGER, "
						+ DATETIME + " TEXT, " + COUNT + " INTEGER, " + SUMMARY
						+ " TEXT, " + RECOMMEND + " INTEGER, " + PATH
						+ " TEXT, " + SIZE + " INTEGER, " + IMAGE_PATH
						+ " TEXT," // 字符串数组，
						+ BIG_IMAGE_PATH + " TEXT," // 字符串数组，
						+ TAG + " INTEGER," + TYPE_ID + " INTEGER)";

				db.execSQL(databaseCreate);

				String createDownloading = "CREATE TABLE if not exists "
						+ DOWNLOADING_TABLE_NAME
						+ " (" + APP_ID
						+ " INTEGER, "
						+ NAME 
						+ " TEXT, " 
						+ PACKAGE_NAME + " TEXT, "
						+ DEVELOPER + " TEXT, " 
						+ ICON_URL + " TEXT, " 
						+ SCORE+ " FLOAT, " 
						+ VERSION_NAME + " TEXT, "
						+ VERSION_NUMBER + " INTEGER, "
						+ DATETIME + " TEXT, " 
						+ COUNT + " INTEGER, " 
						+ SUMMARY+ " TEXT, " 
						+ RECOMMEND + " INTEGER, " 
						+ PATH + " TEXT, " 
						+ SIZE + " INTEGER, " 
						+ IMAGE_PATH+ " TEXT,"
						+ BIG_IMAGE_PATH + " TEXT,"
						+ TAG + " INTEGER," 
						+ "down_size"
						+" INTEGER)";
				db.execSQL(createDownloading);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 重载onUpgrade
		// 当数据库需要升级的时候，Android系统会主动的调用这个方法
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the app table is dropped, so a version change discards cached listings while
			// downloading_app rows remain.
			try {
				db.execSQL("DROP TABLE IF EXISTS " + APP_TABLE_NAME);
				onCreate(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// db is null when no query or write has run yet, and then there is nothing to close.
		if (db != null) {
			db.close();
		}
	}

	public void delete(String tableName) {
		Logger.info("删除表：" + tableName);
		// tableName is placed into the SQL as given, so it must be one of the table name
		// constants; every row is removed but the table stays.
		db = openHelper.getWritableDatabase();
		db.execSQL("delete from " + tableName);
	}

	public void deleteType(int tagId, int typeId) {
		// A typeId of -1 means any type, and only the tag filter applies. For tagId 3 and typeId 7
		// the statement is delete from app where tag=3 and typeId=7.
		String where = "";
		if (typeId != -1) {
			where += " and " + TYPE_ID + "=" + typeId;
		}
		try {
			db = openHelper.getWritableDatabase();
			String sql = "delete from " + APP_TABLE_NAME + " where " + TAG
					+ "=" + tagId + where;
			Log.d("AppListDB", sql);
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询应用列表信息
	 * 
	 * @param orderType
	 * @return
	 */
	public Cursor getAppData(int tag, String orderType, int recommendedOnly,
			int typeId) {
		String where = "";
		String limit = "";
		// Recommended-only mode adds recommend=1 and prepares a limit of six rows, but the limit
		// is appended only when orderType is not null.
		if (recommendedOnly == 1) {
			where += " and " + RECOMMEND + "=1";
			limit = " limit 6";
		}
		if (typeId != -1) {
			where += " and " + TYPE_ID + "=" + typeId;
		}
		db = openHelper.getWritableDatabase();
		String sql;
		// orderType is placed after order by and sorted descending. For tag 2, orderType score,
		// recommendedOnly 1 and typeId -1 the query is select * from app where tag=2 and
		// recommend=1 order by score desc limit 6.
		if (orderType == null) {
			sql = "select * from " + APP_TABLE_NAME + " where " + TAG + "="
					+ tag + where;
		} else {
			sql = "select * from " + APP_TABLE_NAME + " where " + TAG + "="
					+ tag + where + " order by " + orderType + " desc" + limit;
		}
		Log.d("AppListDB", sql);
		// The caller owns the returned cursor and must close it.
		return db.rawQuery(sql, null);
	}

	/**
	 * 查询指定的应用信息
	 * 
	 * @param packageName
	 * @return
	 */
	public Cursor getSingleAppInfo(String packageName, String fullPath) {

		Cursor cursor = null;

		// packageName is checked before fullPath. When both are null no query runs and null is
		// returned, so callers must check for null before reading the cursor.
		if (packageName != null) {
			String sql = "select * from " + APP_TABLE_NAME + " where "
					+ PACKAGE_NAME + " = ?";

			db = openHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[] { packageName });
			Logger.debug(sql + "----" + cursor.getCount());

		} else if (fullPath != null) {

			String sql = "select * from " + APP_TABLE_NAME + " where " + PATH
					+ " = ?";
			db = openHelper.getWritableDatabase();

			Logger.debug(sql);

			cursor = db.rawQuery(sql, new String[] { fullPath });
		}

		return cursor;

	}

	/**
	 * 查询正在下载的应用信息
	 * @return
	 */
	public Cursor queryDownloading(){
		// Returns every downloading_app row, with no filter and no ordering.
		db = openHelper.getWritableDatabase();
		String sql="select * from "+DOWNLOADING_TABLE_NAME;
		return db.rawQuery(sql, null);
	}
	/**
	 * 缓存应用列表信息（多条数据）
	 * 
	 * @param appInfos
	 *            应用
	 * @param typeId 应用分类搜索需要
	 */
	public void save(List appInfos, int typeId) {

		// A null or empty list returns before the database is opened.
		if (appInfos == null || appInfos.size() <= 0) {
			return;
		}

		StringBuffer insertSql = new StringBuffer();
		// The column order here must match the order of the values appended for each row below.
		insertSql
				.append("insert into "
						+ APP_TABLE_NAME
						+ "("
						+ APP_ID
						+ "," 
						+ NAME 
						+ ","
						+ PACKAGE_NAME 
						+ "," 
						+ DEVELOPER 
						+ "," 
						+ ICON_URL 
						+ "," 
						+ SCORE 
						+ "," 
						+ VERSION_NAME + ","
						+ VERSION_NUMBER 
						+ "," 
						+ DATETIME 
						+ "," 
						+ COUNT
						+ "," 
						+ SUMMARY 
						+ "," 
						+ RECOMMEND 
						+ "," 
						+ PATH + "," 
						+ SIZE
						+ ",imagePath,bigImagePath," + TAG
						+ "," + TYPE_ID + ") ");
		db = openHelper.getWritableDatabase();
		// The commit happens only if setTransactionSuccessful is reached. Any exception is
		// printed, and endTransaction then rolls back, so a batch is stored whole or not at all.
		db.beginTransaction();
		try {
			try {

				for (int i = 0; i < appInfos.size(); i++) {

					AppInfo info = (AppInfo) appInfos.get(i);

					// Each app adds select 'v1','v2',... union. Every value except typeId is
					// quoted, numbers included, and SQLite column affinity stores the numbers as
					// numbers. The summary is Base64-encoded instead of escaped, which needs no
					// quote doubling. Because union drops identical rows, duplicate apps in the
					// list are stored once.
					insertSql.append("select '" + info.getAppId() + "','"
							+ escape(info.getName()) + "','" + escape(info.getPackageName())
							+ "','" + escape(info.getDeveloper()) + "','"
							+ escape(info.getIconUrl()) + "','" 
							+ info.getScore() + "','"
							+ escape(info.getVersionName()) + "','"
							+ info.getVersionNumber() + "','"
							+ escape(info.getDatetime()) + "','" 
							+ info.getCount() + "','"
							+ Base64Util.encode(info.getSummary()) + "','" 
							+ info.getRecommend() + "','"
							+ escape(info.getPath()) + "','" + info.getSize()
							+ "','" + escape(getImageArray(info.getImagePath()))
							+ "','"
							+ escape(getImageArray(info.getBigImagePath())) + "','"
							+ info.getTag() + "'," + typeId + " union ");// typeId
				}

				// Cuts the statement at its last union, which is the one after the final row. For
				// two apps the result is insert into app(...) select ... union select ... .
				int lastIndexOf = insertSql.lastIndexOf("union");

				String sql = insertSql.substring(0, lastIndexOf);

				db.execSQL(sql);
				db.setTransactionSuccessful(); // 设置成功标志
				Logger.warn("执行插入数据库" + appInfos.size() + "条数据");

			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			db.endTransaction(); // 事务提交，如果上面插入失败就回滚
		}

	}
	
	/**
	 * 保存从应用列表中下载的应用
	 * @param appInfos
	 */
	public void saveDownloadingInfo(List appInfos) {

		// Same batch scheme as save, but it writes into downloading_app and ends each row with the
		// app's down_size in place of a typeId.
		if (appInfos == null || appInfos.size() <= 0) {
			return;
		}

		StringBuffer insertSql = new StringBuffer();
		insertSql
				.append("insert into "
						+ DOWNLOADING_TABLE_NAME
						+ "("
						+ APP_ID
						+ "," 
						+ NAME 
						+ ","
						+ PACKAGE_NAME 
						+ "," 
						+ DEVELOPER 
						+ "," 
						+ ICON_URL 
						+ "," 
						+ SCORE 
						+ "," 
						+ VERSION_NAME + ","
						+ VERSION_NUMBER 
						+ "," 
						+ DATETIME 
						+ "," 
						+ COUNT
						+ "," 
						+ SUMMARY 
						+ "," 
						+ RECOMMEND 
						+ "," 
						+ PATH + "," 
						+ SIZE
						+ ",imagePath,bigImagePath," + TAG +"," 
						+ "down_size"
						+ ") ");
		db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			try {

				for (int i = 0; i < appInfos.size(); i++) {

					AppInfo info = (AppInfo) appInfos.get(i);

					insertSql.append("select '" + info.getAppId() + "','"
							+ escape(info.getName()) + "','" + escape(info.getPackageName())
							+ "','" + escape(info.getDeveloper()) + "','"
							+ escape(info.getIconUrl()) + "','" 
							+ info.getScore() + "','"
							+ escape(info.getVersionName()) + "','"
							+ info.getVersionNumber() + "','"
							+ escape(info.getDatetime()) + "','" 
							+ info.getCount() + "','"
							+ Base64Util.encode(info.getSummary()) + "','" 
							+ info.getRecommend() + "','"
							+ escape(info.getPath()) + "','" + info.getSize()
							+ "','" + escape(getImageArray(info.getImagePath()))
							+ "','"
							+ escape(getImageArray(info.getBigImagePath())) + "','"
							+ info.getTag() + "'," + info.down_size + " union ");
				}

				int lastIndexOf = insertSql.lastIndexOf("union");

				String sql = insertSql.substring(0, lastIndexOf);

				db.execSQL(sql);
				db.setTransactionSuccessful(); // 设置成功标志
				Logger.warn("执行插入数据库" + appInfos.size() + "条数据");

			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			db.endTransaction(); // 事务提交，如果上面插入失败就回滚
		}

	}

	public void update(String tableName, Map params) {

		db = openHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			db.setTransactionSuccessful(); // 设置成功标志
		} finally {

			db.endTransaction(); // 事务提交，如果上面插入失败就回滚

		}
	}

}
