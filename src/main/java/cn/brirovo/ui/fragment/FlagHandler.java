/*
 * Sets one of the fragment's request flags to true according to msg.what (0, 1, 2, 3 or 1003);
 * other codes are ignored, and nothing here ever clears a flag.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.os.Message;

class FlagHandler extends Handler {

    final MarketAppFragment fragment;

    FlagHandler(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each code maps to exactly one flag; no case falls through.
        switch (msg.what) {
            case 0:
                this.fragment.recommendRequested = true;
                break;
            case 1:
                this.fragment.gameRequested = true;
                break;
            case 2:
                this.fragment.newRequested = true;
                break;

            case 3:
                this.fragment.mustRequested = true;
                break;

            case 1003:
                this.fragment.categoryRequested = true;
                break;
        }
    }
}
