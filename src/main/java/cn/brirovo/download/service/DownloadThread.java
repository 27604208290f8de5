/*
 * Runs downloads on a background thread and takes its state from DownloadManager rather than
 * memory: nextTask picks the first stored task in state 1, downloadApk or downloadMovie transfers
 * it, and the loop repeats until none is left. The service's calls are synchronized with nextTask
 * and fail. They change the table and raise the volatile stopCurrent flag, which copy checks
 * before each read. A stopped transfer returns quietly and the run moves on, while any exception
 * pauses the task through fail. A finished file is renamed from its partial name and the task is
 * set to state 3.
 */
package cn.brirovo.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.vrutils.MovieInfo;
import cn.brirovo.vrutils.VrUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download worker of DownloadService. It runs the tasks of the download list one at a time,
 * in the order they were added, while the others wait: a game as one file, "<id>.apk" ("<id>.apk
 * .download" while running, resumed with a Range request), a movie as the segments of its playlist
 * joined into "<title>.qtts" ("<title>.tsing" while running). It keeps DownloadManager in step and
 * tells the screens by broadcast: 0 progress, 1 complete, 3 paused, 5 resumed, 6 started, 8
 * waiting, 9 failed.
 */
public class DownloadThread extends Thread {

    /**
     * Every broadcast carries this action; intent fills in the extras.
     */
    private static final String ACTION = "cn.brirovo.download.activities.DownloadActivityvr";
    /**
     * Connect and read timeouts of 15 s each, so a stalled server raises an exception and fail
     * pauses the task.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Milliseconds between progress saves and broadcasts in copy.
     */
    private static final long TICK = 500;

    private final Service service;
    private final DownloadManager manager;

    /**
     * True from the start of a run until the list has no task left to download.
     */
    private volatile boolean running = false;
    /**
     * Url of the task being transferred, null between tasks.
     */
    private volatile String currentUrl;
    /**
     * Set when the current task is paused or cancelled; the transfer stops at its next read.
     */
    private volatile boolean stopCurrent;
    /**
     * Segment urls of the movies added in this process, by task url.
     */
    private final Map<String, List> segments = new HashMap<String, List>();
    /**
     * The segment being fetched and the segment count of the current movie; 0 count for a game.
     */
    private int segmentIndex, segmentCount;

    public DownloadThread(Service service) {
        super("DownloadThread");
        this.service = service;
        this.manager = DownloadManager.getInstance(service);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Announces the download list (type 8 for each task, so that a screen that has just opened
     * lists them) and starts working through it.
     */
    public synchronized void startDownloading() {
        announce();
        wake();
    }

    /**
     * Announces the download list again while the worker runs, or starts it.
     */
    public synchronized void continueDownload() {
        // While a run loops, wake would do nothing, so only the announcement is needed.
        if (running) {
            announce();
        } else {
            startDownloading();
        }
    }

    /**
     * Pauses the task of this url (service type 3): state 2, and the transfer stops if it is the
     * current one. flag and gameId stand in for the task's own when the list has none.
     */
    public synchronized void pauseTask(String url, int flag, int gameId, String downtype) {
        // A task missing from the list is built from the arguments only so that the pause
        // broadcast carries its url, id and flag; nothing is stored.
        DownloadTask task = manager.getTask(url);
        if (task == null) {
            task = new DownloadTask();
            task.setUrl(url);
            task.setId(gameId);
            task.setType(flag);
            task.setDownType(downtype);
        } else if (task.getState() != 3) {
            manager.updateByUrl("downloadState", 2, url);
        }
        // copy ends at its next read, and the run then skips this task because its state is no
        // longer 1.
        if (url.equals(currentUrl)) {
            stopCurrent = true;
        }
        service.sendBroadcast(intent(3, task));
    }

    /**
     * Cancels the task of this url (service type 4): stops it if it is the current one, deletes
     * its partial file and takes it off the list.
     */
    public synchronized void cancelTask(String url, String downtype, int gameId) {
        DownloadTask task = manager.getTask(url);
        if (url.equals(currentUrl)) {
            stopCurrent = true;
        }
        if (task != null) {
            // The partial file is removed and any finished file is left.
            partialFile(task).delete();
        } else if (!"m3u8".equals(downtype) && gameId != 0) {
            new File(AppUtils.getStorageDir() + DownloadUtils.getApkFileName(gameId) + ".download").delete();
        }
        // Updates that the stopping transfer makes afterwards find no row and change nothing.
        manager.removeTask(url);
        segments.remove(url);
    }

    /**
     * Resumes a paused task (service type 5; the service has set its state to 1 already): it is
     * announced as resumed, and as waiting if another task is under way.
     */
    public synchronized void resumeTask(String url, int flag, int gameId) {
        DownloadTask task = manager.getTask(url);
        if (task == null) {
            // No broadcast for a url with no task.
            return;
        }
        service.sendBroadcast(intent(5, task));
        // Announced as waiting only when another task holds the worker; otherwise the run picks it
        // up next.
        if (currentUrl != null && !url.equals(currentUrl)) {
            service.sendBroadcast(intent(8, task));
        }
        // While a run loops this does nothing, and that run finds the task once its state is 1.
        wake();
    }

    /**
     * Adds a movie (service type 6, flag 102), whose segment urls the MovieInfo carries. A task
     * that the movie detail screen has registered for the same url keeps its progress.
     */
    public synchronized void addMovieTask(MovieInfo movie, int state) {
        DownloadTask task = new DownloadTask();
        task.setUrl(movie.getUrl());
        task.setId(movie.getId());
        task.setName(movie.getTitle());
        task.setIcon(movie.getIconUrl());
        task.setFileName(movie.getTitle() + ".qtts");
        task.setFileSize(movie.getFileSize());
        task.setDownType("m3u8");
        task.setType(102);
        task.setState(state);
        // A finished old task gives no progress: segment stays 0, so downloadMovie starts over and
        // deletes the old partial file.
        DownloadTask old = manager.getTask(movie.getUrl());
        if (old != null && old.getState() != 3) {
            task.setProgress(old.getProgress());
            task.setSegment(old.getSegment());
        }
        // Without a url list, the segments are read from the playlist when the movie's turn comes.
        if (movie.getUrlList() != null) {
            segments.put(movie.getUrl(), movie.getUrlList());
        }
        enqueue(task);
    }

    /**
     * True when the download list holds a task for this url, in the given state (-1: any).
     */
    public boolean containsTask(String url, int state) {
        DownloadTask task = manager.getTask(url);
        // Finished tasks count as absent, as in DownloadManager.isTaskAbsent: a paused task
        // matches state -1 and 2 but not 1.
        return task != null && task.getState() != 3 && (state == -1 || task.getState() == state);
    }

    /**
     * Adds a game or app (service type 6). name is the file name ("<id>.apk"); alias, when given,
     * the name shown. filetime is not kept.
     */
    public synchronized void addDownload(String url, String name, String icon, int progress, int downloadedSize,
            int gameId, int state, int flag, String filetime, String alias, String filesize, String downtype) {
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setName(alias != null ? alias : name);
        task.setFileName(name);
        task.setIcon(icon);
        task.setProgress(progress);
        // Only recorded; downloadApk resumes from the real length of the partial file.
        task.setDownloadedSize(downloadedSize);
        task.setId(gameId);
        task.setState(state);
        task.setType(flag);
        task.setFileSize(filesize);
        task.setDownType(downtype);
        // The row for this url is replaced, so adding it again resets totalSize to 0 and progress
        // to the value given here.
        enqueue(task);
    }

    /**
     * Sets the download state of the task of this game.
     */
    public void updateGameState(int gameId, int state) {
        DownloadTask task = manager.getTask(gameId);
        if (task != null) {
            // Only the stored state changes; a transfer under way goes on, because stopCurrent is
            // left alone.
            manager.updateByUrl("downloadState", state, task.getUrl());
        }
    }

    /**
     * Pauses every task of the list (service types 7 and 10; the service tells the screens).
     */
    public synchronized void pauseAll() {
        for (DownloadTask task : manager.getTasks("all")) {
            // Only state-1 tasks change, since getTasks("all") already leaves out finished ones
            // and paused ones stay paused.
            if (task.getState() == 1) {
                manager.updateByUrl("downloadState", 2, task.getUrl());
            }
        }
        if (currentUrl != null) {
            // Once the live transfer stops, nextTask finds no task in state 1 and the run ends.
            stopCurrent = true;
        }
    }

    @Override
    public void run() {
        DownloadTask task;
        // A task that throws is paused by fail, so nextTask does not pick it again and the loop
        // cannot spin on it.
        while ((task = nextTask()) != null) {
            try {
                if ("m3u8".equals(task.getDownType())) {
                    downloadMovie(task);
                } else {
                    downloadApk(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
                fail(task);
            }
        }
    }

    /**
     * The first task of the list in state 1, now the current one; null, and the run ends, when
     * there is none.
     */
    private synchronized DownloadTask nextTask() {
        currentUrl = null;
        // Cleared first so that a stop meant for the previous task does not end the next one.
        stopCurrent = false;
        for (DownloadTask task : manager.getTasks("all")) {
            if (task.getState() == 1) {
                currentUrl = task.getUrl();
                return task;
            }
        }
        // Cleared under the same lock as wake, so a task enqueued after this starts a fresh run.
        running = false;
        return null;
    }

    /**
     * Starts a run unless one is under way. A Thread starts only once, so a later run goes on a
     * new thread.
     */
    private void wake() {
        if (!running) {
            running = true;
            if (getState() == State.NEW) {
                start();
            } else {
                // Later runs wrap this object as a Runnable in a new thread, so they share its
                // fields; running makes sure only one runs at a time.
                new Thread(this, getName()).start();
            }
        }
    }

    private void enqueue(DownloadTask task) {
        manager.addTask(task);
        service.sendBroadcast(intent(6, task));
        // A new task is announced as waiting only if another task is being transferred now.
        if (currentUrl != null && !task.getUrl().equals(currentUrl)) {
            service.sendBroadcast(intent(8, task));
        }
        wake();
    }

    private void announce() {
        for (DownloadTask task : manager.getTasks("all")) {
            service.sendBroadcast(intent(8, task));
        }
    }

    private void downloadApk(DownloadTask task) throws IOException {
        String dir = AppUtils.getStorageDir();
        File temp = partialFile(task);
        // The Range request resumes from the length on disk, not from the stored downloadedSize:
        // 1000000 bytes on disk asks for bytes=1000000-.
        long done = temp.exists() ? temp.length() : 0;
        HttpURLConnection conn = open(task.getUrl());
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int code = conn.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            // The server sends the whole file, so the partial one starts over.
            done = 0;
        } else if (code != HttpURLConnection.HTTP_PARTIAL) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " for " + task.getUrl());
        }
        long length = contentLength(conn);
        // After a 206 the Content-Length is only what is left, so the bytes already there are
        // added: 1000000 done and 4000000 sent give 5000000. An unknown length leaves total at -1
        // and totalSize unsaved.
        long total = length < 0 ? -1 : done + length;
        if (total >= 0) {
            manager.updateByUrl("totalSize", total, task.getUrl());
        }
        // Tells copy and progress this is a game: percent of the file, with downloadedSize saved
        // on each tick.
        segmentCount = 0;
        InputStream in = conn.getInputStream();
        // Appends only when resuming; after a 200 the partial file is written again from its
        // start.
        OutputStream out = new FileOutputStream(temp, done > 0);
        try {
            // base is 0 because a game is one file; done comes back as the bytes now in the
            // partial file.
            done = copy(task, in, out, 0, done, total);
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        // Saved before the stop check, so a paused game records the bytes it kept.
        manager.updateByUrl("downloadedSize", done, task.getUrl());
        if (stopCurrent) {
            return;
        }
        if (total >= 0 && done < total) {
            // With a known size, a stream that ends early is an error: fail pauses the task and
            // the partial file stays for a later resume.
            throw new IOException("Download ended at " + done + " of " + total + " bytes: " + task.getUrl());
        }
        File file = new File(dir + task.getFileName());
        // An older file of the same name goes before the partial one takes its place.
        file.delete();
        if (!temp.renameTo(file)) {
            throw new IOException("Cannot rename " + temp);
        }
        finish(task);
        // With auto-install on (the settings screen's default), the APK asks to be installed.
        if (service.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("autoInstall", true)) {
            AppUtils.installApk(service, file.getPath());
        }
    }

    private void downloadMovie(DownloadTask task) throws IOException {
        String url = task.getUrl();
        List urls = segments.get(url);
        if (urls == null) {
            // After a restart the segment list is read again from the playlist.
            urls = VrUtils.parsePlaylist(url);
            if (urls == null || urls.isEmpty()) {
                throw new IOException("No playlist at " + url);
            }
            segments.put(url, urls);
        }
        File temp = partialFile(task);
        int index = task.getSegment();
        if (index == 0) {
            // A fresh start drops what an earlier, cancelled run may have left.
            temp.delete();
        }
        segmentCount = urls.size();
        // Appends, so whole segments already written stay, and the loop starts at the stored
        // segment index.
        OutputStream out = new FileOutputStream(temp, true);
        try {
            for (; index < urls.size(); index++) {
                // progress reads segmentIndex to turn the percent of one segment into the percent
                // of the movie.
                segmentIndex = index;
                HttpURLConnection conn = open((String) urls.get(index));
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    throw new IOException("HTTP " + code + " for " + urls.get(index));
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                InputStream in = conn.getInputStream();
                try {
                    // base is the bytes of the finished segments, so the bytes-done broadcast
                    // covers the whole movie, while done starts at 0 for each segment.
                    copy(task, in, buffer, temp.length(), 0, contentLength(conn));
                } finally {
                    in.close();
                    conn.disconnect();
                }
                if (stopCurrent) {
                    // The buffered segment is dropped and the stored segment keeps the last whole
                    // one: if the stop comes while index 3 is fetched, segment stays 3 and the
                    // next run fetches index 3 again.
                    return;
                }
                // Only whole segments go into the file, so a paused movie goes on at the next one;
                // the screens hear of each one.
                buffer.writeTo(out);
                out.flush();
                manager.updateByUrl("segment", index + 1, url);
                // Percent of whole segments, by integer division: with 8 segments, after index 2
                // it is 3*100/8 = 37.
                manager.updateByUrl("progress", (index + 1) * 100 / urls.size(), url);
                // Speed is 0 here, and the total is the task's size text, 0 when it is not a
                // number.
                sendProgress(task, (index + 1) * 100 / urls.size(), 0, temp.length(), movieSize(task));
            }
        } finally {
            out.close();
        }
        // Built from the title, like the .tsing name in partialFile, and equal to the fileName
        // that addMovieTask sets.
        File file = new File(AppUtils.getStorageDir() + task.getName() + ".qtts");
        file.delete();
        if (!temp.renameTo(file)) {
            throw new IOException("Cannot rename " + temp);
        }
        finish(task);
    }

    /**
     * Copies in to out until the end or a stop, broadcasting progress and saving it about twice a
     * second. done bytes were there before, base bytes before those (a movie's finished segments);
     * total is the length of this file or segment, -1 if unknown. Returns the bytes done.
     */
    private long copy(DownloadTask task, InputStream in, OutputStream out, long base, long done, long total)
            throws IOException {
        byte[] buffer = new byte[8192];
        long lastTime = System.currentTimeMillis();
        long lastDone = done;
        int n;
        // stopCurrent is checked before each read, so a stop takes effect after at most one more
        // blocking read.
        while (!stopCurrent && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            long now = System.currentTimeMillis();
            // Work is done once per TICK rather than once per buffer, which keeps database writes
            // and broadcasts down.
            if (now - lastTime >= TICK) {
                int progress = progress(done, total);
                // Bytes since the last tick over the elapsed milliseconds, scaled to KB/s: 262144
                // bytes in 500 ms gives 262144*1000/500/1024 = 512. The elapsed time is at least
                // TICK, so it is never 0.
                long speed = (done - lastDone) * 1000 / (now - lastTime) / 1024;
                manager.updateByUrl("progress", progress, task.getUrl());
                // A movie's downloadedSize stays 0; its place is kept in segment.
                if (segmentCount == 0) {
                    manager.updateByUrl("downloadedSize", done, task.getUrl());
                }
                sendProgress(task, progress, speed, base + done, segmentCount == 0 ? total : movieSize(task));
                lastTime = now;
                lastDone = done;
            }
        }
        return done;
    }

    /**
     * Broadcast 0: percent done (as a String, as the receivers parse it), speed in KB/s, bytes done
     * and bytes in all.
     */
    private void sendProgress(DownloadTask task, int progress, long speed, long done, long total) {
        Intent i = intent(0, task);
        i.putExtra("process_progress", String.valueOf(progress));
        i.putExtra("process_speed", speed);
        i.putExtra("tmplength", done);
        i.putExtra("totallenght", total);
        service.sendBroadcast(i);
    }

    /**
     * Percent done: of the file for a game, of the segments for a movie.
     */
    private int progress(long done, long total) {
        // An unknown or zero total counts as 0 percent of this file or segment.
        int part = total > 0 ? (int) (done * 100 / total) : 0;
        if (segmentCount == 0) {
            return part;
        }
        // For a movie, the finished segments plus the part of the current one, over the count:
        // index 2 of 8 at 50% gives (200+50)/8 = 31.
        return (segmentIndex * 100 + part) / segmentCount;
    }

    private long movieSize(DownloadTask task) {
        try {
            // A null or non-number size makes the total 0.
            return Long.parseLong(task.getFileSizeText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void finish(DownloadTask task) {
        // The cached urls go, so a finished movie that is added again is read from its playlist.
        segments.remove(task.getUrl());
        manager.setFinished(task.getUrl());
        service.sendBroadcast(intent(1, task));
    }

    /**
     * A failed task is paused, so that it can be resumed; a stopped one has not failed.
     */
    private synchronized void fail(DownloadTask task) {
        // An exception raised while a stop is pending is not reported, because the pause or cancel
        // has already set the task's state.
        if (stopCurrent) {
            return;
        }
        // State 2 keeps the task on the list but out of nextTask's reach, so the run goes on to
        // the next one.
        manager.updateByUrl("downloadState", 2, task.getUrl());
        service.sendBroadcast(intent(9, task));
    }

    private File partialFile(DownloadTask task) {
        if ("m3u8".equals(task.getDownType())) {
            // A movie's partial name comes from its name, not from fileName.
            return new File(AppUtils.getStorageDir() + task.getName() + ".tsing");
        }
        return new File(AppUtils.getStorageDir() + task.getFileName() + ".download");
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static long contentLength(HttpURLConnection conn) {
        try {
            // A missing header gives null, which parseLong rejects like any non-number, so both
            // mean an unknown length of -1.
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The extras every broadcast carries; type tells which event it reports.
     */
    private Intent intent(int type, DownloadTask task) {
        Intent i = new Intent(ACTION);
        i.putExtra("type", type);
        i.putExtra("url", task.getUrl());
        i.putExtra("game_id", task.getId());
        i.putExtra("flag", task.getType());
        i.putExtra("download_name", task.getName());
        i.putExtra("download_icon", task.getIconUrl());
        return i;
    }
}
