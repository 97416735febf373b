/*
 * A linear layout manager whose horizontal scrolling follows the RecyclerTabLayout's
 * horizontalScrollEnabled flag.
 */
package app.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.welvelix.chatai.view.RecyclerTabLayout;

public class TabLayoutLinearLayoutManager extends LinearLayoutManager {

    public final RecyclerTabLayout tabLayout;

    public TabLayoutLinearLayoutManager(RecyclerTabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
    }

    @Override
    public boolean canScrollHorizontally() {
        // The flag is read on every call, so changing it takes effect without replacing the
        // manager.
        return tabLayout.horizontalScrollEnabled;
    }
}
