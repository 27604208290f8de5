/*
 * Static helpers with no state: text reads a TextView by id, and playUninstaller acts out the
 * system's side of the app's last uninstall request.
 */
package cn.brirovo.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.brirovo.host.Host;

/**
 * Steps the tests of this package share: the device's part (the uninstaller) and reading a text
 * on screen.
 */
final class MarketRun {

    private MarketRun() {
    }

    static String text(Activity activity, int id) {
        // Searches the whole window through the decor view; the cast fails the test if the id is
        // missing or not a TextView.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Plays the system uninstaller for the uninstall request the app made last. */
    static String playUninstaller() {
        Intent request = shadowOf(Host.app()).getNextStartedActivity();
        // For package:com.example.market.a12 the scheme-specific part is com.example.market.a12.
        String pkg = request.getData().getSchemeSpecificPart();
        shadowOf(Host.app().getPackageManager()).deletePackage(pkg);
        // The broadcast tells the app of the removal, and settle lets its receivers run before the
        // caller checks.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        Host.settle();
        return pkg;
    }
}
