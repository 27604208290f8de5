/*
 * Inflates a layout whose ImageView background must be an AnimationDrawable. The animation starts
 * in onStart and stops in onStop, so it runs only while the dialog is showing.
 */
package cn.brirovo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.qitu.vr.R;

/**
 * Modal loading dialog: an animated image that runs while the dialog is shown. Back cancels it,
 * a touch outside does not.
 */
public class LoadingDialog extends Dialog {
    private ImageView loadImage;

    public LoadingDialog(Context context) {
        // The one-argument form always uses the loaddialog style.
        this(context, R.style.loaddialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_load_dialog_layout);
        // Kept so onStart and onStop reach the same view; onCreate runs before the first onStart.
        loadImage = (ImageView) findViewById(R.id.load_dialog_img);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((AnimationDrawable) loadImage.getBackground()).start();
    }

    @Override
    protected void onStop() {
        ((AnimationDrawable) loadImage.getBackground()).stop();
        // The animation is stopped before the base onStop runs; a background that is not an
        // AnimationDrawable throws ClassCastException in both hooks.
        super.onStop();
    }
}
