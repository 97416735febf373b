/*
 * Watches one message holder's robot text view as it is attached to and detached from the window.
 * On attach it only logs the holder's binding position. On detach it checks the adapter's
 * currentMessage, and if the typing animator is still running it jumps to the end with the full
 * text.
 */
package app.chat.ui;

import android.animation.ValueAnimator;
import android.view.View;

public class MessageAttachListener implements View.OnAttachStateChangeListener {

    public final MessageAdapter.MessageViewHolder2 holder;
    public final MessageAdapter adapter;

    public MessageAttachListener(MessageAdapter adapter, MessageAdapter.MessageViewHolder2 holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        MessageAdapter.LOG.logDebugMessage("onViewAttachedToWindow and position is" + holder.getBindingAdapterPosition());
    }

    // Finishes a running text animation when the view leaves the window
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (adapter.currentMessage == null) {
            return;
        }

        if (adapter.currentMessage.getMsg() == null) {
            return;
        }

        // Holder views are reused, so this reads whatever animator the robot text view holds at
        // detach time.
        ValueAnimator valueAnimator = holder.robotMsgText.animator;
        boolean isRunning = false;
        if (valueAnimator != null) {
            isRunning = valueAnimator.isRunning();
        }

        if (isRunning) {
            String text = holder.robotMsgText.fullText.toString();
            int length = text.length();
            int speed;
            // These are the same thresholds MessageAdapter uses, so a 300-character reply gives
            // 30.
            if (length < 200) {
                speed = 50;
            } else if (length < 400) {
                speed = 30;
            } else {
                speed = 20;
            }
            holder.robotMsgText.setDynamicText(text, speed);
            if (holder.robotMsgText.animator != null) {
                // Setting the full text before end() leaves the whole reply in the view once the
                // animator stops.
                holder.robotMsgText.setText(holder.robotMsgText.fullText);
                holder.robotMsgText.animator.end();
            }
        }
    }
}
