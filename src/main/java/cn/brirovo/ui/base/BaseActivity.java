/*
 * Supplies empty hook methods and a toast helper. Nothing here calls the hooks, so the order in
 * which they run is up to each subclass.
 */
package cn.brirovo.ui.base;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the simple screens. Each subclass overrides the steps it needs and calls them itself.
 */
public class BaseActivity extends Activity {

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }

    /**
     * Shows a short toast with this activity as the context, callable from any subclass.
     */
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
