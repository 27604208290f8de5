/*
 * Plays the device for the app under Robolectric: launch restarts the server and the process
 * state, start and startNext turn recorded activity starts into activities kept in ACTIVITIES,
 * runServices does the same for services kept in SERVICES, and settle and advance run posted and
 * background work.
 */
package cn.brirovo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.brirovo.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPackageParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Android device that hosts the app. Robolectric is the runtime; it records what
 * Android would act on, and this class does the device's part: it builds the activities and
 * services that the app starts (resolving implicit intents through the PackageManager), lets
 * posted work and background threads run, plays the package installer, and draws screens to PNG
 * files (in the folder of the system property screens.dir, target/screens by default).
 */
public final class Host {

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static final List<ActivityController<? extends Activity>> ACTIVITIES = new ArrayList<>();
    private static int startId;

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server stand-in and, with external storage mounted, the launcher activity that the
     * manifest names, lets the start screen hand over, and returns the activity it handed over to.
     */
    public static Activity launch() {
        StubServer.stop();
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        freshProcess();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        start(intent);
        advance(3000);
        return startNext();
    }

    /**
     * Gives the app the static state of a newly started process, as the device does when the app
     * is launched anew: singletons are dropped, counters are zero, the context kept at class load
     * is the current application, and no service is running yet.
     */
    public static void freshProcess() {
        SERVICES.clear();
        ACTIVITIES.clear();
        String[] classes = { "com.qitu.app.QituApp", "com.qitu.app.AppManager", "com.qitu.app.AppState",
                "com.qitu.app.DownloadManager", "com.qitu.app.PackageCache", "com.qitu.app.AppConfig",
                "cn.brirovo.download.manager.DownloadManager", "cn.brirovo.db.CollectDB", "cn.brirovo.db.HistoryDB",
                "cn.brirovo.utils.VrApiClient", "cn.brirovo.utils.AppUtils" };
        // AppUtils keeps image options and the image loader too, which a new process would build
        // the same way: only its context is the process's own.
        try {
            // Unlike a new process, which reruns static initializers, this sets every non-final
            // static to zero or null (to the application for Context fields) whatever its
            // initializer was, and leaves long, boolean and other non-int primitives as they were.
            for (String name : classes) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)
                            || name.endsWith("AppUtils") && field.getType() != Context.class) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.getType() == int.class) {
                        field.setInt(null, 0);
                    } else if (field.getType() == Context.class) {
                        field.set(null, app());
                    } else if (!field.getType().isPrimitive()) {
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper run what is due and background threads (network, tasks) post their
     * results, until it has stayed quiet for a moment; the clock does not move.
     */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        // Unlike a device, posted work runs only inside settle or advance; each round idles the
        // looper and sleeps 25 ms of real time, ending after six idle rounds in a row or 400
        // rounds.
        for (int i = 0; i < 400 && quiet < 6; i++) {
            looper.idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            quiet = looper.isIdle() ? quiet + 1 : 0;
        }
        looper.idle();
        // A screen that has finished is paused, stopped and destroyed, as the device does; what
        // that starts is let run too.
        boolean ended = false;
        for (Iterator<ActivityController<? extends Activity>> it = ACTIVITIES.iterator(); it.hasNext();) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                    ended = true;
                }
            }
        }
        if (ended) {
            settle();
        }
    }

    /**
     * The user backs out of the screen: it is finished, paused, stopped and destroyed at once,
     * before what is already posted to the main looper runs; then the run settles.
     */
    public static void leave(Activity activity) {
        activity.finish();
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(activity);
        device.callActivityOnStop(activity);
        device.callActivityOnDestroy(activity);
        settle();
    }

    /** Moves the clock on, running what falls due on the way, then settles. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Builds, shows and settles the activity that the intent names, as the device would. */
    private static Activity start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // Earlier activities are not paused or stopped when a new one is set up, unlike on a
        // device, so several stay resumed at once until they finish.
        ActivityController<? extends Activity> controller = Robolectric
                .buildActivity(load(component.getClassName(), Activity.class), intent).setup();
        ACTIVITIES.add(controller);
        settle();
        return controller.get();
    }

    /** Starts the activity that the app asked for last, or returns null when it asked for none. */
    public static Activity startNext() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /**
     * Delivers every service start the app has asked for to its service, created once and kept,
     * as the device does, then settles.
     */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    throw new IllegalStateException("no service for " + intent);
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            ServiceController<? extends Service> controller = SERVICES.get(component.getClassName());
            if (controller == null) {
                controller = Robolectric.buildService(load(component.getClassName(), Service.class), intent).create();
                SERVICES.put(component.getClassName(), controller);
            }
            controller.get().onStartCommand(intent, 0, ++startId);
            settle();
        }
    }

    /**
     * Plays the package installer for the install request the app made last: installs the APK
     * that it names and tells the app that the package was added. Returns the package name, or
     * null when the last started activity was no install request.
     */
    public static String playInstaller() {
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        if (intent == null || !"application/vnd.android.package-archive".equals(intent.getType())) {
            return null;
        }
        shadowOf(app()).getNextStartedActivity();
        return install(new File(intent.getData().getPath()));
    }

    /**
     * Installs an APK file on the device with the activities and intent filters that its manifest
     * declares, and broadcasts PACKAGE_ADDED; returns its package.
     */
    private static String install(File apk) {
        PackageParser.Package parsed = ShadowPackageParser.callParsePackage(apk.toPath());
        if (parsed == null) {
            throw new IllegalStateException("not an APK: " + apk);
        }
        shadowOf(app().getPackageManager()).addPackageInternal(parsed);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + parsed.packageName)));
        settle();
        return parsed.packageName;
    }

    /** An app that the device had before the run, with the launcher activity that apps have. */
    public static void preinstalled(String pkg, String label, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        // The launcher activity is always package plus .Main and has no class, so start could
        // resolve it but not build it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Draws the activity's window as it is on screen into screens.dir/NAME.png. */
    public static File png(Activity activity, String name) {
        return png(activity.getWindow().getDecorView(), name);
    }

    /** Draws a view (a dialog's decor view, say) into screens.dir/NAME.png. */
    public static File png(View view, String name) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> load(String name, Class<T> type) {
        try {
            return (Class<? extends T>) Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
