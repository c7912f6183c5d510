/*
 * Runs a small game activity under Robolectric. The activity forwards each lifecycle callback to
 * an XMActivityStubImpl and registers a logout listener. On a back press it asks XMExiterImpl to
 * exit, and it finishes only when the callback reports onFinish. The test builds the activity and
 * waits for the announcement call to be logged. It then presses back, picks the first chooser
 * button, confirms two dialogs, and tears the activity down.
 */
package com.torberio.game.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: a small game whose activity hands its lifecycle and its back press to the plug-in.
 * Run it alone with mvn -B test -Dtest=ExampleGame; it prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	public static class GameActivity extends Activity {
		final XMActivityStubImpl stub = new XMActivityStubImpl();
		final XMExiterImpl exiter = new XMExiterImpl();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			stub.applicationInit(this);
			stub.onCreate(this);
			// XMUserManagerImpl is a singleton holding one listener, so the activity created last
			// replaces any listener set before.
			XMUserManagerImpl.getInstance().setUserListener(new XMUserListener() {
				public void onLogout() {
					Log.i("XM", "game: back to the login screen");
				}
			});
		}

		@Override
		protected void onResume() {
			super.onResume();
			stub.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			stub.onPause(this);
		}

		@Override
		protected void onStop() {
			super.onStop();
			stub.onStop(this);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			stub.onDestroy(this);
		}

		@Override
		public void onBackPressed() {
			exiter.exit(this, new XMExitCallback() {
				public void onFinish() {
					// The application-level report comes before finish(), while the activity is
					// still alive.
					stub.applicationDestroy(GameActivity.this);
					finish();
				}

				public void onFailed() {
					Log.i("XM", "game: keeps running");
				}
			});
		}
	}

	@Test
	public void play() throws InterruptedException {
		ShadowLog.stream = System.out;
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
		// Polls up to 100 times, 100 ms apart (about 10 s), and drains the main looper each time,
		// since the announcement is posted to the main looper from another thread. The loop ends
		// as soon as getAnnouncementInfo shows in the BDGameSDK log; on timeout it goes on without
		// failing.
		for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("BDGameSDK").toString().contains("getAnnouncementInfo"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Called directly on the test thread, which Robolectric runs as the main thread, so the
		// chooser is built before the next line reads defaultButton.
		game.get().onBackPressed();
		game.get().exiter.defaultButton.performClick();
		tapPositive(); // 渠道成功回调
		tapPositive(); // 确定
		// Prints true only if onFinish reached finish().
		System.out.println("game finishing: " + game.get().isFinishing());
		// Walks the rest of the lifecycle so onPause, onStop and onDestroy also reach the stub.
		game.pause().stop().destroy();
	}

	static void tapPositive() {
		// Only the newest dialog is tapped. Idling afterwards lets the next dialog appear before
		// the following tap.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
