/*
 * Runs Robolectric's service-intent check only for apps targeting LOLLIPOP or later.
 */
package cn.brirovo.host;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Part of the device stand-in: a device refuses a service intent without component or package
 * only for apps that target Android 5.0 or later, and merely logs it for older targets. Robolectric
 * refuses it for every target; this shadow checks as the device does.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class DeviceContextImpl extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
