/*
 * Shows a single small overlay window on the right edge of the screen, centred vertically, and
 * removes it on a tap, after a timeout, on a home-key close-dialogs broadcast or on screen off.
 * All state is static, so a process holds at most one indicator. show builds the view only when
 * none is held, then starts the countdown and registers both receivers. The tap handler, the timer
 * and both receivers all call hide, which undoes each of these and nulls every field.
 */
package com.welvelix.common.permissionguide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welvelix.common.ThLog;

import java.util.Timer;
import java.util.TimerTask;

public class TipIndicator {

	private static final ThLog gDebug = ThLog.createCommonLogger(TipIndicator.class.getSimpleName());

	/**
	 * Shared state set by show and its helpers and reset to null by hide; the null view is what
	 * lets the next show build a fresh indicator.
	 */
	private static View gTipIndicatorView;
	private static HomeButtonClickReceiver gHomeButtonClickReceiver;
	private static ScreenOffEventReceiver gScreenOffEventReceiver;
	private static Timer gTimer;
	private static TimerTask gTimerTask;

	private static final long DELAY_TIME_TO_HIDE = 3 * 60 * 1000; // 3 minutes

	/**
	 * Read once when the class loads, so PermissionController must be usable by then; every
	 * indicator uses this window type.
	 */
	private static int gWindowType = PermissionController.getPermissionUtil().getWindowType();

	private TipIndicator() {
	}

	/**
	 * Does nothing while an indicator is held, so a second call's param and listener are never
	 * used.
	 */
	public static void show(final Context context, final TipIndicatorParam tipIndicatorParam, final TipIndicatorListener listener) {
		final Context appContext = context.getApplicationContext();

		WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager == null) {
			return;
		}

		if (gTipIndicatorView == null) {
			gTipIndicatorView = View.inflate(appContext, R.layout.view_tip_indicator, null);
			gTipIndicatorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Hide runs before the callback, so the listener sees the indicator gone and
					// may call show again to create a new one.
					hide(appContext);
					listener.onTipIndicatorClicked(appContext, tipIndicatorParam);
				}
			});

			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
			// Not focusable and not touch-modal, so touches outside this small window still reach
			// whatever is beneath it.
			layoutParams.flags =
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			layoutParams.format = PixelFormat.TRANSLUCENT;

			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
			layoutParams.type = gWindowType;

			try {
				windowManager.addView(gTipIndicatorView, layoutParams);
			} catch (Exception e) {
				gTipIndicatorView = null;
				gDebug.e("TipIndicator show tip dot failed", e);
			}

			// Runs whether or not addView succeeded, so hide still finds a timer and receivers to
			// clean up.
			startCountDown(appContext);

			registerReceivers(appContext);
		}
	}

	private static void startCountDown(Context appContext) {
		if (gTimer == null) {
			gTimer = new Timer();
		}

		try {
			if (gTimerTask != null) {
				gTimerTask.cancel();
			}

			gTimerTask = new TimerTask() {
				@Override
				public void run() {
					hide(appContext);
				}
			};

			// Fires once after 180000 ms on the Timer's own thread, which then calls hide.
			// Scheduling on a cancelled Timer throws IllegalStateException, handled below by
			// hiding at once.
			gTimer.schedule(gTimerTask, DELAY_TIME_TO_HIDE);
		} catch (Exception e) {
			hide(appContext);
			gDebug.e("TipIndicator startCountDown failed", e);
		}
	}

	private static void clearCountDown() {
		try {
			if (gTimerTask != null) {
				gTimerTask = null;
			}

			// Timer.cancel discards the pending task, so the delayed hide never fires. The field
			// is nulled because a cancelled Timer cannot schedule again.
			if (gTimer != null) {
				gTimer.cancel();
				gTimer = null;
			}
		} catch (Exception e) {
			gDebug.e("TipIndicator clearCountDown failed", e);
		}
	}

	/**
	 * Each step tests its own field, so repeated calls, or a call with nothing shown, only find
	 * nulls.
	 */
	public static void hide(Context context) {
		if (context == null) {
			return;
		}
		context = context.getApplicationContext();

		unregisterReceivers(context);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (gTipIndicatorView != null && windowManager != null) {
			// Remove the window.
			try {
				windowManager.removeView(gTipIndicatorView);
			} catch (IllegalArgumentException e) {
				gDebug.e(e);
			}
		}

		// Cleared even when removal failed, so the next show inflates a new view.
		gTipIndicatorView = null;

		clearCountDown();
	}

	private static void registerReceivers(Context context) {
		// Register receiver to monitor home key click
		gHomeButtonClickReceiver = new HomeButtonClickReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(gHomeButtonClickReceiver, intentFilter);

		// Register receiver to monitor screen off
		gScreenOffEventReceiver = new ScreenOffEventReceiver();
		IntentFilter intentFilter2 = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(gScreenOffEventReceiver, intentFilter2);
	}

	private static void unregisterReceivers(Context context) {
		if (gHomeButtonClickReceiver != null) {
			try {
				// Throws IllegalArgumentException for a receiver that is not registered; the field
				// is nulled either way.
				context.unregisterReceiver(gHomeButtonClickReceiver);
			} catch (IllegalArgumentException e) {
				gDebug.e(e);
			}
			gHomeButtonClickReceiver = null;
		}
		if (gScreenOffEventReceiver != null) {
			try {
				context.unregisterReceiver(gScreenOffEventReceiver);
			} catch (IllegalArgumentException e) {
				gDebug.e(e);
			}
			gScreenOffEventReceiver = null;
		}
	}

	private static class HomeButtonClickReceiver extends BroadcastReceiver {

		static final String SYSTEM_DIALOG_REASON_KEY = "reason";
		static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action is matched ignoring case, and only a "reason" extra equal to "homekey"
			// hides the indicator; any other reason, or none, is ignored.
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equalsIgnoreCase(action)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					hide(context);
				}
			}
		}
	}

	private static class ScreenOffEventReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			TipIndicator.hide(context);
		}
	}

	// Call back
	public interface TipIndicatorListener {
		void onTipIndicatorClicked(Context context, TipIndicatorParam tipIndicatorParam);
	}

	/**
	 * Holds either an index or a message, depending on the constructor; the other field keeps its
	 * default, 0 or null.
	 */
	public static class TipIndicatorParam {
		private int mSayWhatIndex;
		private String mMessage;

		public TipIndicatorParam(int sayWhatIndex) {
			mSayWhatIndex = sayWhatIndex;
		}

		public TipIndicatorParam(String message) {
			mMessage = message;
		}

		public int getSayWhatIndex() {
			return mSayWhatIndex;
		}

		public String getMessage() {
			return mMessage;
		}
	}

}
