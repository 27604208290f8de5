package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.brirovo.host.Host;
import cn.brirovo.model.CategoryInfo;
import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        assertEquals("com.qitu.vr", Host.playInstaller());
        assertEquals(2, Host.app().getPackageManager().getPackageInfo("com.qitu.vr", 0).versionCode);
    }

    @Test
    public void checksAtMostOnceInTwelveHours() {
        Host.launch();
        assertTrue(updateDialog() != null);
        ShadowDialog.reset();
        Host.launch();
        assertEquals(null, updateDialog());
    }

    @Test
    public void offersOnlyWhenTheServerFlagsAnUpdate() {
        MainActivity main = (MainActivity) Host.launch();
        ShadowDialog.reset();
        CategoryInfo info = new CategoryInfo();
        info.setUpdate(0);
        info.setPath("http://files.example/apk/com.qitu.vr-2.apk");
        main.handleUpdateInfo(info);
        assertEquals(null, updateDialog());
        info.setUpdate(1);
        main.handleUpdateInfo(info);
        assertFalse(updateDialog() == null);
    }
}
