/*
 * Runs a two-window screen overlay: a tinted, untouchable layer over the top of the screen and a
 * ChatMaskView placed directly beneath it. Dragging the mask view's handles moves it and resizes
 * the tinted layer, so the layer's bottom edge follows the mask's top. Start and stop arrive as
 * intent actions. Stopping clears the session controller flag, posts ChatMaskStateEvent(false),
 * removes the windows and ends the service. The layer height and the light value are saved to the
 * "main" preferences when their windows are removed, and start reads both back through AppUtils.
 */
package com.welvelix.social.main.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import chat.mask.view.ChatMaskView;
import chat.mask.view.LightAdjustView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvelix.message.R;

import app.core.ThinkLog;

import model.ChatMaskStateEvent;

import org.greenrobot.eventbus.EventBus;

import app.social.SocialSessionController;

import app.util.AppUtils;

public class ChatMaskService extends Service {

    public static final ThinkLog LOG = ThinkLog.forClass(ChatMaskService.class);

    /**
     * Added as an overlay window only after the tinted layer's height is known; null while not
     * shown.
     */
    public ChatMaskView chatMaskView;


    public WindowManager windowManager;
    /**
     * Its window height marks the top edge of chatMaskView.
     */
    public RelativeLayout lightMaskRelativeLayout;

    /**
     * Light value treated as a percentage and divided by 100 for the layer's alpha; saved when the
     * adjust view is removed.
     */
    public int lightValue;

    public LightAdjustView mAdjustView;


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 is the delayed removal of the light adjust view queued by
                // scheduleLightAdjust.
                case 1:
                    LOG.logDebugMessage("get message KEY_HANDLE_MESSAGE_WHAT_LIGHT_ADJUST");
                    if (mAdjustView != null) {
                        removeLightView();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the drag and more containers. All three fields persist across gestures, so each
     * ACTION_DOWN resets them.
     */
    public OnTouchListener dragListener = new OnTouchListener() {

        public float mLastY = 0;
        public int mLastDownY = 0;
        public boolean mMoved = false;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    mMoved = false;
                    // Raw Y is in screen coordinates and drives the drag. The raw Y at touch-down
                    // is kept to tell a drag from a tap.
                    mLastY = event.getRawY();
                    mLastDownY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    float rawY = event.getRawY();
                    LayoutParams chatMaskLayoutParams = (LayoutParams) chatMaskView.getLayoutParams();
                    LayoutParams lightMaskLayoutParams = (LayoutParams) lightMaskRelativeLayout.getLayoutParams();
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                    // Example: with the mask at y 800 and the finger moving from raw Y 1000 to
                    // 1040, moveY is 40, the new y is 840 and the tinted layer becomes 840 high.
                    int moveY = (int) (rawY - mLastY);

                    int y = chatMaskLayoutParams.y + moveY;
                    // Clamped to 0 through the display height so the mask cannot leave the screen
                    // vertically.
                    if (y < 0) {
                        y = 0;
                    } else if (y > wm.getDefaultDisplay().getHeight()) {
                        y = wm.getDefaultDisplay().getHeight();
                    }

                    chatMaskLayoutParams.y = y;
                    // Setting the layer height equal to y makes the tinted area end exactly where
                    // the mask starts.
                    lightMaskLayoutParams.height = y;
                    wm.updateViewLayout(lightMaskRelativeLayout, lightMaskLayoutParams);
                    wm.updateViewLayout(chatMaskView, chatMaskLayoutParams);
                    // Each delta is taken from the previous move event, not from the down point,
                    // so movement is not added twice.
                    mLastY = rawY;

                    // A move counts as a drag only after more than 5 px from the touch-down point.
                    // Until then false is returned, so a tap still reaches the view's own click
                    // handling; the clickable drag container claims the gesture at ACTION_DOWN, so
                    // later move events still arrive here.
                    mMoved = Math.abs(event.getRawY() - mLastDownY) > 5;
                    break;
            }
            return mMoved;

        }
    };

    /**
     * Each window is removed only if present and its field is then nulled, so repeated calls do
     * nothing. removeView failures are logged and do not stop the remaining removals.
     */
    public final void removeViews() {
        if (chatMaskView != null) {
            try {
                if (windowManager != null) {
                    windowManager.removeView(chatMaskView);
                }
            } catch (Exception e) {
                LOG.logError(null, e);
            }
            chatMaskView = null;
        }
        if (lightMaskRelativeLayout != null) {
            // Read before the window is removed and saved as "last_chat_mask_height".
            int maskHeight = lightMaskRelativeLayout.getLayoutParams().height;
            SharedPreferences preferences = getSharedPreferences("main", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
            if (editor != null) {
                editor.putInt("last_chat_mask_height", maskHeight);
                editor.apply();
            }
            try {
                if (windowManager != null) {
                    windowManager.removeView(lightMaskRelativeLayout);
                }
            } catch (Exception e) {

                LOG.logError(null, e);
            }
            lightMaskRelativeLayout = null;
        }

        removeLightView();
    }

    /**
     * Called for the stop action and from onDestroy.
     */
    public final void stopMask() {
        SocialSessionController.getInstance().enabled = false;
        EventBus.getDefault().post(new ChatMaskStateEvent(false));
        removeViews();
        stopSelf();
    }

    public final void removeLightView() {
        // Does nothing when no adjust view is shown; otherwise the current lightValue is saved
        // before removal.
        if (mAdjustView != null) {

            int value = lightValue;
            SharedPreferences preferences = getSharedPreferences("main", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();

            if (editor != null) {
                editor.putInt("adjust_light_value", value);
                editor.apply();
            }
            try {
                if (windowManager != null) {
                    windowManager.removeView(mAdjustView);
                }
            } catch (Exception e) {

                LOG.logError(null, e);
            }
            mAdjustView = null;
        }
    }



    public final ChatMaskView.ChatMaskActionCallback maskActionCallback = new ChatMaskCallback(this);


    public final LightAdjustView.LightAdjustCallback lightCallback = new LightAdjustCallbackImpl(this);

    // Removes the light adjust view after a delay
    public final void scheduleLightAdjust() {
        // Clearing pending messages first restarts the 2000 ms countdown, so the view goes away 2
        // seconds after the last call.
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 2000L);
    }

    public ChatMaskService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMask();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service can be restarted with a null intent; with no action to run, the service
        // stops itself.
        if (intent == null) {
            LOG.logDebugMessage("intent is null");
            stopSelf();
            return START_STICKY;
        }

        String action = intent.getAction();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        if ("start".equals(action)) {
            // Clears leftover windows before building new ones, so a second set of overlays is
            // never stacked on the first.
            if (chatMaskView != null || lightMaskRelativeLayout != null || mAdjustView != null) {
                removeViews();
                LOG.logDebugMessage("Illegal state: an old screen exists");
            }

            // Stays -1 when no WindowManager is available, which skips creating the mask view
            // below.
            int topLayerLeftPanelAreaHeight = -1;
            if (windowManager != null) {
                lightMaskRelativeLayout = new RelativeLayout(ChatMaskService.this);
                lightMaskRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.chat_mask_color));

                RelativeLayout.LayoutParams lightLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lightMaskRelativeLayout.setLayoutParams(lightLayoutParams);

                Point displaySize = new Point();
                windowManager.getDefaultDisplay().getSize(displaySize);

                // A value of -1 from getLastChatMaskHeight means none is stored, so half the
                // display is used, e.g. 1200 on a 2400 px screen. FLAG_NOT_TOUCHABLE lets touches
                // pass through the tinted layer to what lies beneath.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        AppUtils.getLastChatMaskHeight(this) == -1 ? displaySize.y / 2 : AppUtils.getLastChatMaskHeight(this),
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_OVERLAY,
                        LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
                layoutParams.gravity = Gravity.TOP;

                // Example: a stored value of 60 gives alpha 0.6.
                layoutParams.alpha = AppUtils.getAdjustLightValue(this) / 100.0f;
                lightValue = AppUtils.getAdjustLightValue(this);
                try {
                    windowManager.addView(lightMaskRelativeLayout, layoutParams);
                } catch (RuntimeException e) {
                    LOG.logError("Exception when addView", e);
                }
                // Taken from the params even when addView failed, so the mask view is still placed
                // at that height.
                topLayerLeftPanelAreaHeight = layoutParams.height;
            }

            if (topLayerLeftPanelAreaHeight != -1) {
                chatMaskView = new ChatMaskView(this);
                chatMaskView.setFocusableInTouchMode(false);
                chatMaskView.setChatMaskActionViewCallback(maskActionCallback);
                chatMaskView.getDragContainer().setClickable(true);
                chatMaskView.getDragContainer().setOnTouchListener(dragListener);
                chatMaskView.getMoreContainer().setOnTouchListener(dragListener);

                // Only FLAG_NOT_FOCUSABLE is set, so unlike the tinted layer this window receives
                // touches for dragging.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT,
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) ? LayoutParams.TYPE_SYSTEM_ERROR : LayoutParams.TYPE_APPLICATION_OVERLAY,
                        LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);

                // With top gravity, y is the offset from the top of the screen, which places the
                // mask right under the tinted layer.
                layoutParams.y = topLayerLeftPanelAreaHeight;
                layoutParams.gravity = Gravity.TOP;
                try {
                    windowManager.addView(chatMaskView, layoutParams);
                } catch (RuntimeException e) {
                    LOG.logError("Exception when addView", e);
                }
            }

            SocialSessionController.getInstance().enabled = true;
            EventBus.getDefault().post(new ChatMaskStateEvent(true));
        } else if ("stop".equals(action)) {
            stopMask();

        } else {
            LOG.logError("Unknown action: " + action, null);
            FirebaseCrashlytics.getInstance()
                    .recordException(new IllegalArgumentException("Unknown action: " + action));
        }
        // START_STICKY is returned for every action, including after stopSelf.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
