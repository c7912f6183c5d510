package com.torberio.game.proxy;

import android.content.Context;
import android.util.Log;

/**
 * Reports the steps a player takes, so that the path can be followed in the log.
 */
public class SDKStutasUtil {
	private static final SDKStutasUtil instance = new SDKStutasUtil();

	public static SDKStutasUtil getInstance() {
		return instance;
	}

	public void sendData(Context context, String data) {
		Log.i("XM", "sendData " + data);
	}
}
