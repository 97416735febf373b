/*
 * Routes a view's long click to one of two handlers chosen by selector, passing the stored target
 * and the view, and returns the handler's boolean as the listener result.
 */
package sdk.dispatch;

import android.view.View;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;

import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;

public final class LongClickHandler implements View.OnLongClickListener {

    public final int selector;
    public final Object target;

    /**
     * target must match the selector's type, SmaatoSdkBrowserActivity for 0 and MessageViewHolder
     * otherwise, or onLongClick throws ClassCastException.
     */
    public LongClickHandler(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (selector) {
            case 0:
                return SmaatoSdkBrowserActivity.g((SmaatoSdkBrowserActivity) target, view);
            default:
                return MessageViewHolder.handleLongClick((MessageViewHolder) target, view);
        }
    }
}
