/*
 * Tells the caller of XMExiterImpl.exit whether the exit finished or failed.
 */
package com.torberio.game.proxy;

public interface XMExitCallback {
	void onFinish();

	void onFailed();
}
