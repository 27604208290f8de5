/*
 * A background thread that asks AppApi for phone info, sending the model and brand kept in the
 * "savemodel" preferences. It writes the server's InfoKey, Brand and Model back to that file.
 * Because the reply overwrites the very keys it reads, every later run sends the server's names
 * instead of the Build values. Only JSONException is caught here.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brirovo.api.AppApi;

class MainActivityPhoneInfoThread extends Thread {

	final MainActivity activity;

	MainActivityPhoneInfoThread(MainActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		try {
			SharedPreferences sharedPref = activity
					.getSharedPreferences("savemodel",
							Context.MODE_PRIVATE);
			// Uses the device's own model and brand until a server reply has stored replacements
			// under the same keys.
			String model = sharedPref.getString("model", Build.MODEL);
			String brand = sharedPref.getString("brand", Build.BRAND);
			// A null reply saves nothing and keeps whatever earlier runs stored.
			JSONObject jsonObject = AppApi.getPhoneInfo(model, brand);
			if (jsonObject != null) {
				// Only Result 1 saves infokey, brand and model. A missing field throws before
				// commit, so nothing at all is saved.
				if (jsonObject.getInt("Result") == 1) {
					String infokey = jsonObject.getString("InfoKey");
					String brand1 = jsonObject.getString("Brand");
					String model1 = jsonObject.getString("Model");
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putString("infokey", infokey);
					editor.putString("brand", brand1);
					editor.putString("model", model1);
					// commit writes synchronously, which holds up only this background thread and
					// not the UI.
					editor.commit();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
