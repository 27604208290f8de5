/*
 * Each test starts from a fresh Host process with the stub HTTP server up, takes the download
 * manager singleton for the app, and builds DownloadService through Robolectric so that
 * onStartCommand can be called directly. Tasks reach the manager through task(), commands go in
 * through send(), which settles the looper afterwards, and outcomes are read from the manager's
 * state and from the broadcasts recorded for the app. The tests compare command, state and
 * broadcast types as plain numbers and give them no names.
 */
package cn.brirovo.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.host.Host;
import cn.brirovo.server.StubServer;
import cn.brirovo.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The worker's rules, driven by the service commands that the screens send: a paused game goes on
 * from its partial file with a Range request, a download the server refuses is reported failed and
 * left paused, and a paused task on the list is skipped when the worker starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    private DownloadManager manager;
    private DownloadService service;

    @Before
    public void setUp() {
        Host.freshProcess();
        StubServer.start();
        manager = DownloadManager.getInstance(Host.app());
        service = Robolectric.setupService(DownloadService.class);
    }

    @After
    public void tearDown() {
        // Stopped after every test, pass or fail, so the next setUp can start it again.
        StubServer.stop();
    }

    @Test
    public void resumeGoesOnFromPartialFile() throws Exception {
        byte[] apk = Files.readAllBytes(Paths.get("stubs/server/files/apk/com.example.vrgame.g101.apk"));
        DownloadTask task = task(101, "com.example.vrgame.g101.apk", 2);
        // The part on disk is kept as it is: zeros here, so that a whole new download would show.
        byte[] expected = Arrays.copyOf(new byte[200], apk.length);
        System.arraycopy(apk, 200, expected, 200, apk.length - 200);
        // Writes 200 zero bytes as the partial file under the .download suffix; the asserts below
        // expect the worker to append to it, then leave 101.apk and no partial file.
        try (FileOutputStream out = new FileOutputStream(AppUtils.getStorageDir() + "101.apk.download")) {
            out.write(new byte[200]);
        }
        send(5, task);
        // The worker marks the task finished, then broadcasts so.
        Await.until(() -> manager.isFinished(task.getUrl()) && lastBroadcast(task).getIntExtra("type", -1) == 1);
        assertArrayEquals(expected, Files.readAllBytes(Paths.get(AppUtils.getStorageDir() + "101.apk")));
        assertFalse(new File(AppUtils.getStorageDir() + "101.apk.download").exists());
        assertEquals(1, lastBroadcast(task).getIntExtra("type", -1));
    }

    @Test
    public void refusedDownloadFailsAndStaysPaused() {
        DownloadTask task = task(999, "missing.apk", 1);
        send(2, task);
        // Waits for a type 9 broadcast for this URL; the task must then still be at state 2 and
        // have left no file.
        Await.until(() -> lastBroadcast(task).getIntExtra("type", -1) == 9);
        assertEquals(9, lastBroadcast(task).getIntExtra("type", -1));
        assertEquals(2, manager.getTask(task.getUrl()).getState());
        assertFalse(new File(AppUtils.getStorageDir() + "999.apk").exists());
    }

    @Test
    public void pausedQueuedTaskIsSkipped() {
        DownloadTask first = task(101, "com.example.vrgame.g101.apk", 1);
        DownloadTask second = task(102, "com.example.vrgame.g102.apk", 1);
        send(3, first);
        // Read right after send with no Await, so this broadcast has to be sent within the settle
        // that send runs.
        assertEquals(3, lastBroadcast(first).getIntExtra("type", -1));
        send(2, second);
        // Only the second task is awaited; the first, set to state 2, has to be passed over, so no
        // 101.apk may appear.
        Await.until(() -> manager.isFinished(second.getUrl()));
        assertTrue(new File(AppUtils.getStorageDir() + "102.apk").exists());
        assertFalse(new File(AppUtils.getStorageDir() + "101.apk").exists());
        assertEquals(2, manager.getTask(first.getUrl()).getState());
    }

    /** A game task on the download list, as the screens' service commands leave it. */
    private DownloadTask task(int id, String file, int state) {
        // Sets every field the worker reads: a URL on the stub host, name and fileName both as
        // id.apk, type 100 and the given state; addTask registers it before any command refers to
        // it.
        DownloadTask task = new DownloadTask();
        task.setUrl("http://files.example/apk/" + file);
        task.setId(id);
        task.setName(id + ".apk");
        task.setFileName(id + ".apk");
        task.setDownType("apk");
        task.setType(100);
        task.setState(state);
        manager.addTask(task);
        return task;
    }

    /** Sends a service command about the task, as a My Downloads row does, and lets it run. */
    private void send(int type, DownloadTask task) {
        // The intent carries type, url, game_id and downtype; the start id passed is the command
        // type itself.
        service.onStartCommand(new Intent("cn.brirovo.download.services.IDownloadServicevr").putExtra("type", type)
                .putExtra("url", task.getUrl()).putExtra("game_id", task.getId()).putExtra("downtype", "apk"), 0, type);
        // Runs what the command posted to the main looper; work on the worker's own thread still
        // needs Await.
        Host.settle();
    }

    /**
     * Scans every broadcast recorded for the app and keeps the last one whose url extra equals the
     * task's, so later broadcasts win; null when none matched.
     */
    private static Intent lastBroadcast(DownloadTask task) {
        Intent last = null;
        for (Intent intent : shadowOf(Host.app()).getBroadcastIntents()) {
            // Written as the task URL's equals on the extra, so a broadcast without a url extra is
            // skipped rather than throwing.
            if (task.getUrl().equals(intent.getStringExtra("url"))) {
                last = intent;
            }
        }
        return last;
    }
}
