/*
 * Copies an APK into /system/app with root shell commands: remount /system read-write, write the
 * file with cat, then remount read-only. It returns false if either of the first two commands
 * exits non-zero.
 */
package cn.brirovo.utils;

public class RootInstaller {
    public static boolean installSystemApp(String sourceApkPath) {
        if (ShellExecutor.execWithOutput("mount -o remount,rw /system", true, true).exitCode != 0) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        // The target keeps the source's file name, so "/sdcard/dl/a.apk" becomes
        // "/system/app/a.apk". A path without "/" is used whole.
        sb.append("cat ").append(shellQuote(sourceApkPath)).append(" > ").append(shellQuote("/system/app/" + sourceApkPath.substring(sourceApkPath.lastIndexOf("/") + 1)));
        if (ShellExecutor.execWithOutput(sb.toString(), true, true).exitCode != 0) {
            // /system is made read-only again on the copy failure path too.
            ShellExecutor.exec("mount -o remount,ro /system", true);
            return false;
        }
        ShellExecutor.exec("mount -o remount,ro /system", true);
        return true;
    }

    // Wraps a value in single quotes so the shell treats it as one literal word
    private static String shellQuote(String value) {
        // Example: it's becomes 'it'\''s'.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
