package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;

/**
 * Stand-in for the MD360 vrlib's MDVRLibrary (a 360° video renderer), which is not served anywhere
 * here. It renders nothing: it keeps the display and interactive modes, and once built hands the
 * video callback a Surface over a SurfaceTexture, so that a player has somewhere to draw. The
 * display modes the app passes are 3 (360° video, one view), 4 (360° video, left and right views
 * for glasses), 5 (flat video as it is) and 6 (flat video, split into left and right views).
 */
public class MDVRLibrary {

    public static final int INTERACTIVE_MODE_MOTION = 1;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    private int displayMode;
    private int interactiveMode;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private MDVRLibrary(Builder builder) {
        displayMode = builder.displayMode;
        interactiveMode = builder.interactiveMode;
        // Motion mode needs a rotation sensor; without one the caller is told so.
        SensorManager sensorManager = (SensorManager) builder.activity.getSystemService(Context.SENSOR_SERVICE);
        if (interactiveMode == INTERACTIVE_MODE_MOTION && builder.notSupportCallback != null
                && (sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null)) {
            builder.notSupportCallback.onNotSupport(INTERACTIVE_MODE_MOTION);
        }
        if (builder.surfaceReadyCallback != null) {
            surfaceTexture = new SurfaceTexture(0);
            surface = new Surface(surfaceTexture);
            final IOnSurfaceReadyCallback callback = builder.surfaceReadyCallback;
            // Like a GL surface, it is ready after the building activity has finished onCreate.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (surface != null) {
                        callback.onSurfaceReady(surface);
                    }
                }
            });
        }
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    /** Touches turn nothing here, so none is consumed. */
    public boolean handleTouchEvent(MotionEvent event) {
        // This stub always returns false, unlike the MD360 library, which uses drags in touch mode
        // to turn the view.
        return false;
    }

    /**
     * Empty in this stub; the MD360 library resumes its GL views and motion sensor here, and
     * onPause pauses them.
     */
    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy() {
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
            surface = null;
        }
    }

    /**
     * Collects the modes and callbacks; build takes the ids of the GLSurfaceViews it would draw
     * into.
     */
    public static class Builder {
        private final Activity activity;
        private int displayMode;
        private int interactiveMode;
        private IOnSurfaceReadyCallback surfaceReadyCallback;
        private INotSupportCallback notSupportCallback;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder displayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        public Builder interactiveMode(int interactiveMode) {
            this.interactiveMode = interactiveMode;
            return this;
        }

        public Builder video(IOnSurfaceReadyCallback callback) {
            this.surfaceReadyCallback = callback;
            return this;
        }

        public Builder ifNotSupport(INotSupportCallback callback) {
            this.notSupportCallback = callback;
            return this;
        }

        /**
         * The ids are ignored in this stub; the MD360 library finds the GLSurfaceViews with these
         * ids and renders into them.
         */
        public MDVRLibrary build(int... glSurfaceViewIds) {
            return new MDVRLibrary(this);
        }
    }
}
