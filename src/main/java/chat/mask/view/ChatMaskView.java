/*
 * Inflates the chat mask toolbar, wires one click handler to the more, light and cancel buttons,
 * and exposes the drag button as a handle for callers. The handler reaches the owning service
 * through the callback. More toggles the extra area, light builds, fills and adds a brightness
 * seek bar window on the service once, and cancel posts a stop runnable.
 */
package chat.mask.view;

import app.core.ThinkLog;
import app.util.AppUtils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvelix.message.R;
import com.welvelix.social.main.service.ChatMaskService;
import com.welvelix.social.main.service.ChatMaskCallback;

import java.util.Objects;

/**
 * Overlay toolbar for the chat mask. Clicks go to a listener that must be a
 * ChatMaskCallback, and nothing happens while it is null.
 */
public class ChatMaskView extends RelativeLayout {
    public ImageView cancelButton;
    /**
     * One handler serves all three buttons and tells them apart by comparing the clicked view with
     * the fields, which the constructor sets before attaching it.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == moreButton) {
                ChatMaskActionCallback callback = listener;
                if (callback != null) {
                    ChatMaskCallback serviceChatMaskCallback = (ChatMaskCallback) callback;
                    Objects.requireNonNull(serviceChatMaskCallback);
                    ChatMaskView chatMaskView = ChatMaskView.this;
                    boolean z = false;
                    // 0 is View.VISIBLE, so z is true while the extra area shows and the next call
                    // hides it, and the reverse.
                    if (moreArea.getVisibility() == 0) {
                        z = true;
                    }
                    chatMaskView.setMoreAreaVisible(!z);
                }
            } else if (view == lightButton) {
                ChatMaskActionCallback callback = listener;
                if (callback != null) {
                    ChatMaskCallback serviceChatMaskCallback = (ChatMaskCallback) callback;
                    ChatMaskService service = serviceChatMaskCallback.service;
                    // The adjust view lives on the service, so while it exists further taps add
                    // nothing.
                    if (service.mAdjustView == null) {
                        service.mAdjustView = new LightAdjustView(service);
                        service.mAdjustView.setFocusableInTouchMode(true);
                        LightAdjustView lightAdjustView = service.mAdjustView;
                        // The slider starts at the stored light value; the callback is set after
                        // this, so setting the progress triggers no service update.
                        int adjustLightValue = AppUtils.getAdjustLightValue(service);
                        lightAdjustView.seekBar.setProgress(adjustLightValue);
                        service.mAdjustView.setLightAdjustViewCallback(service.lightCallback);
                        WindowManager.LayoutParams layoutParams;
                        // overlay window type depends on the Android version
                        if (Build.VERSION.SDK_INT >= 26) {
                            int layoutParamsType = 2038;
                            layoutParams = new WindowManager.LayoutParams(-1, -2, layoutParamsType, 8, -3);
                        } else {
                            layoutParams = new WindowManager.LayoutParams(-1, -2, 2010, 8, -3);
                        }
                        layoutParams.gravity = 17;
                        // If addView throws, the error is logged, scheduleLightAdjust is skipped
                        // and mAdjustView stays set, so later taps do not try again.
                        try {
                            service.windowManager.addView(service.mAdjustView, layoutParams);
                            service.scheduleLightAdjust();
                        } catch (RuntimeException e) {
                            ChatMaskService.LOG.logError("Exception when addView", e);
                        }
                    }
                }
            } else if (view == cancelButton) {
                ChatMaskActionCallback callback = listener;
                if (callback != null) {
                    ChatMaskCallback serviceChatMaskCallback = (ChatMaskCallback) callback;
                    Objects.requireNonNull(serviceChatMaskCallback);
                    // Posting defers the stop until after this click handler returns; the Handler
                    // binds to the looper of the thread running onClick, the UI thread.
                    new Handler().post(new com.welvelix.social.main.service.StopMaskRunnable(serviceChatMaskCallback));
                }
            }
        }
    };
    public ImageView dragButton;
    public ImageView lightButton;
    public ChatMaskActionCallback listener;
    public LinearLayout moreArea;
    public ImageView moreButton;

    static {
        ThinkLog.forClass(ChatMaskView.class);
    }

    /**
     * Marker interface with no methods; the click handler casts it to ChatMaskCallback to reach
     * the service.
     */
    public interface ChatMaskActionCallback {
    }

    public ChatMaskView(Context context) {
        super(context);
        // Inflated with this view as root, so the lookups below search the new children.
        View inflater = LayoutInflater.from(context).inflate(R.layout.view_chat_mask, this);
        this.moreButton = (ImageView) inflater.findViewById(R.id.tv_more_container);
        this.lightButton = (ImageView) inflater.findViewById(R.id.tv_light_container);
        this.cancelButton = (ImageView) inflater.findViewById(R.id.tv_cancel_container);
        this.dragButton = (ImageView) inflater.findViewById(R.id.tv_drag_container);
        this.moreArea = (LinearLayout) inflater.findViewById(R.id.ll_more_container);
        this.moreButton.setOnClickListener(this.clickListener);
        this.lightButton.setOnClickListener(this.clickListener);
        // The drag button gets no click listener; callers take it through getDragContainer.
        this.cancelButton.setOnClickListener(this.clickListener);
    }

    public View getDragContainer() {
        return dragButton;
    }

    public View getMoreContainer() {
        return moreButton;
    }

    /**
     * false uses GONE (8) rather than INVISIBLE, so the hidden area takes no layout space.
     */
    public void setMoreAreaVisible(boolean isVisible) {
        if (isVisible) {
            moreArea.setVisibility(0);
        } else {
            moreArea.setVisibility(8);
        }
    }

    /**
     * null turns all three buttons into no-ops until another callback is set.
     */
    public void setChatMaskActionViewCallback(ChatMaskActionCallback callback) {
        listener = callback;
    }
}
