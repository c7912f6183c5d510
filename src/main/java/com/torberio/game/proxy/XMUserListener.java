/*
 * XMUserManagerImpl.onBaiDuLogout calls onLogout on the listener, if one is set.
 */
package com.torberio.game.proxy;

public interface XMUserListener {
	void onLogout();
}
