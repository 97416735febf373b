/*
 * Detects when a native ad container is actually on screen and reports impressions and hides to an
 * ImpressionListener; it also attaches click listeners across a view tree. registerForImpression
 * plants a zero-sized CheckWindowVisibilityView inside the container. When that view's window
 * becomes visible, it asks the main-thread InnerHandler to run a check of the container's
 * visibility, alpha, on-screen position and screen/lock state. The check retries every 100 ms
 * until it passes, then reports the first success as onImpression(true) and later ones as
 * onImpression(false). A hidden window cancels pending checks and calls onHide, and destroy makes
 * the handler ignore further checks.
 */
package com.tornerel.ads.core.api.ad.nativeinteraction;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用于动态检测原生广告展示
 */
@Deprecated
public class InteractionChecker {
    private final String logTag = "InteractionChecker";
    private Context context;
    private ViewGroup container;
    private Handler handler;
    private ImpressionListener impressionListener;
    /**
     * True once an impression has been reported since the last registerForImpression; it decides
     * whether a passing check reports true or false.
     */
    private boolean impressed;
    /**
     * Read by the handler before each check; once set, the retry loop ends at its next message,
     * and nothing here clears it.
     */
    private boolean destroyed;

    public InteractionChecker(Context context) {
        this.context = context;
        // The handler runs on the main looper, so checks read view state on the UI thread
        // whichever thread builds the checker.
        handler = new InnerHandler(InteractionChecker.this);
    }

    public void registerForImpression(ViewGroup container, ImpressionListener impressionListener) {
        // A null container or listener is ignored silently, leaving any earlier registration in
        // place.
        if (container == null) {
            return;
        }
        if (impressionListener == null) {
            return;
        }
        // Clearing the flag makes the next passing check count as a first impression again.
        impressed = false;
        this.container = container;
        this.impressionListener = impressionListener;
        CheckWindowVisibilityView checkView = new CheckWindowVisibilityView(container.getContext(), new WindowVisibilityListener() {
            @Override
            public void onWindowVisibilityChanged(int visibility) {
                if (visibility == View.VISIBLE) {
                    // is visible
                    LogUtil.d(logTag, "View Is Visible, Check Impression");
                    if (handler != null) {
                        // Any queued check is dropped before one is sent with no delay, so
                        // repeated visibility changes leave at most one check pending from this
                        // path.
                        handler.removeMessages(0x1000);
                        handler.sendEmptyMessageDelayed(0x1000, 0);
                    }
                } else {
                    // is not visible
                    LogUtil.d(logTag, "View Is Not Visible");
                    // Cancelling the retry loop while hidden stops checks from running against a
                    // window that is not shown.
                    if (handler != null) {
                        handler.removeMessages(0x1000);
                    }
                    if (InteractionChecker.this.impressionListener != null) {
                        InteractionChecker.this.impressionListener.onHide();
                    }
                }
            }
        });

        // remove the view before add
        View oldCheckView = null;
        // Only the first CheckWindowVisibilityView child is removed, so registering the same
        // container again swaps its probe instead of adding a second.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = container.getChildAt(i);
            if (childView instanceof CheckWindowVisibilityView) {
                oldCheckView = childView;
                break;
            }
        }
        if (oldCheckView != null) {
            container.removeView(oldCheckView);
        }
        // A 0 by 0 size keeps the probe from taking space; it exists only to receive window
        // visibility callbacks.
        container.addView(checkView, new ViewGroup.LayoutParams(0, 0));
    }

    public void registerForClick(View view, List<View> clickableViews, View.OnClickListener onClickListener) {
        // The root view and each listed view, with all their descendants, get the same listener; a
        // null or empty list registers only the root.
        registerForClick(view, onClickListener);
        if (clickableViews != null && !clickableViews.isEmpty()) {
            for (View child : clickableViews) {
                registerForClick(child, onClickListener);
            }
        }
    }

    public void registerForClick(View view, View.OnClickListener onClickListener) {
        if (view == null) {
            return;
        }
        if (onClickListener == null) {
            return;
        }
        // ViewGroups are walked depth first, and every node, not only leaves, has its own click
        // listener replaced by this one.
        if (view instanceof ViewGroup) {
            view.setOnClickListener(onClickListener);
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                registerForClick(child, onClickListener);
            }
        } else {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Every condition must pass for the check to count; any failure makes the handler try again
     * 100 ms later.
     */
    private boolean isViewVisibleOnScreen() {
        if (context == null) {
            return false;
        }
        if (container == null) {
            return false;
        }
        if (container.getParent() == null) {
            return false;
        }
        // check 是否可见
        int viewVisibility = container.getVisibility();
        if (viewVisibility != View.VISIBLE) {
            // 不可见，直接返回 false
            return false;
        }
        // Alpha below 0.9 counts as not shown; a container fading in at 0.85 keeps failing until
        // it reaches 0.9.
        if (Build.VERSION.SDK_INT >= 11) {
            float alpha = container.getAlpha();
            if (alpha < 0.9f)
                return false;
        }
        // check 是否显示了全部或部分
        int width = container.getWidth();
        int height = container.getHeight();
        int[] locationOnScreen = new int[2];
        try {
            // A NullPointerException while reading the position is treated as not visible rather
            // than passed on.
            container.getLocationOnScreen(locationOnScreen);
        } catch (NullPointerException ex) {
            return false;
        }
        // 判断控件左边是否移出屏幕，右边是否移出屏幕
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The whole width must fit horizontally: on a 1080 px wide screen, a 300 px view at x=800
        // fails because 1080-800=280 is less than 300.
        if (locationOnScreen[0] < 0 || displayMetrics.widthPixels - locationOnScreen[0] < width) {
            // 控件左侧或右侧出现在展示区域之外
            return false;
        }
        // Up to 99% of the height may be off the top or bottom edge; height 200 gives a limit of
        // 198, so a top at y=-198 passes but y=-199 fails.
        int visibleLimit = (int) (height * 99d / 100);
        if (locationOnScreen[1] < 0) {
            if (Math.abs(locationOnScreen[1]) > visibleLimit) {
                return false;
            }
        }
        // The left side is how many pixels stick out below the screen; e.g. height 200 at y=1800
        // on a 1920 px screen gives 80, which is within 198 and passes.
        if (locationOnScreen[1] + height - displayMetrics.heightPixels > visibleLimit) {
            return false;
        }
        // Screen and lock state are queried only after the geometry has passed.
        boolean screenOnAndUnlocked = isScreenOnAndUnlocked();
        return screenOnAndUnlocked;
    }

    private boolean isScreenOnAndUnlocked() {
        boolean interactive;
        boolean keyguard_restricted;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            interactive = powerManager.isScreenOn();
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            keyguard_restricted = keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception | Error ex) {
            return false;
        }
        return interactive && !keyguard_restricted;
    }

    public void destroy() {
        // Only sets the flag; a check already queued still arrives but returns at once without
        // rescheduling.
        destroyed = true;
    }

    interface WindowVisibilityListener {
        void onWindowVisibilityChanged(int visibility);
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep a discarded checker
     * alive; if the checker has been collected, messages are dropped.
     */
    static class InnerHandler extends Handler {
        private WeakReference<InteractionChecker> checkerRef;
        InnerHandler(InteractionChecker interactionChecker) {
            super(Looper.getMainLooper());
            checkerRef = new WeakReference<>(interactionChecker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InteractionChecker interactionChecker = checkerRef.get();
            if (interactionChecker == null) {
                return;
            }
            if (msg.what == 0x1000) {
                if (interactionChecker.destroyed) {
                    return;
                }
                LogUtil.d(interactionChecker.logTag, "Check Impression");
                boolean impressed = interactionChecker.isViewVisibleOnScreen();
                if (impressed) {
                    LogUtil.d(interactionChecker.logTag, "Is Impressed");
                    // 界面显示了
                    if (interactionChecker.impressed) {
                        if (interactionChecker.impressionListener != null) {
                            interactionChecker.impressionListener.onImpression(false);
                        }
                    } else {
                        interactionChecker.impressed = true;
                        if (interactionChecker.impressionListener != null) {
                            interactionChecker.impressionListener.onImpression(true);
                        }
                    }
                } else {
                    LogUtil.d(interactionChecker.logTag, "Not Impressed, Check Impression Delay");
                    // 界面没有显示
                    sendEmptyMessageDelayed(0x1000, 100);
                }
            }
        }
    }

    /**
     * Inner view whose only job is to forward its window visibility changes to the listener passed
     * in at construction.
     */
    class CheckWindowVisibilityView extends View {
        private WindowVisibilityListener listener;
        public CheckWindowVisibilityView(Context context, WindowVisibilityListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            if (listener != null) {
                listener.onWindowVisibilityChanged(visibility);
            }
        }
    }
}
