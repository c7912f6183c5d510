// Stand-in for the Baidu game SDK, a sign-in, payment and ad service that no registry serves.
// Each call is written to the log under "BDGameSDK"; nothing reaches a server.
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BDGameSDK {
	static final String TAG = "BDGameSDK";

	/** Kept so that a run can fire them, as the floating window or an expired session would. */
	public static IResponse<Void> suspendWindowChangeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	public static void oldDKSdkSetting(String dkAppId, String dkAppKey) {
		Log.i(TAG, "oldDKSdkSetting " + dkAppId + " " + dkAppKey);
	}

	/** Answers 0 when the app id is above 0 and the key is not empty, else -1 with the reason. */
	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		Log.i(TAG, "init " + setting.appId + " " + setting.appKey + " " + setting.domain + " "
				+ setting.orientation);
		if (setting.appId <= 0)
			response.onResponse(-1, "invalid app id", null);
		else if (setting.appKey == null || setting.appKey.isEmpty())
			response.onResponse(-1, "empty app key", null);
		else
			response.onResponse(0, "success", null);
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		Log.i(TAG, "setSuspendWindowChangeAccountListener");
		suspendWindowChangeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		Log.i(TAG, "setSessionInvalidListener");
		sessionInvalidListener = listener;
	}

	public static void getAnnouncementInfo(Context context) {
		Log.i(TAG, "getAnnouncementInfo");
	}

	public static void closeFloatView(Activity activity) {
		Log.i(TAG, "closeFloatView");
	}

	public static void destroy() {
		Log.i(TAG, "destroy");
		suspendWindowChangeAccountListener = null;
		sessionInvalidListener = null;
	}
}
