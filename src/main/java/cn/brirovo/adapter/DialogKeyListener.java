/*
 * Returns true for each key, marking every key event on the dialog as handled, so the back key
 * cannot cancel it.
 */
package cn.brirovo.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final DownloadClickListener parent;
    DialogKeyListener(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
