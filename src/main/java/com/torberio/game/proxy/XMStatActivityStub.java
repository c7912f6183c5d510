/*
 * Reports each lifecycle step by name through SDKStutasUtil.sendData, which logs it under tag XM
 * as "sendData " followed by the name. The methods keep no state and check no call order. The
 * tests read these lines back to see which steps ran, and in what order.
 */
package com.torberio.game.proxy;

import android.app.Activity;

/**
 * Base of the activity stubs: each lifecycle step is reported as a stat.
 */
public class XMStatActivityStub {

	public void applicationInit(Activity activity) {
		SDKStutasUtil.getInstance().sendData(activity, "applicationInit");
	}

	public void onCreate(Activity activity) {
		SDKStutasUtil.getInstance().sendData(activity, "onCreate");
	}

	public void onResume(Activity activity) {
		SDKStutasUtil.getInstance().sendData(activity, "onResume");
	}

	public void onPause(Activity activity) {
		SDKStutasUtil.getInstance().sendData(activity, "onPause");
	}

	public void onStop(Activity activity) {
		SDKStutasUtil.getInstance().sendData(activity, "onStop");
	}

	public void onDestroy(Activity activity) {
		SDKStutasUtil.getInstance().sendData(activity, "onDestroy");
	}

	public void applicationDestroy(Activity activity) {
		SDKStutasUtil.getInstance().sendData(activity, "applicationDestroy");
	}
}
