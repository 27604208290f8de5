/*
 * Dialog key listener that consumes every key event, so keys such as Back never reach the dialog's
 * default handling.
 */
package cn.brirovo.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBlockListener implements DialogInterface.OnKeyListener {
    KeyBlockListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
