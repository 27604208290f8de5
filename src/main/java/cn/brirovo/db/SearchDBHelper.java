/*
 * Keeps search keywords in one SQLite table. save deletes the keyword's old row and inserts it
 * again so that it gets the highest _id, getNameData returns a cursor sorted by _id descending,
 * and delete empties the table. Unlike the other helpers it is not a singleton, so each caller
 * constructs its own.
 */
package cn.brirovo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history: the keywords searched, the most recent first, each once.
 */
public class SearchDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "search.db";
	private static final int DB_VERSION_NUMBER = 1;
	private static final String TABLE_NAME = "search";

	public SearchDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION_NUMBER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops every saved keyword.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * The keywords, most recent first; column 1 is the keyword.
	 */
	public Cursor getNameData() {
		// The caller owns the returned cursor and has to close it.
		return getReadableDatabase().query(TABLE_NAME, new String[] { "_id", "name" }, null, null, null, null,
				"_id desc");
	}

	/**
	 * Saves keyword as the most recent; a keyword searched before moves to the front.
	 */
	public void save(String keyword) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting first leaves a repeated keyword with one row, whose new _id is above all the
		// others: searching a, b, a leaves rows b and then a, and a is listed first.
		db.delete(TABLE_NAME, "name = ?", new String[] { keyword });
		ContentValues values = new ContentValues();
		values.put("name", keyword);
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Empties the table tableName ("search").
	 */
	public void delete(String tableName) {
		getWritableDatabase().delete(tableName, null, null);
	}
}
