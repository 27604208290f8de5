/*
 * Stores download tasks in one SQLite table keyed by the unique url, through a single shared
 * helper. Every read goes through query, which turns rows into DownloadTask objects sorted by _id,
 * so the lookups differ only in their where clause. Writes are either whole-task upserts from
 * addTask or single-column updates from updateByUrl, which lets the worker save progress without
 * rewriting the row.
 */
package cn.brirovo.download.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The download list, kept in SQLite so that it outlives the process. The screens read it; the
 * download worker adds tasks and keeps their state (column downloadState: 1 downloading or
 * waiting, 2 paused, 3 finished) and progress in step. A finished task stays until it is removed,
 * but no longer counts as part of the list.
 */
public class DownloadManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION_NUMBER = 1;
    private static final String TABLE_NAME = "download_task";
    /**
     * query reads each column by its position in this array (index 8 is downloadState), so a new
     * column goes at the end, or the indexes in query have to shift with it.
     */
    private static final String[] COLUMNS = { "url", "gameId", "name", "icon", "fileName", "fileSize",
            "downType", "flag", "downloadState", "progress", "downloadedSize", "totalSize", "segment" };

    private static DownloadManager instance;

    private DownloadManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION_NUMBER);
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows with every row, so ordering by it keeps the order in which tasks were added.
        db.execSQL("CREATE TABLE if not exists " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT UNIQUE, gameId INTEGER, name TEXT,"
                + " icon TEXT, fileName TEXT, fileSize TEXT, downType TEXT, flag INTEGER,"
                + " downloadState INTEGER, progress INTEGER, downloadedSize INTEGER, totalSize INTEGER,"
                + " segment INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every task, finished or not, and builds the table again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * The task of this url, finished or not; null when there is none.
     */
    public DownloadTask getTask(String url) {
        List list = query("url = ?", new String[] { url });
        // url is unique, so the list holds at most one task.
        return list.isEmpty() ? null : (DownloadTask) list.get(0);
    }

    /**
     * The game (apk) task of this game id, finished or not; null when there is none.
     */
    public DownloadTask getTask(int gameId) {
        // Two apk rows with different urls can share a game id; the one added first wins because
        // query sorts by _id.
        List list = query("gameId = ? and downType = 'apk'", new String[] { String.valueOf(gameId) });
        return list.isEmpty() ? null : (DownloadTask) list.get(0);
    }

    /**
     * The tasks of the download list (all but the finished ones) in the order they were added:
     * "all" for every kind, or one down type, "apk" or "m3u8".
     */
    public List<DownloadTask> getTasks(String downType) {
        if ("all".equals(downType)) {
            // args is null because this selection has no placeholder.
            return query("downloadState <> 3", null);
        }
        return query("downloadState <> 3 and downType = ?", new String[] { downType });
    }

    /**
     * The finished tasks of one down type, "apk" or "m3u8".
     */
    public List<DownloadTask> getFinishedTasks(String downType) {
        return query("downloadState = 3 and downType = ?", new String[] { downType });
    }

    /**
     * Adds the task, or replaces the one with the same url.
     */
    public void addTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("url", task.getUrl());
        values.put("gameId", task.getId());
        values.put("name", task.getName());
        values.put("icon", task.getIconUrl());
        values.put("fileName", task.getFileName());
        values.put("fileSize", task.getFileSizeText());
        values.put("downType", task.getDownType());
        values.put("flag", task.getType());
        values.put("downloadState", task.getState());
        values.put("progress", task.getProgress());
        values.put("downloadedSize", task.getDownloadedSize());
        values.put("totalSize", task.getTotalSize());
        values.put("segment", task.getSegment());
        // REPLACE deletes the old row and inserts a new one, so a re-added task gets a fresh _id
        // and moves to the end of the added order.
        getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * True when the download list holds no task for this url (none, or only a finished one).
     * Callers go on to getTask only when this is false.
     */
    public boolean isTaskAbsent(String url) {
        DownloadTask task = getTask(url);
        // A paused task (state 2) gives false; no row or a state-3 row gives true.
        return task == null || task.getState() == 3;
    }

    /**
     * isTaskAbsent by game id: true when the download list holds no task for this game.
     */
    public boolean isNotInQueue(int gameId) {
        DownloadTask task = getTask(gameId);
        return task == null || task.getState() == 3;
    }

    /**
     * True when the task of this url has finished downloading.
     */
    public boolean isFinished(String url) {
        DownloadTask task = getTask(url);
        return task != null && task.getState() == 3;
    }

    /**
     * Marks the task of this url finished: its file is complete.
     */
    public void setFinished(String url) {
        // progress is written before state, so a reader that sees state 3 also sees 100.
        updateByUrl("progress", 100, url);
        updateByUrl("downloadState", 3, url);
    }

    public void removeTask(String url) {
        // A url with no row changes nothing.
        getWritableDatabase().delete(TABLE_NAME, "url = ?", new String[] { url });
    }

    /**
     * Sets one column (one of the task's number columns) of the task of this url.
     */
    public void updateByUrl(String column, long value, String url) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // value is a long, so states, percents and byte counts all fit; a url with no row updates
        // nothing.
        getWritableDatabase().update(TABLE_NAME, values, "url = ?", new String[] { url });
    }

    private List<DownloadTask> query(String selection, String[] args) {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        // Sorting by _id gives the order in which tasks were added, or last replaced by addTask.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, COLUMNS, selection, args, null, null, "_id");
        while (cursor.moveToNext()) {
            DownloadTask task = new DownloadTask();
            task.setUrl(cursor.getString(0));
            task.setId(cursor.getInt(1));
            task.setName(cursor.getString(2));
            task.setIcon(cursor.getString(3));
            task.setFileName(cursor.getString(4));
            task.setFileSize(cursor.getString(5));
            task.setDownType(cursor.getString(6));
            task.setType(cursor.getInt(7));
            task.setState(cursor.getInt(8));
            task.setProgress(cursor.getInt(9));
            task.setDownloadedSize(cursor.getLong(10));
            task.setTotalSize(cursor.getLong(11));
            task.setSegment(cursor.getInt(12));
            list.add(task);
        }
        cursor.close();
        return list;
    }
}
