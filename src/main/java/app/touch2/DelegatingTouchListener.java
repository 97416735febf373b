/*
 * Routes a view's touch events to one of two static handlers, passing along the stored target,
 * view and event. It returns that handler's consumed flag.
 */
package app.touch2;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;

/**
 * Forwards touch events to one of two targets, selected by {@code kind}.
 */
public final class DelegatingTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public DelegatingTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only kind 0 selects the InMobiAdActivity handler; every other value goes to the message
        // list handler.
        if (kind == 0) {
            return InMobiAdActivity.d((InMobiAdActivity) target, view, event);
        }
        return AttachmentInitializer.onMessageListTouch((AttachmentInitializer) target, view, event);
    }
}
