/*
 * Routes a view click by type on a captured target. Type 2 reports a sample row's entry to the
 * sample pager's selection listener. Any other type toggles the auto-reply list's edit state. The
 * sample case reaches the pager by casting the item adapter's source to a DelegateCallback, and
 * that callback's target to a SamplePagerAdapter.
 */
package com.google.android.material.textfield;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.ads5.DelegateCallback;
import app.samples.SampleItemAdapter;
import app.samples.SamplePagerAdapter;

/**
 * Click handler shared by several screens; type selects the action on the captured target.
 */
public final class w_2 implements View.OnClickListener {

    public final int type;
    public final Object target;

    public w_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 2: {
                // A sample row: its entry goes to the pager's selection listener, which the
                // adapter's source (set by SamplePagerAdapter) leads to.
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.target;
                SampleItemAdapter adapter = (SampleItemAdapter) holder.getBindingAdapter();
                // The position is read at click time, so the chosen sample matches the row as it
                // is bound now, not as it was when the listener was created.
                int position = holder.getBindingAdapterPosition();
                SamplePagerAdapter pagerAdapter = (SamplePagerAdapter) ((DelegateCallback) adapter.source).target;
                // A pager that has no selection listener drops the click.
                if (pagerAdapter.listener != null) {
                    pagerAdapter.listener.onSampleSelected(adapter.samples.get(position));
                }
                break;
            }
            default:
                // The "Edit"/"Done" text switches the auto-reply message list in and out of edit
                // mode.
                ((AutoReplySettingsActivity) this.target).refreshEditState(false);
                break;
        }
    }
}
