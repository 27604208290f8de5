/*
 * Shows a short toast when the VR library reports an interactive mode it cannot support, naming
 * MOTION or else giving the numeric mode.
 */
package cn.brirovo.ui.play;

import android.widget.Toast;

import com.asha.vrlib.MDVRLibrary;

class NotSupportCallback implements MDVRLibrary.INotSupportCallback {

    final VideoPlayerActivity activity;

    NotSupportCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotSupport(int mode) {
        String msg = "onNotSupport:";
        if (mode == MDVRLibrary.INTERACTIVE_MODE_MOTION) {
            msg = msg + "MOTION";
        } else {
            // Any other mode appears as its number, e.g. onNotSupport:2.
            msg = msg + String.valueOf(mode);
        }

        Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    }
}
