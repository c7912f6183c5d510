/*
 * Builds a full-screen dialog in which a tester picks one of two simulated channel exit
 * behaviours, then walks a chain of AlertDialogs that ends by calling the game's XMExitCallback.
 * run() fills the exiter's shared view fields and its rootLayout, then wires click listeners that
 * dismiss the chooser before opening the next dialog. The branch where the channel has its own
 * exit screen ends in onFinish or onFailed. The branch where it has none ends in onFinish through
 * a simulated game exit screen. Tag strings go to SDKStutasUtil.sendData as the user moves through
 * the dialogs.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Holds the exiter whose view fields each run overwrites, plus the activity and the callback that
 * the last dialog buttons invoke; run() creates views and dialogs, so it must execute on the UI
 * thread.
 */
class DoExitRunnable implements Runnable {

	/**
	 * run() writes container, containerParams, both buttons and divider into this object and reads
	 * its rootLayout, so a second run replaces the view references stored by the first.
	 */
	final XMExiterImpl exiter;

	private final Activity context;
	private final XMExitCallback callback;

	DoExitRunnable(XMExiterImpl exiter, final Activity context,
			XMExitCallback callback) {
		this.exiter = exiter;
		this.context = context;
		this.callback = callback;
	}

	public void run() {

		Log.i("XM", "doExit");
		
		// The 'exit' tag is sent before any UI is built, so it is recorded even if the dialog
		// setup below throws.
		SDKStutasUtil.getInstance().sendData(context, "exit");
		
		Log.i("XM", "doExit0");
		// setDialog comes first because the steps below add children to exiter.rootLayout, which
		// must already be non-null here.
		exiter.setDialog(context, "退出逻辑", "请选择要模拟的退出行为");
		Log.i("XM", "doExit00");
		exiter.container = new LinearLayout(context);
		exiter.containerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Log.i("XM", "doExit1");
		// 15dp on every side, converted to pixels, insets the button block from the dialog edges.
		exiter.containerParams.setMargins(XMUtils
				.dip2px(context, 15), XMUtils.dip2px(context,
				15), XMUtils.dip2px(context,
				15), XMUtils.dip2px(context, 15));
		Log.i("XM", "doExit2");
		exiter.container.setOrientation(LinearLayout.VERTICAL);
		Log.i("XM", "doExit3");
		exiter.defaultButton = new Button(context);
		exiter.defaultButton.setText("模拟渠道有自己的退出界面");
		exiter.defaultButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		exiter.customButton = new Button(context);
		exiter.customButton.setText("模拟渠道无自己的退出界面");
		Log.i("XM", "doExit4");
		// The first button has no margin; this 10dp top margin, passed through addView, is what
		// separates the two buttons.
		LinearLayout.LayoutParams customButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		customButtonParams.setMargins(0, XMUtils.dip2px(context,
				10), 0, 0);

		exiter.container.addView(exiter.defaultButton);
		exiter.container.addView(exiter.customButton, customButtonParams);

		// rootLayout receives its children in this order: the button container, then the divider,
		// then the scrolling notice, and they are kept in that order.
		exiter.rootLayout.addView(exiter.container, exiter.containerParams);
		Log.i("XM", "doExit5");
		/*
		 * 加一条分割线.
		 */
		exiter.divider = new View(context);
		// Height 1 is in raw pixels, not dp, so the divider stays one pixel thick at any screen
		// density.
		exiter.divider.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		exiter.divider.setBackgroundColor(Color.parseColor("#cccccc"));
		exiter.rootLayout.addView(exiter.divider);
		Log.i("XM", "doExit6");
		ScrollView scrollView = new ScrollView(context);
		FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		scrollView.setBackgroundColor(Color.parseColor("#eeeeee"));
		// 15dp left and right, 10dp top and no bottom padding, so the notice text can scroll to
		// the bottom edge.
		scrollView.setPadding(XMUtils.dip2px(context,
				15), XMUtils.dip2px(context, 10),
				XMUtils.dip2px(context, 15), 0);
		Log.i("XM", "doExit7");
		TextView noticeView = new TextView(context);
		// The notice explains that some channels show their own exit screen and others require the
		// game's, so the game must implement both exit callbacks.
		noticeView
				.setText("关于退出界面：\n\n1.部分渠道要求，玩家触发退出逻辑时，必须弹出渠道的退出界面，玩家由渠道的退出界面退出游戏\n\n2.其他渠道没有自己的退出界面，这些渠道要求，当玩家触发退出逻辑时，必须弹出游戏的退出界面，玩家由游戏的退出界面退出\n\n3.所以在接入时，退出接口的两种回调都要由游戏实现；此界面只会在母包中出现，在最终打出的渠道包中，我方SDK会根据不同渠道调用退出接口对应的回调，弹出渠道或者游戏的退出界面");
		noticeView.setTextColor(Color.BLACK);
		noticeView.setTextSize(14);

		scrollView.addView(noticeView);
		exiter.rootLayout.addView(scrollView, scrollViewParams);
		Log.i("XM", "doExit8");
		final Dialog dialog = new Dialog(context);
		Log.i("XM", "doExit9");
		// A window feature must be requested before content is set, so this call has to come
		// before setContentView below.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("XM", "doExit10");
		Window win = dialog.getWindow();
		Log.i("XM", "doExit11");
		// The full-screen flag hides the status bar while the chooser is visible.
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Log.i("XM", "doExit12");
		win.setContentView(exiter.rootLayout);
		Log.i("XM", "doExit13");
		// Both listeners capture the final dialog and dismiss it first, so the chooser is gone
		// before the next AlertDialog opens.
		exiter.defaultButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				SDKStutasUtil.getInstance().sendData(context, "exitDefault");
				
				AlertDialog.Builder builder = exiter.getDialog(context,
						"exitDefault", "模拟渠道调用exit逻辑，渠道有自己的退出界面", "");

				// Choosing success does not finish the game by itself; callback.onFinish() runs
				// only when the OK button of the follow-up dialog is pressed.
				builder.setPositiveButton("\n渠道成功回调\n",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								SDKStutasUtil.getInstance().sendData(context, "exitSuccess");
								
								AlertDialog.Builder builder = exiter
										.getDialog(context, "onFinish","模拟渠道退出成功回调，游戏关闭",
												"");

								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												callback.onFinish();
											}
										});

								builder.show();
							}
						});
				// This path mirrors the success path but ends in callback.onFailed() once its
				// follow-up dialog is confirmed.
				builder.setNegativeButton("\n渠道失败回调\n",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								SDKStutasUtil.getInstance().sendData(context, "exitFailed");
								
								AlertDialog.Builder builder = exiter
										.getDialog(context, "onFailed","模拟渠道退出失败回调，游戏留在前景，无任何回调",
												"");

								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												callback.onFailed();
											}
										});
								builder.show();
							}
						});
				builder.show();
			}
		});
		exiter.customButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				SDKStutasUtil.getInstance().sendData(context, "exitCustom");
				
				AlertDialog.Builder builder = exiter.getDialog(context,
						"exitCustom", "模拟渠道调用exit逻辑，渠道没有自己的退出界面",
						"");

				// With no channel exit screen, a further AlertDialog stands in for the game's own
				// exit screen.
				builder.setPositiveButton("显示游戏自己的退出界面",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								SDKStutasUtil.getInstance().sendData(context, "exitCustomExitGameView");
								
								AlertDialog.Builder builder = exiter.getDialog(context,
										"exitCustom","模拟自己的退出界面",
										"");

								builder.setPositiveButton(
										"点击本界面模拟的退出按钮",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// onFinish() runs before the follow-up dialog is
												// built, so the game is told at once; the
												// follow-up's only button has an empty handler and
												// just closes it.
												callback.onFinish();
												
												SDKStutasUtil.getInstance().sendData(context, "exit_customExitButton");
												AlertDialog.Builder builder = exiter
														.getDialog(context, "onFinish",
																"模拟退出成功回调",
																"");

												builder.setPositiveButton(
														"模拟退出成功回调",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int which) {
															}
														});

												builder.show();
											}
										});

								builder.show();
							}
						});
				builder.show();
			}
		});

		// Shown last, after both listeners are attached, so no click can reach an unwired button.
		dialog.show();
	}
}
