/*
 * When the VR library's surface is ready, attaches it to the controller's player and keeps the
 * screen on while it plays; the player must already exist.
 */
package cn.brirovo.ui.play;

import android.view.Surface;

import com.asha.vrlib.MDVRLibrary;

class SurfaceReadyCallback implements MDVRLibrary.IOnSurfaceReadyCallback {

    final VideoPlayerActivity activity;

    SurfaceReadyCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        this.activity.playerController.getPlayer().setScreenOnWhilePlaying(true);
        this.activity.playerController.getPlayer().setSurface(surface);
    }
}
