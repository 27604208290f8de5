/*
 * Base activity for the VR players. It sets up a full-screen window without a title, has the
 * subclass build the MDVRLibrary, and forwards touches and the pause, resume and destroy events to
 * that library.
 */
package cn.brirovo.ui.play;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.asha.vrlib.MDVRLibrary;
import com.qitu.vr.R;

public abstract class MD360PlayerActivity extends Activity {

    protected MDVRLibrary vrLibrary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_md_multi);
        // createVrLibrary runs after setContentView, so it may look up views in the layout;
        // vrLibrary stays null until it returns.
        vrLibrary = createVrLibrary();
        findViewById(R.id.touchFix).setOnTouchListener(new TouchListener(this));
    }

    protected abstract MDVRLibrary createVrLibrary();

    /**
     * Returns the intent's data URI, or null when there is no intent or it carries no data.
     */
    protected Uri getVideoUri() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                return intent.getData();
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vrLibrary.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        vrLibrary.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vrLibrary.onResume(this);
    }
}
