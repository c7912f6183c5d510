/*
 * Calls XMExiterImpl.exit on a fresh activity and follows each path through the chooser and the
 * dialogs after it. Each step taps the newest AlertDialog and drains the main looper before the
 * next tap. The counters finished and failed record which callback fired. The XM sendData log
 * lines show which steps were reported. The tests read the package-private view fields directly to
 * check the chooser's layout.
 */
package com.torberio.game.proxy;

import static com.torberio.game.proxy.XMActivityStubImplTest.logged;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XMExiterImplTest {
	private final XMExiterImpl exiter = new XMExiterImpl();
	private int finished;
	private int failed;
	private Dialog chooser;

	@Before
	public void openChooser() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The test thread is Robolectric's main thread, so the chooser is already showing when the
		// next line reads the latest dialog.
		exiter.exit(activity, new XMExitCallback() {
			public void onFinish() {
				finished++;
			}

			public void onFailed() {
				failed++;
			}
		});
		chooser = ShadowDialog.getLatestDialog();
	}

	/** Taps a button of the dialog on top and gives back the title of the one that follows. */
	private String tap(int button) {
		// Idling lets posted work show the next dialog before its title is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return latestTitle();
	}

	private String latestTitle() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void chooserHoldsBothButtonsAboveTheDividerAndNoticeFullScreenWithoutTitle() {
		assertTrue(chooser.isShowing());
		assertTrue(chooser.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((chooser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Five children in all. Indices 2 to 4 must be the button row, the divider and a scroll
		// view; 0 and 1 are not checked here.
		assertEquals(5, exiter.rootLayout.getChildCount());
		assertSame(exiter.container, exiter.rootLayout.getChildAt(2));
		assertSame(exiter.divider, exiter.rootLayout.getChildAt(3));
		assertTrue(exiter.rootLayout.getChildAt(4) instanceof ScrollView);
		assertSame(exiter.defaultButton, exiter.container.getChildAt(0));
		assertSame(exiter.customButton, exiter.container.getChildAt(1));
	}

	@Test
	public void firstButtonSucceedsThroughTheChannelsCallback() {
		assertEquals("模拟渠道有自己的退出界面", exiter.defaultButton.getText());
		// The click closes the chooser and opens the exitDefault dialog.
		exiter.defaultButton.performClick();
		assertFalse(chooser.isShowing());
		assertEquals("exitDefault", latestTitle());
		// The positive button there picks onFinish, but finished stays 0 until the following
		// dialog is confirmed. The callback fires only on that last tap.
		assertEquals("onFinish", tap(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, finished);
		tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, finished);
		assertEquals(0, failed);
		assertEquals(asList("exit", "exitDefault", "exitSuccess"), logged("XM", "sendData "));
	}

	@Test
	public void firstButtonFailsThroughTheChannelsCallback() {
		exiter.defaultButton.performClick();
		// The negative button picks onFailed, and again the callback waits for the following
		// positive tap.
		assertEquals("onFailed", tap(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(0, failed);
		tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, failed);
		assertEquals(0, finished);
		assertEquals(asList("exit", "exitDefault", "exitFailed"), logged("XM", "sendData "));
	}

	@Test
	public void secondButtonFinishesFromTheGamesOwnExitView() {
		assertEquals("模拟渠道无自己的退出界面", exiter.customButton.getText());
		exiter.customButton.performClick();
		assertFalse(chooser.isShowing());
		assertEquals("exitCustom", latestTitle());
		// This path has one more dialog: the game's own exit view, with its message, comes before
		// the onFinish choice.
		tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals("模拟自己的退出界面", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals("onFinish", tap(DialogInterface.BUTTON_POSITIVE));
		// Here onFinish fires on the tap itself, and the final confirm adds no second call.
		assertEquals(1, finished);
		tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, finished);
		assertEquals(0, failed);
		// The reports follow each dialog in turn, ending with the custom exit button's step.
		assertEquals(asList("exit", "exitCustom", "exitCustomExitGameView", "exit_customExitButton"),
				logged("XM", "sendData "));
	}
}
