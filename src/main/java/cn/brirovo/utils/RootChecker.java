/*
 * Returns true as soon as any listed su path exists; only existence is tested, not whether the
 * file can run.
 */
package cn.brirovo.utils;

import java.io.File;

/**
 * Tells whether the device is rooted, by looking for an su binary where root tools put it.
 */
public class RootChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
