/*
 * Installs the APK at apkPath through PackageUtils.install. Only on INSTALL_SUCCEEDED with a
 * non-null handler does it send a message carrying arg1 0 and the payload as obj. A failed install
 * sends nothing.
 */
package cn.brirovo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.PackageUtils;

final class PackageInstallTask implements Runnable {
    final String apkPath;
    final Context context;
    final Handler handler;
    final String payload;

    PackageInstallTask(Context context, String apkPath, Handler handler, String payload) {
        this.context = context;
        this.apkPath = apkPath;
        this.handler = handler;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The handler is checked after the install, so a null handler still lets the install run.
        if (PackageUtils.install(this.context, this.apkPath) == PackageUtils.INSTALL_SUCCEEDED && this.handler != null) {
            Message message = this.handler.obtainMessage();
            message.arg1 = 0;
            message.obj = this.payload;
            this.handler.sendMessage(message);
        }
    }
}
