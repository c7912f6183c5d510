/*
 * Connects the activity lifecycle to the Baidu game SDK. applicationInit reads ids and keys
 * through XMUtils.getXMConfig and starts BDGameSDK.init, whose callback sets the static
 * initSuccess and, on success, registers account-switch and session-invalid listeners that log the
 * user out through XMUserManagerImpl. onCreate builds the analytics and ad-page helpers that the
 * later lifecycle methods forward to. Each onResume starts a thread that waits for init and, on
 * success, posts to a Handler that requests the announcement once.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;

public class XMActivityStubImpl extends XMStatActivityStub {
	/**
	 * Set in applicationInit and used by the handler for the announcement request, so
	 * applicationInit must have run before that message is handled.
	 */
	private Activity context;
	// 2 = pending, 0 = success, 1 = failed
	public static int initSuccess = 2;
	
	/**
	 * Both helpers stay null until onCreate calls initAdActivity, and onResume, onPause, onStop
	 * and onDestroy dereference them without a check.
	 */
	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;
	private static boolean announcementPending=true;
	@Override
	public void applicationInit(Activity activity) {
		super.applicationInit(activity);
		context = activity;
		String dkAppId = XMUtils.getXMConfig(activity, "dkAppId");
		String dkAppKey = XMUtils.getXMConfig(activity, "dkAppKey");
		// Integer.valueOf throws NumberFormatException if dkAppId is missing or not numeric; for
		// example "0" skips oldDKSdkSetting, while "123" passes both strings to it.
		if (Integer.valueOf(dkAppId) != 0)
			BDGameSDK.oldDKSdkSetting(dkAppId, dkAppKey);
		Log.i("XM", "dkAppId is "+dkAppId);
		Log.i("XM", "dkAppKey is"+dkAppKey);
		// Init is asynchronous, and its result arrives only through the callback set up in
		// initBDGameSDK.
		initBDGameSDK(activity);
		
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Log.i("XM", "~~~~onCreate");
		initAdActivity(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		Log.i("XM", "~~~~onResume");
		// wait for SDK init to succeed, then show the announcement on the main thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls once a second while init is pending; the init callback's 0 or 1 ends the loop.
				while(initSuccess == 2){
					try {
						Log.e("XM", "init value is = " + initSuccess);
						Thread.sleep(1*1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Log.e("XM", "init value is = " + initSuccess);
				if (initSuccess != 0)
					return;
				Message msg = new Message();
				msg.arg1 = 1;
				// Sending through the handler moves the announcement request off this worker
				// thread and onto the thread whose Looper the handler is bound to.
				handler.sendMessage(msg);
			}
		}).start();
		
		// These calls rely on the helpers created in onCreate, so onCreate must have run before
		// this.
		mActivityAnalytics.onResume();
		
		mActivityAdPage.onResume();
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		Log.i("XM", "~~~~onPause");
		mActivityAdPage.onPause();
		
		mActivityAnalytics.onPause();
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		Log.i("XM", "~~~~onStop");
		mActivityAdPage.onStop();
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		mActivityAdPage.onDestroy();
	}

    @Override
    public void applicationDestroy(Activity activity) {
        super.applicationDestroy(activity);
        BDGameSDK.closeFloatView(activity);
        BDGameSDK.destroy();

    }
	
	private void initBDGameSDK(final Activity context) {
		// Integer.valueOf throws NumberFormatException for a missing or non-numeric AppId, so init
		// stops before BDGameSDK.init is reached.
		int AppId = Integer.valueOf(XMUtils.getXMConfig(context, "AppId"));
		String AppKey = XMUtils.getXMConfig(context, "AppKey");
		Log.i("XM", "AppId is "+AppId);
		Log.i("XM", "AppKey is"+AppKey);
		// Boolean.valueOf returns true only for "true" in any letter case; anything else,
		// including null, gives PORTRAIT.
		Boolean isLandscape = Boolean.valueOf(XMUtils.getXMConfig(context, "isLandscape"));
		BDGameSDKSetting.Orientation orientation = isLandscape ? BDGameSDKSetting.Orientation.LANDSCAPE
				: BDGameSDKSetting.Orientation.PORTRAIT;
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(AppId);
		mBDGameSDKSetting.setAppKey(AppKey);
		// set domain
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		// set orientation
		// BDGameSDKSetting.Orientation.PORTRAIT portrait
		// BDGameSDKSetting.Orientation.LANDSCAPE landscape
		mBDGameSDKSetting.setOrientation(orientation);
		BDGameSDK.init(context, mBDGameSDKSetting, new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Only result code 0 counts as success. Any other code stores 1, which ends the
				// onResume polling without an announcement.
				switch (resultCode) {
				case 0:
					initSuccess = 0;
					// The logout listeners are registered only after a successful init, never
					// after a failed one.
					setCallbackListener(context);
					break;
				default:
					initSuccess = 1;
					break;
				}
			}
		});
	}

	private void setCallbackListener(Activity activity) {
		setSuspendWindowChangeAccountListener(activity);
		setSessionInvalidListener();
	}

	private void setSuspendWindowChangeAccountListener(final Activity context) {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Codes 0 and -21 both end in onBaiDuLogout. Any other code only shows a toast
				// saying the account switch failed, and the current session is left as it is.
				switch (resultCode) {
				case 0:
					Log.e("XM", "logout 1" + resultDesc);
					XMUserManagerImpl.getInstance().onBaiDuLogout();

					break;
				case -21:
					Log.e("XM", "logout 2" + resultDesc);
					XMUserManagerImpl.getInstance().onBaiDuLogout();
					break;
				default:
					Toast.makeText(context, "切换帐号失败", Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Only code 0 logs the user out; every other code is ignored.
				if (resultCode == 0) {
					Log.i("XM", "Session is Invalid 1" + resultDesc);
					XMUserManagerImpl.getInstance().onBaiDuLogout();
				}
			}
		});

	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this stub, and handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e("XM", "enter here");
				// announcementPending is static, so the announcement is requested at most once per
				// process, even across repeated resumes or new stub instances.
				if(announcementPending){
					BDGameSDK.getAnnouncementInfo(context);
					announcementPending = false;
				}
		}
	};

	private void initAdActivity(Activity activity) {
		mActivityAnalytics = new ActivityAnalytics(activity);

		// The close listener is empty, so closing the ad page triggers nothing in the game.
		mActivityAdPage = new ActivityAdPage(activity,
				new ActivityAdPage.Listener() {
					@Override
					public void onClose() {

					}
				});
	}

}
