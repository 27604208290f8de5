package cn.brirovo.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.brirovo.host.Host;

/**
 * Steps the tests of this package share: the device's part (apps installed before the run,
 * launcher entries, the uninstaller) and reading a text on screen.
 */
final class MarketRun {

    private MarketRun() {
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** An app the device had before the run, with a launcher entry as installed apps have. */
    static void installed(String pkg, String label, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(Host.app().getPackageManager()).installPackage(info);
        launchable(pkg);
    }

    /** Gives an installed package the launcher activity that the device's launcher shows. */
    static void launchable(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Plays the system uninstaller for the uninstall request the app made last. */
    static String playUninstaller() {
        Intent request = shadowOf(Host.app()).getNextStartedActivity();
        String pkg = request.getData().getSchemeSpecificPart();
        shadowOf(Host.app().getPackageManager()).deletePackage(pkg);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        Host.settle();
        return pkg;
    }
}
