/*
 * Shows the exit chooser by handing a DoExitRunnable to the activity's UI thread, passing this
 * object so the runnable can fill the package-private view fields. setDialog and getDialog are the
 * helpers for building those views and dialogs. The fields stay reachable from the same package,
 * which lets the tests check the chooser's layout.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the simulated exit chooser; DoExitRunnable fills the views below.
 */
public class XMExiterImpl {
	LinearLayout rootLayout;
	LinearLayout container;
	LinearLayout.LayoutParams containerParams;
	Button defaultButton;
	Button customButton;
	View divider;

	public void exit(Activity activity, XMExitCallback callback) {
		// runOnUiThread runs the runnable at once when already on the UI thread and otherwise
		// queues it, so exit may return before the chooser exists.
		activity.runOnUiThread(new DoExitRunnable(this, activity, callback));
	}

	/** Starts a new rootLayout headed by the title and the message. */
	void setDialog(Context context, String title, String message) {
		// Each call replaces the earlier rootLayout. The title lands at child index 0 and the
		// message at 1, so any view added later starts at index 2.
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(18);
		rootLayout.addView(titleView);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setTextColor(Color.DKGRAY);
		rootLayout.addView(messageView);
	}

	AlertDialog.Builder getDialog(Context context, String title, String message, String extra) {
		// extra is appended to message with no separator, so callers must supply any spacing
		// themselves.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message + extra);
	}
}
