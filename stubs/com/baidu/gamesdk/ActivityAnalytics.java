// Stand-in for the Baidu game SDK's analytics helper: each call is written to the log.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {

	public ActivityAnalytics(Activity activity) {
		Log.i(BDGameSDK.TAG, "ActivityAnalytics");
	}

	public void onResume() {
		Log.i(BDGameSDK.TAG, "ActivityAnalytics.onResume");
	}

	public void onPause() {
		Log.i(BDGameSDK.TAG, "ActivityAnalytics.onPause");
	}
}
