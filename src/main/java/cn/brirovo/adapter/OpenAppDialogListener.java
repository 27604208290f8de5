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
		PackageManager pckManager = callback.adapter.context.getPackageManager();

		try {
			// If the package is not installed this throws NameNotFoundException, which shows the
			// not-installed toast.
			PackageInfo packageInfo2 = pckManager.getPackageInfo(packageName, 0x80);  //0x80 为metadate
			boolean result= packageInfo2.applicationInfo.packageName.equals(packageName);
		
		    if (result) {
                Intent intent = pckManager.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    callback.adapter.context.startActivity(intent);
                }
		    }else{
		    	 // 1 is Toast.LENGTH_LONG.
		    	 Toast.makeText(callback.adapter.context, "此应用未安装", 1).show();
		    }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(callback.adapter.context, "此应用未安装", 1).show();
		}
		// The dialog is dismissed on every outcome, including a failed lookup.
		dialog.dismiss();
	}
}
