// Stand-in for the Baidu game SDK's ad page, which shows no ad: each call is written to the log.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	public ActivityAdPage(Activity activity, Listener listener) {
		Log.i(BDGameSDK.TAG, "ActivityAdPage");
	}

	public void onResume() {
		Log.i(BDGameSDK.TAG, "ActivityAdPage.onResume");
	}

	public void onPause() {
		Log.i(BDGameSDK.TAG, "ActivityAdPage.onPause");
	}

	public void onStop() {
		Log.i(BDGameSDK.TAG, "ActivityAdPage.onStop");
	}

	public void onDestroy() {
		Log.i(BDGameSDK.TAG, "ActivityAdPage.onDestroy");
	}
}
