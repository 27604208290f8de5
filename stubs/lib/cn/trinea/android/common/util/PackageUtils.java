package cn.trinea.android.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/**
 * Stand-in for trinea android-common's PackageUtils, which is not served anywhere here. Only the
 * silent install: it runs {@code pm install -r} in a root shell and reads the exit code and
 * pm's answer.
 */
public class PackageUtils {

    public static final int INSTALL_SUCCEEDED = 1;

    private static final int INSTALL_FAILED = -1;

    /**
     * Installs the APK at filePath without asking the user. Returns 1
     * when pm reports success, else -1 (no root, no such file, pm refused).
     */
    public static int install(Context context, String filePath) {
        // Unlike trinea's install, which opens the system installer when the app has neither root
        // nor system rights, this stub only tries pm through su and otherwise returns -1.
        Process process = null;
        try {
            process = new ProcessBuilder("su").redirectErrorStream(true).start();
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(("pm install -r '" + filePath.replace("'", "'\\''") + "'\nexit\n").getBytes("UTF-8"));
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            reader.close();
            if (process.waitFor() == 0 && output.indexOf("Success") >= 0) {
                return INSTALL_SUCCEEDED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return INSTALL_FAILED;
    }
}
