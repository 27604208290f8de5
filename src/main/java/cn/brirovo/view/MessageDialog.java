/*
 * Reuses the confirm dialog layout with the cancel button hidden, so only one button shows. The
 * caller's View.OnClickListener receives the button view after the dialog has been dismissed.
 */
package cn.brirovo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qitu.vr.R;

/**
 * A message with one button. Pressing the button closes the dialog and then runs the button's
 * listener.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
    private final String message;
    private final String buttonText;
    private final View.OnClickListener listener;

    public MessageDialog(Context context, String message, String buttonText,
            View.OnClickListener listener, int theme) {
        super(context, theme);
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog_layout);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button button = (Button) findViewById(R.id.dialog_confirm_btn);
        button.setText(buttonText);
        button.setOnClickListener(this);
        // GONE takes the cancel button out of the layout, so it neither shows nor takes space.
        findViewById(R.id.dialog_cancel_btn).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The listener gets the confirm button as v and must not be null.
        listener.onClick(v);
    }
}
