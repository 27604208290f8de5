/*
 * Opens 装机必备 as entry 8 of the 我的 tab and follows one app's row through RecommendActivity's static
 * listView and adapter. row finds a row by a view id equal to the app id and takes its
 * AppViewHolder from the tag, so status reads that row's current label.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.brirovo.adapter.AppViewHolder;
import cn.brirovo.download.service.Await;
import cn.brirovo.host.Host;
import cn.brirovo.model.AppInfo;
import cn.brirovo.ui.fragment.ToolsFragmentTest;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4, 装机必备: the catalogue's apps, most downloaded first, each with an install button that
 * follows its download and install through to 打开, showing 安装中 while the installer runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppsTest {

    private static AppViewHolder row(int appId) {
        return (AppViewHolder) RecommendActivity.listView.findViewById(appId).getTag();
    }

    private static String status(int appId) {
        return row(appId).statusView.getText().toString();
    }

    @Test
    public void listsAppsAndInstallsOneThroughItsButton() {
        RecommendActivity recommend = (RecommendActivity) ToolsFragmentTest.openEntry(8);
        Await.until(() -> RecommendActivity.adapter.getCount() > 0);
        // The list loads with 38 apps, 消消乐 first, and app 12 starts at 下载.
        assertEquals(38, RecommendActivity.adapter.getCount());
        assertEquals("消消乐", ((AppInfo) RecommendActivity.adapter.getItem(0)).getName());
        assertEquals("下载", status(12));

        View button = RecommendActivity.listView.findViewById(12).findViewById(R.id.install_btn);
        button.performClick();
        Host.runServices();
        // One tap downloads the app; runServices lets it finish, so the label reads 安装.
        assertEquals("安装", status(12));
        button.performClick();
        // notifyDataSetChanged and a 100 ms advance make the row bind again, showing 安装中 and the
        // install image while the installer has not finished; playInstaller then completes it and
        // the label becomes 打开.
        RecommendActivity.adapter.notifyDataSetChanged();
        Host.advance(100);
        assertEquals("安装中", status(12));
        assertEquals(View.VISIBLE, row(12).installImage.getVisibility());
        assertEquals("com.example.market.a12", Host.playInstaller());
        assertEquals("打开", status(12));
        button.performClick();
        // Opening starts the installed app's own package.
        assertEquals("com.example.market.a12", shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());
    }
}
