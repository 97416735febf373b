/*
 * Routes a view click by type on a captured target. Type 5 puts a chat sample's text in place of
 * the chat input and closes the sample dialog. Type 6 passes a recommendation row's item to its
 * adapter's listener. Any other type finishes the captured activity. Each case casts the untyped
 * target, so every instance must be built with a matching type and target.
 */
package com.applovin.impl.mediation.debugger.ui.testmode;

import android.app.Activity;
import android.view.View;

import com.welvelix.chatai.ui.activity.ActivityListener;

import app.chat.ui.RecommendAdapter;
import app.dialog2.SampleChooseDialogFragment;

/**
 * Click handler shared by several screens; type selects the action on the captured target.
 */
public final class d_2 implements View.OnClickListener {

    public final int type;
    public final Object target;

    public d_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 5: {
                // "Replace": the chosen sample replaces the text being typed in the chat.
                SampleChooseDialogFragment dialog = (SampleChooseDialogFragment) this.target;
                ActivityListener listener = (ActivityListener) dialog.listener;
                // setText throws away whatever the user had already typed, unlike the append
                // action in e_2 case 3.
                listener.activity.inputEdit.setText(listener.text);
                dialog.dismissAllowingStateLoss();
                break;
            }
            case 6: {
                // A recommendation row goes to its adapter's listener.
                RecommendAdapter.RecommendViewHolder holder = (RecommendAdapter.RecommendViewHolder) this.target;
                RecommendAdapter adapter = (RecommendAdapter) holder.getBindingAdapter();
                // The item is looked up by the holder's current binding position. The click
                // therefore only makes sense while the holder is still bound to this adapter.
                adapter.listener.onRecommendClick(adapter.items.get(holder.getBindingAdapterPosition()));
                break;
            }
            default:
                // The back button of a screen closes it.
                ((Activity) this.target).finish();
                break;
        }
    }
}
