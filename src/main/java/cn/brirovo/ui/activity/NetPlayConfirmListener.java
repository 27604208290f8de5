/*
 * The preference is committed before the dialog closes and playback starts, so any check of
 * isNetPlay that playMovie makes already reads 1.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pedant.SweetAlert.SweetAlertDialog2;

/**
 * Confirm button of the mobile-data play dialog: turns the mobile-data play switch on, as the
 * settings screen does, and plays.
 */
class NetPlayConfirmListener implements SweetAlertDialog2.OnSweetClickListener {

    final VrMoiveDetailActivity activity;

    NetPlayConfirmListener(VrMoiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog2 sweetAlertDialog) {
        // The file name "netconneted" must match exactly, spelling included, wherever the switch
        // is read.
        SharedPreferences.Editor editor = activity.getSharedPreferences("netconneted", Context.MODE_PRIVATE).edit();
        editor.putInt("isNetPlay", 1);
        editor.commit();
        sweetAlertDialog.dismiss();
        activity.playMovie();
    }
}
