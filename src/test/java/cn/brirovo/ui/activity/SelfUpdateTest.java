/*
 * Checks the app's own update check run at launch: the offered dialog, download and install, the
 * service restarted with no intent, a build without its channel meta-data, the twelve-hour limit
 * and the case where nothing is newer. updateDialog returns the first shown SweetAlertDialog or
 * null, so an absent offer is checked as null.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import cn.brirovo.download.service.Await;
import cn.brirovo.host.Host;
import cn.brirovo.utils.UpdateService;
import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    private static SweetAlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog) {
                return (SweetAlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void confirmedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        Host.launch();
        SweetAlertDialog dialog = updateDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Host.runServices();
        // Confirming downloads the update; runServices lets it finish and playInstaller installs
        // it, raising the installed version code to 2.
        assertEquals("com.qitu.vr", Host.playInstaller());
        assertEquals(2, Host.app().getPackageManager().getPackageInfo("com.qitu.vr", 0).versionCode);
    }

    @Test
    public void serviceRestartedWithoutItsIntentStops() {
        // The system starts a killed sticky service again with no intent.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // Null intent with start id 1, as the system passes on restart; the service is expected to
        // stop itself.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void buildWithoutChannelMetaDataChecksWithTheDefaultChannel() {
        // With the channel entry removed from the meta-data before launch, the check still runs
        // and offers the update.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo("com.qitu.vr").applicationInfo.metaData
                .remove("BaiduMobAd_CHANNEL");
        Host.launch();
        assertTrue(updateDialog() != null);
    }

    @Test
    public void checksAtMostOnceInTwelveHours() {
        Host.launch();
        assertTrue(updateDialog() != null);
        // reset forgets the first dialog; the second launch comes without the clock moving, well
        // inside twelve hours, and shows none.
        ShadowDialog.reset();
        Host.launch();
        assertEquals(null, updateDialog());
    }

    @Test
    public void nothingIsOfferedWhenTheServerHasNoNewerVersion() {
        // The device already runs the version that the server has.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo("com.qitu.vr").versionCode = 2;
        Host.launch();
        SharedPreferences info = Host.app().getSharedPreferences("market_info", 0);
        Await.until(() -> "".equals(info.getString("url", null)));
        assertEquals(null, updateDialog());
    }
}
