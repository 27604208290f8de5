/*
 * Dialog button handler that closes its dialog, whichever button was pressed.
 */
package cn.brirovo.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements
DialogInterface.OnClickListener {

   final MessageCallback callback;

   DismissDialogListener(MessageCallback callback) {
       this.callback = callback;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
       dialog.dismiss();
   }

}
