/*
 * Positive button of the installed-app dialog. It looks up the package and starts its launch
 * intent, or shows a not-installed toast, then closes the dialog. The context is reached through
 * the MessageCallback's adapter.
 */
package cn.brirovo.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

class OpenAppDialogListener implements DialogInterface.OnClickListener{

	final MessageCallback callback;
	final String packageName;
	
	OpenAppDialogListener(MessageCallback callback, String packageName){
		this.callback = callback;
		this.packageName = packageName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		PackageManager packageManager = callback.adapter.context.getPackageManager();

		try {
			// If the package is not installed this throws NameNotFoundException, which shows the
			// not-installed toast.
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			// When the returned package name does not match, the same not-installed toast as the
			// exception path is shown.
			boolean result= packageInfo.applicationInfo.packageName.equals(packageName);
		
		    if (result) {
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                // A package with no launch intent returns null; then nothing is started and no
                // toast is shown.
                if (intent != null) {
                    callback.adapter.context.startActivity(intent);
                }
		    }else{
		    	 Toast.makeText(callback.adapter.context, "此应用未安装", Toast.LENGTH_LONG).show();
		    }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(callback.adapter.context, "此应用未安装", Toast.LENGTH_LONG).show();
		}
		// The dialog is dismissed after both the success and the failure path, since the catch
		// block does not return.
		dialog.dismiss();
	}
}
