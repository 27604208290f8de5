/*
 * Walks a directory tree for APK files and reads each archive through PackageManager. Each one is
 * recorded as an InstalledApp, together with how it compares with the installed launcher packages.
 * Results accumulate in apkList, which scanApks only appends to and getApkList returns directly.
 * removeInstalledApk rescans the storage directory and deletes the archive of one package.
 */
package cn.brirovo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import cn.brirovo.model.InstalledApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkScanner {
    /**
     * These are the status codes that scanApks stores in each InstalledApp's flags.
     */
    private static int NEEDS_UPDATE = 2;
    private static int NOT_INSTALLED = 1;
    private static int UP_TO_DATE = 0;
    private List apkList;
    private Context context;

    public ApkScanner(Context context) {
        this.apkList = new ArrayList();
        this.context = context;
    }

    /**
     * Looks the package up by name among AppUtils.getLauncherPackages, and the first match
     * decides. Example: archive versionCode 12 against installed 10 gives NEEDS_UPDATE (2).
     * Against installed 12 or 13 it gives UP_TO_DATE (0). No match gives NOT_INSTALLED (1).
     */
    private int getInstallStatus(PackageManager pm, String packageName, int versionCode) {
        Iterator iterator = AppUtils.getLauncherPackages(this.context).iterator();
        while (iterator.hasNext()) {
            PackageInfo installedInfo = (PackageInfo) iterator.next();
            String installedPackageName = installedInfo.packageName;
            int installedVersionCode = installedInfo.versionCode;
            if (packageName.equals(installedPackageName)) {
                if (versionCode <= installedVersionCode) {
                    Log.i("test", "已经安装，不用更新，可以卸载该应用");
                    return UP_TO_DATE;
                } else if (versionCode > installedVersionCode) {
                    Log.i("test", "已经安装，有更新");
                    return NEEDS_UPDATE;
                }
            }
        }
        Log.i("test", "未安装该应用，可以安装");
        return NOT_INSTALLED;
    }

    public List getApkList() {
        return this.apkList;
    }

    public void scanApks(File file) {
        // Plain files are leaves. Anything else is treated as a directory and descended depth
        // first.
        if (file.isFile()) {
            // The suffix test ignores case, so "Game.APK" counts. Other files are skipped without
            // a record.
            if (file.getName().toLowerCase().endsWith(".apk")) {
                InstalledApp app = new InstalledApp();
                String pathStr = file.getAbsolutePath();
                PackageManager pm = this.context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(pathStr, PackageManager.GET_ACTIVITIES);
                // getPackageArchiveInfo returns null for an archive it cannot parse, and that file
                // is then skipped silently.
                if (packageInfo != null) {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    // Pointing both source paths at the archive lets the label and icon load from
                    // the file that is not installed.
                    appInfo.sourceDir = pathStr;
                    appInfo.publicSourceDir = pathStr;
                    app.setLabel(pm.getApplicationLabel(appInfo).toString());
                    app.setIcon(appInfo.loadIcon(pm));
                    String packageName = packageInfo.packageName;
                    // The package name goes into versionName and the absolute path into dataDir.
                    // removeInstalledApk matches and deletes through these same fields.
                    app.setVersionName(packageName);
                    app.setDataDir(file.getAbsolutePath());
                    app.setUpdateTime(file.length());
                    app.setSourceDir(packageInfo.versionName);
                    int versionCode = packageInfo.versionCode;
                    app.setVersionCode(versionCode);
                    app.setFlags(getInstallStatus(pm, packageName, versionCode));
                    this.apkList.add(app);
                    return;
                }
                return;
            }
            return;
        }
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable directory. An empty directory has nothing to
        // visit, so both cases end here.
        if (files != null && files.length > 0) {
            for (File file2 : files) {
                scanApks(file2);
            }
        }
    }

    public void removeInstalledApk(String packageName) {
        // The rescan appends to apkList, and the loop below stops at the first entry whose
        // versionName holds the package name.
        scanApks(new File(AppUtils.getStorageDir()));
        List dList = getApkList();
        for (int i = 0; i < dList.size(); i++) {
            if (((InstalledApp) dList.get(i)).getVersionName().equals(packageName)) {
                String src = ((InstalledApp) dList.get(i)).getDataDir();
                // Toast.makeText throws on a thread without a Looper, so callers need one, such as
                // the main thread.
                Toast.makeText(this.context, ((InstalledApp) dList.get(i)).getLabel() + "安装成功", Toast.LENGTH_SHORT).show();
                File file = new File(src);
                if (file.exists()) {
                    file.delete();
                }
                return;
            }
        }
    }
}
