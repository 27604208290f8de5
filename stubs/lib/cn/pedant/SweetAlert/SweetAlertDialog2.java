/*
 * Adapts the confirm listener so the app's callback gets this dialog, and overrides three setters
 * only to return this type.
 */
package cn.pedant.SweetAlert;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for SweetAlertDialog2, a variant of the sweetalert library's dialog that is in no
 * release of it. It is the served SweetAlertDialog with setters that return this type for
 * chaining and a confirm listener that receives this type. Its titles are whole questions, so
 * the title wraps where the served dialog keeps one line.
 */
public class SweetAlertDialog2 extends SweetAlertDialog {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog2 sweetAlertDialog);
    }

    public SweetAlertDialog2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_text)).setSingleLine(false);
    }

    @Override
    public SweetAlertDialog2 setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetAlertDialog2 setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public SweetAlertDialog2 setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    public SweetAlertDialog2 setConfirmClickListener(final OnSweetClickListener listener) {
        super.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                listener.onClick(SweetAlertDialog2.this);
            }
        });
        return this;
    }
}
