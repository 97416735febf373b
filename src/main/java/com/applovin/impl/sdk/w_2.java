/*
 * Listener for the sample pager and the clear-history dialog, with c holding the owning screen.
 * Only onSampleSelected has a body. It casts c to a Fragment and starts the chat from that
 * fragment's activity, passing the sample's value and an "explore_fragment" source tag.
 */
package com.applovin.impl.sdk;

import androidx.fragment.app.Fragment;

import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;

import app.samples.SamplePagerAdapter;
import app.ui3.ClearHistoryDialog;
import push.model.TopicEntry;

/**
 * Listener bound to a screen of the chat product; type selects the screen. The history screen's
 * clear dialog reads its owner from c and does the clearing itself.
 */
public final class w_2 implements SamplePagerAdapter.OnSampleSelectedListener, ClearHistoryDialog.Listener {

    public final int type;
    /** The owning screen (HistoryActivity for 5, ExploreFragment for 6). */
    public final Object c;

    public w_2(Object owner, int type) {
        this.type = type;
        this.c = owner;
    }

    @Override
    public final void onSampleSelected(TopicEntry entry) {
        // A sample picked on the explore tab opens the chat with that sample.
        Fragment fragment = (Fragment) this.c;
        ChatAndMessageActivity.startWithSample(fragment.getActivity(), entry.value, "explore_fragment", null);
    }
}
