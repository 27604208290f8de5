/*
 * Shows a message with confirm and cancel buttons from a shared layout. Both buttons go through
 * onClick, which dismisses first and then, for confirm only, passes the stored which to the
 * listener, so one listener can serve several dialogs.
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
 * Asks a yes/no question. The confirm button dismisses the dialog and calls the listener with
 * which; the cancel button only dismisses it.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final String message;
    private final String confirmText;
    private final ConfirmListener listener;
    /**
     * Returned to the listener unchanged, letting the caller tell dialogs apart.
     */
    private final int which;

    public ConfirmDialog(Context context, String message, String confirmText,
            ConfirmListener listener, int theme, int which) {
        super(context, theme);
        this.message = message;
        this.confirmText = confirmText;
        this.listener = listener;
        this.which = which;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views can only be found after setContentView; the layout must contain dialog_message,
        // dialog_confirm_btn and dialog_cancel_btn.
        setContentView(R.layout.confirm_dialog_layout);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button confirmButton = (Button) findViewById(R.id.dialog_confirm_btn);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_confirm_btn) {
            // There is no null check, so listener must be set whenever confirm can be pressed.
            listener.onConfirm(which);
        }
    }
}
