/*
 * Confirm-button handler for the delete dialog of VrMyDownloadFragment. It hands the held list to
 * the fragment's static deleteItems, asks the fragment's adapter to refresh, shows a short success
 * toast and then cancels the dialog that fired it.
 */
package cn.brirovo.ui.fragment;

import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final VrMyDownloadFragment fragment;
    final List list;

    DeleteConfirmListener(VrMyDownloadFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onClick(SweetAlertDialog confirmDialog) {
        VrMyDownloadFragment.deleteItems(this.fragment, this.list);
        this.fragment.adapter.notifyChanged();
        Toast.makeText(this.fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        confirmDialog.cancel();
    }
}
