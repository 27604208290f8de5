/*
 * The preference is committed before the dialog closes and the download is queued, so any check of
 * isNetDown that addToDownloadQueue makes already reads 1.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog2;

/**
 * Confirm button of the mobile-data download dialog: turns the mobile-data download switch on, as
 * the settings screen does, and queues the download.
 */
class NetDownConfirmListener implements SweetAlertDialog2.OnSweetClickListener {

    final VrMoiveDetailActivity activity;

    NetDownConfirmListener(VrMoiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog2 sweetAlertDialog) {
        // The file name "netconneted" must match exactly, spelling included, wherever the switch
        // is read.
        SharedPreferences.Editor editor = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE).edit();
        editor.putInt("isNetDown", 1);
        editor.commit();
        sweetAlertDialog.dismiss();
        activity.addToDownloadQueue();
    }
}
