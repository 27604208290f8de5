/*
 * A single SQLite helper for two tables, movie (id, title, icon) and apk (id, name, icon), each
 * with an autoincrement _id. getInstance builds one helper on the application context. The save
 * methods insert a row, the delete methods remove rows by id, the not-collected checks count
 * matching rows, and the list getters read rows newest first. Nothing stops the same id from being
 * saved twice; a duplicate then appears twice in the list, and a single delete removes both
 * copies.
 */
package cn.brirovo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.brirovo.vrutils.GameInfo;
import cn.brirovo.vrutils.MovieListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies and games the user has collected, kept on the device.
 */
public class CollectDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "collect.db";
	private static final int DB_VERSION_NUMBER = 1;
	private static final String MOVIE_TABLE_NAME = "movie";
	private static final String APK_TABLE_NAME = "apk";

	/**
	 * Created lazily, under the class lock, in getInstance.
	 */
	private static CollectDB instance;

	private CollectDB(Context context) {
		// A null cursor factory means the default cursor is used.
		super(context, DB_NAME, null, DB_VERSION_NUMBER);
	}

	public static synchronized CollectDB getInstance(Context context) {
		if (instance == null) {
			// The application context keeps the helper from holding an activity for the life of
			// the process.
			instance = new CollectDB(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id grows with every row, so ordering by it puts the newest collection first.
		db.execSQL("CREATE TABLE if not exists " + MOVIE_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, title TEXT, icon TEXT)");
		db.execSQL("CREATE TABLE if not exists " + APK_TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, icon TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables, so an upgrade from version 1 loses every collected
		// item.
		db.execSQL("DROP TABLE IF EXISTS " + MOVIE_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + APK_TABLE_NAME);
		onCreate(db);
	}

	public void saveMovieInfo(MovieListItem info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("title", info.getTitle());
		values.put("icon", info.getIcon());
		getWritableDatabase().insert(MOVIE_TABLE_NAME, null, values);
	}

	public void deleteMovie(int id) {
		// Removes every row with this id, so duplicates saved earlier all go at once.
		getWritableDatabase().delete(MOVIE_TABLE_NAME, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * @return true when the movie is not collected
	 */
	public boolean isMovieNotCollected(int id) {
		// For example, after saveMovieInfo with id 7, isMovieNotCollected(7) returns false until
		// deleteMovie(7) runs.
		return !contains(MOVIE_TABLE_NAME, id);
	}

	/**
	 * The collected movies (id, title, icon), newest first.
	 */
	public List getMovieInfos() {
		List list = new ArrayList();
		Cursor cursor = getReadableDatabase().query(MOVIE_TABLE_NAME, new String[] { "id", "title", "icon" },
				null, null, null, null, "_id desc");
		while (cursor.moveToNext()) {
			MovieListItem info = new MovieListItem();
			// The column indexes follow the projection above: 0 is id, 1 is title and 2 is icon.
			info.setId(cursor.getInt(0));
			info.setTitle(cursor.getString(1));
			info.setIcon(cursor.getString(2));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	public void saveApkInfo(GameInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		// The game's title is stored in the name column and read back through setName.
		values.put("name", info.getTitle());
		values.put("icon", info.getIconUrl());
		getWritableDatabase().insert(APK_TABLE_NAME, null, values);
	}

	public void deleteApk(int id) {
		getWritableDatabase().delete(APK_TABLE_NAME, "id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * @return true when the game is not collected
	 */
	public boolean isApkNotCollected(int id) {
		return !contains(APK_TABLE_NAME, id);
	}

	/**
	 * The collected games (id, name, icon), newest first.
	 */
	public List getApkInfos() {
		List list = new ArrayList();
		Cursor cursor = getReadableDatabase().query(APK_TABLE_NAME,
				new String[] { "id", "name", "icon" }, null, null, null, null, "_id desc");
		while (cursor.moveToNext()) {
			// Only id, name and icon are set; every other GameInfo field keeps its default.
			GameInfo info = new GameInfo();
			info.setId(cursor.getInt(0));
			info.setName(cursor.getString(1));
			// The URL saved through getIconUrl comes back through setIcon.
			info.setIcon(cursor.getString(2));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	private boolean contains(String table, int id) {
		// Only the id column is fetched, since the row count alone answers the question.
		Cursor cursor = getReadableDatabase().query(table, new String[] { "id" }, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		// Zero rows means not collected; any count above zero, duplicates included, means
		// collected.
		boolean found = cursor.getCount() > 0;
		cursor.close();
		return found;
	}
}
