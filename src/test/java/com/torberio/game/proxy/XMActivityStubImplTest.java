/*
 * Checks XMActivityStubImpl against the logging BDGameSDK by reading back the lines logged under
 * tags BDGameSDK and XM. Those lines show which SDK calls and lifecycle reports happened, and in
 * what order. Settings are injected as manifest meta-data through Robolectric's package manager.
 * The static SDK listener fields are reset before each test, and logouts counts calls on the user
 * listener. onResume's announcement passes through a worker thread, so the tests wait for a post
 * to the main looper before idling it.
 */
package com.torberio.game.proxy;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XMActivityStubImplTest {
	private Activity activity;
	private final XMActivityStubImpl stub = new XMActivityStubImpl();
	private int logouts;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// These static fields outlive a test, so they are cleared; otherwise the failed-init test
		// could see a listener set by an earlier test.
		BDGameSDK.suspendWindowChangeAccountListener = null;
		BDGameSDK.sessionInvalidListener = null;
		// The singleton keeps its listener across tests, so it is reset here to count only this
		// test's logouts.
		XMUserManagerImpl.getInstance().setUserListener(() -> logouts++);
	}

	/** The messages logged under tag that start with prefix, less the prefix. */
	static List<String> logged(String tag, String prefix) {
		List<String> messages = new ArrayList<>();
		// Example: with prefix "sendData ", the message "sendData onCreate" yields "onCreate".
		// Messages that do not start with the prefix are dropped, and an empty prefix keeps every
		// message whole.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.startsWith(prefix))
				messages.add(item.msg.substring(prefix.length()));
		return messages;
	}

	private void setConfig(String key, String value) {
		// Changes the meta-data the package manager returns for this app, so reads made after this
		// call see the value.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString(key, value);
	}

	@Test
	public void applicationInitUsesTheSettingsAndSetsListenersOnSuccess() {
		setConfig("dkAppId", "7");
		setConfig("isLandscape", "TRUE");
		stub.applicationInit(activity);
		// A result of 0 follows from init getting app id 10000 and a non-empty key. dkAppId 7
		// brings in oldDKSdkSetting with the default dk key, and the upper-case "TRUE" still
		// yields LANDSCAPE.
		assertEquals(0, XMActivityStubImpl.initSuccess);
		assertEquals(asList("oldDKSdkSetting 7 your_dk_app_key", "init 10000 your_app_key RELEASE LANDSCAPE",
				"setSuspendWindowChangeAccountListener", "setSessionInvalidListener"), logged("BDGameSDK", ""));
	}

	@Test
	public void failedInitSetsNoListenerAndDkAppIdZeroSkipsTheLegacySetting() {
		// An empty AppKey makes BDGameSDK.init answer -1, so initSuccess is expected to be 1 and
		// neither listener is set. With dkAppId left unset, no oldDKSdkSetting line appears.
		setConfig("AppKey", "");
		stub.applicationInit(activity);
		assertEquals(1, XMActivityStubImpl.initSuccess);
		assertEquals(asList("init 10000  RELEASE PORTRAIT"), logged("BDGameSDK", ""));
		assertNull(BDGameSDK.suspendWindowChangeAccountListener);
		assertNull(BDGameSDK.sessionInvalidListener);
	}

	@Test
	public void lifecycleReachesTheHelpersAndReportsEachStep() throws InterruptedException {
		stub.applicationInit(activity);
		stub.onCreate(activity);
		stub.onResume(activity);
		// This must come before idling, because idling before the worker has posted would run
		// nothing.
		awaitPostToMainLooper();
		shadowOf(Looper.getMainLooper()).idle();
		stub.onPause(activity);
		stub.onStop(activity);
		stub.onDestroy(activity);
		assertEquals(asList("applicationInit", "onCreate", "onResume", "onPause", "onStop", "onDestroy"),
				logged("XM", "sendData "));
		// In the expected order, pause reaches the ad page before analytics, the reverse of the
		// order on resume.
		assertEquals(asList("Analytics", "AdPage", "Analytics.onResume", "AdPage.onResume", "AdPage.onPause",
				"Analytics.onPause", "AdPage.onStop", "AdPage.onDestroy"), logged("BDGameSDK", "Activity"));
	}

	@Test
	public void announcementIsAskedOnTheMainThreadOncePerProcess() throws Exception {
		// announcementPending is static: another test may have used it up already.
		Field announcementPending = XMActivityStubImpl.class.getDeclaredField("announcementPending");
		announcementPending.setAccessible(true);
		// The field is private, so reflection is needed to set it.
		announcementPending.set(null, true);
		stub.applicationInit(activity);
		stub.onCreate(activity);
		stub.onResume(activity);
		awaitPostToMainLooper();
		// Before idling, the call has only been posted and not run, so its absence shows that it
		// runs on the main looper.
		assertFalse(logged("BDGameSDK", "").contains("getAnnouncementInfo"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Collections.frequency(logged("BDGameSDK", ""), "getAnnouncementInfo"));
		// A second instance in the same process must not ask again, because the flag is static.
		XMActivityStubImpl second = new XMActivityStubImpl();
		second.onCreate(activity);
		second.onResume(activity);
		awaitPostToMainLooper();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Collections.frequency(logged("BDGameSDK", ""), "getAnnouncementInfo"));
	}

	@Test
	public void failedInitEndsTheWorkerThreadWithoutTheAnnouncement() throws InterruptedException {
		setConfig("AppKey", "");
		stub.applicationInit(activity);
		stub.onCreate(activity);
		stub.onResume(activity);
		// Waits up to 5 s (500 × 10 ms) for the worker to log the init value. The extra 1.5 s
		// gives any post it might make time to reach the looper.
		for (int i = 0; i < 500 && logged("XM", "init value is = ").isEmpty(); i++)
			Thread.sleep(10);
		Thread.sleep(1500);
		// Value 1 is the failed-init result, and the idle looper shows that nothing was posted.
		assertEquals(asList("1"), logged("XM", "init value is = "));
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Waits for onResume's worker thread to hand the announcement to the main looper. */
	private static void awaitPostToMainLooper() throws InterruptedException {
		// Stops at the first queued message or after 500 × 10 ms = 5 s. A timeout does not fail
		// here; the later assertions do.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
	}

	@Test
	public void accountSwitchLogsOutOnZeroOrMinus21AndElseShowsTheToast() {
		stub.applicationInit(activity);
		// Codes 0 and -21 each count one logout with no toast. Code -1 then leaves logouts at 2
		// and shows the failure toast.
		BDGameSDK.suspendWindowChangeAccountListener.onResponse(0, "", null);
		BDGameSDK.suspendWindowChangeAccountListener.onResponse(-21, "", null);
		assertEquals(2, logouts);
		assertNull(ShadowToast.getLatestToast());
		BDGameSDK.suspendWindowChangeAccountListener.onResponse(-1, "", null);
		assertEquals(2, logouts);
		assertEquals("切换帐号失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invalidSessionLogsOutOnlyOnZero() {
		stub.applicationInit(activity);
		// Code 1 must leave logouts at 0.
		BDGameSDK.sessionInvalidListener.onResponse(1, "", null);
		assertEquals(0, logouts);
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertEquals(1, logouts);
	}

	@Test
	public void applicationDestroyClosesTheFloatViewAndDestroysTheSdk() {
		// Runs without applicationInit, and expects closeFloatView to be logged before destroy.
		stub.applicationDestroy(activity);
		assertEquals(asList("closeFloatView", "destroy"), logged("BDGameSDK", ""));
	}
}
