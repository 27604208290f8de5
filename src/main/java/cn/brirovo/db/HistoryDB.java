/*
 * Keeps the play history in one SQLite table through a single shared helper. getInstance builds it
 * once, the two saveMovieInfo overloads turn either movie type into the same insert, and
 * getMovieInfos reads the rows back as MovieListItem objects ordered by _id. save never looks for
 * an earlier row, so the one-row-per-movie rule holds only while callers run deleteMovie first.
 */
package cn.brirovo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.brirovo.vrutils.LocalMovieInfo;
import cn.brirovo.vrutils.MovieListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies the user has played, online or downloaded. Callers delete a movie before saving it
 * again, so each movie has one row and the last played comes first.
 */
public class HistoryDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "history.db";
	private static final int DB_VERSION_NUMBER = 1;
	private static final String TABLE_NAME = "history";

	/**
	 * The one shared helper, so every caller writes through the same SQLiteOpenHelper and the
	 * database it opens.
	 */
	private static HistoryDB instance;

	private HistoryDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION_NUMBER);
	}

	public static synchronized HistoryDB getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, because the instance lives
			// as long as the process.
			instance = new HistoryDB(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id grows with every row, so ordering by it puts the last played first.
		db.execSQL("CREATE TABLE if not exists " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, title TEXT, icon TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the whole history and builds the empty table again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void deleteMovie(int id) {
		// Removes every row of this movie id; an id with no rows changes nothing.
		getWritableDatabase().delete(TABLE_NAME, "id = ?", new String[] { String.valueOf(id) });
	}

	public void saveMovieInfo(MovieListItem info) {
		save(info.getId(), info.getTitle(), info.getIcon());
	}

	public void saveMovieInfo(LocalMovieInfo info) {
		save(info.getId(), info.getTitle(), info.getIconUrl());
	}

	/**
	 * The played movies (id, title, icon), the last played first.
	 */
	public List getMovieInfos() {
		// Holds MovieListItem objects only, whichever of the two types was saved.
		List list = new ArrayList();
		Cursor cursor = getReadableDatabase().query(TABLE_NAME, new String[] { "id", "title", "icon" },
				null, null, null, null, "_id desc");
		while (cursor.moveToNext()) {
			MovieListItem info = new MovieListItem();
			info.setId(cursor.getInt(0));
			info.setTitle(cursor.getString(1));
			info.setIcon(cursor.getString(2));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/**
	 * Inserts only, so a movie saved twice without deleteMovie in between shows up twice in
	 * getMovieInfos.
	 */
	private void save(int id, String title, String icon) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("title", title);
		values.put("icon", icon);
		getWritableDatabase().insert(TABLE_NAME, null, values);
	}
}
