/*
 * Shows the start layout and, two seconds later, hands message 0 to a handler that holds this
 * activity.
 */
package cn.brirovo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.qitu.vr.R;

/**
 * The start screen: shows the logo for a moment, then StartUpHandler opens the main screen.
 */
public class StartUpActivity extends Activity {

    private Handler handler = new StartUpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending message keeps it from reaching a destroyed activity.
        handler.removeMessages(0);
        super.onDestroy();
    }
}
