/*
 * Attaches the VR library's ready surface to the controller's player without setting screen-on;
 * the player must already exist.
 */
package cn.brirovo.ui.play;

import android.view.Surface;

import com.asha.vrlib.MDVRLibrary;

class SurfaceSetCallback implements MDVRLibrary.IOnSurfaceReadyCallback {

    final VideoPlayerActivity activity;

    SurfaceSetCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        this.activity.playerController.getPlayer().setSurface(surface);
    }
}
