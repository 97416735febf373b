/*
 * Shows one seek bar whose progress sets the transparency of the service's brightness mask window.
 * Each change goes through the callback to the service. The mask's alpha is updated in place, the
 * light value is stored and the light-adjust timer is rescheduled. Touch start and stop only check
 * the callback.
 */
package chat.mask.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.core.ThinkLog;

import com.welvelix.message.R;
import com.welvelix.social.main.service.ChatMaskService;
import com.welvelix.social.main.service.LightAdjustCallbackImpl;

import java.util.Objects;

/**
 * Seek bar overlay. A non-null callback must be a LightAdjustCallbackImpl, or the
 * cast throws.
 */
public class LightAdjustView extends RelativeLayout {
    public LightAdjustCallback callback;
    public SeekBar seekBar;
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Read on each change, so a callback set later takes effect and a null one leaves the
            // slider inert.
            LightAdjustCallback callback = LightAdjustView.this.callback;
            if (callback != null) {
                LightAdjustCallbackImpl callbackImpl = (LightAdjustCallbackImpl) callback;
                ChatMaskService service = callbackImpl.service;
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.lightMaskRelativeLayout.getLayoutParams();
                // progress 0..100 maps to the mask's alpha
                params.alpha = ((float) progress) / 100.0f;
                try {
                    // params is the window's own LayoutParams object, changed in place; if the
                    // update throws, the error is logged and the value is still stored below.
                    service.windowManager.updateViewLayout(service.lightMaskRelativeLayout, params);
                    service.scheduleLightAdjust();
                } catch (RuntimeException e) {
                    ChatMaskService.LOG.logError("Exception when addView", e);
                }
                callbackImpl.service.lightValue = progress;
                callbackImpl.service.scheduleLightAdjust();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LightAdjustCallback callback = LightAdjustView.this.callback;
            if (callback != null) {
                Objects.requireNonNull(callback);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LightAdjustCallback callback = LightAdjustView.this.callback;
            if (callback != null) {
                Objects.requireNonNull(callback);
            }
        }
    };

    static {
        ThinkLog.forClass(LightAdjustView.class);
    }

    /**
     * Marker interface; the listener casts it to LightAdjustCallbackImpl to reach the service.
     */
    public interface LightAdjustCallback {
    }

    public LightAdjustView(Context context) {
        super(context);
        View inflater = LayoutInflater.from(context).inflate(R.layout.view_light_adjust, this);
        this.seekBar = (SeekBar) inflater.findViewById(R.id.sb_progress);
        // Programmatic setProgress calls reach this listener too, but it acts only once a callback
        // is set.
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
    }

    public void setLightAdjustViewCallback(LightAdjustCallback callback) {
        this.callback = callback;
    }
}
