/*
 * Puts an APK into the folder that the backup screen scans, then opens the screen from entry 9 of
 * the tools list. It checks the single row's name and size, and that a restore fails without root,
 * leaving the file and the list as they were.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.brirovo.backup.BackupCommands;
import cn.brirovo.download.service.Await;
import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.ToolsFragmentTest;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 5, 备份还原: an APK backed up earlier is listed with its time and size; restoring it needs
 * root, so on this device the restore reports failure and keeps the backup.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void listsBackupAndReportsRestoreFailureWithoutRoot() throws Exception {
        // The folder that the screen scans, fixed when BackupCommands loaded, in this test or before it.
        File dir = new File(BackupCommands.backupDirectory);
        // The folder may not exist yet, and Files.copy doesn't create parents.
        dir.mkdirs();
        File backup = new File(dir, "星空壁纸.apk");
        Files.copy(new File("stubs/server/files/apk/com.example.market.a7.apk").toPath(), backup.toPath());

        BackupApkActivity bin = (BackupApkActivity) ToolsFragmentTest.openEntry(9);
        // The adapter is set only after the scan, so the list is read only once it exists.
        Await.until(() -> bin.apkAdapter != null);
        ListView list = (ListView) bin.findViewById(R.id.backup_list);
        // Settling lets the list lay out its row before getChildAt(0).
        Host.settle();
        View row = list.getChildAt(0);
        assertEquals("回收站", MarketRun.text(bin, R.id.t_title));
        assertEquals(1, list.getCount());
        assertEquals("星空壁纸.apk", MarketRun.text(row, R.id.apk_file));
        // The second line holds the creation time then the size, so only the size suffix is
        // compared.
        assertTrue(MarketRun.text(row, R.id.apk_create_time).endsWith(" 744.0B"));

        row.findViewById(R.id.restore_apk).performClick();
        assertEquals("恢复失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed restore leaves the backup file and its row in place.
        assertTrue(backup.exists());
        assertEquals(1, list.getCount());
    }
}
