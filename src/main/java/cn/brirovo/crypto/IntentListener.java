/*
 * Three methods that share the same Intent signature; the calling code decides which broadcast
 * goes to which method.
 */
package cn.brirovo.crypto;

import android.content.Intent;

/**
 * Follows package and download broadcasts: added packages, removed packages, download states.
 */
public interface IntentListener {
    void dispatchIntent(Intent intent);

    void routeIntent(Intent intent);

    void forwardIntent(Intent intent);
}
