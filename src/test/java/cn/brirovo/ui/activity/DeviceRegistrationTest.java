/*
 * Checks that launching the app saves the model and brand of this device once the server has
 * answered it.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.os.Build;

import cn.brirovo.download.service.Await;
import cn.brirovo.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    @Test
    public void startSavesWhatTheServerAnswersForThisDevice() {
        Host.launch();
        SharedPreferences saved = Host.app().getSharedPreferences("savemodel", 0);
        // The saved infokey turning non-empty marks the server's answer, so the other values are
        // read only after it.
        Await.until(() -> !saved.getString("infokey", "").isEmpty());
        assertEquals(Build.MODEL, saved.getString("model", null));
        assertEquals(Build.BRAND, saved.getString("brand", null));
    }
}
