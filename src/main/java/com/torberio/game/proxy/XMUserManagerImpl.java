package com.torberio.game.proxy;

import android.util.Log;

public class XMUserManagerImpl {
	private static final XMUserManagerImpl instance = new XMUserManagerImpl();
	private XMUserListener userListener;

	public static XMUserManagerImpl getInstance() {
		return instance;
	}

	public void setUserListener(XMUserListener listener) {
		userListener = listener;
	}

	/** Logs the game out after the Baidu account has gone. */
	public void onBaiDuLogout() {
		Log.i("XM", "onBaiDuLogout");
		if (userListener != null)
			userListener.onLogout();
	}
}
