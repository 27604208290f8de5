/*
 * Confirm-button handler like DeleteConfirmListener, except that it removes the held list through
 * the fragment's instance method removeItems. It then refreshes the adapter, shows the success
 * toast and cancels the dialog.
 */
package cn.brirovo.ui.fragment;

import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

class DeleteListConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final VrMyDownloadFragment fragment;
    final List list;

    DeleteListConfirmListener(VrMyDownloadFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onClick(SweetAlertDialog confirmDialog) {
        this.fragment.removeItems(this.list);
        this.fragment.adapter.notifyChanged();
        Toast.makeText(this.fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        confirmDialog.cancel();
    }
}
