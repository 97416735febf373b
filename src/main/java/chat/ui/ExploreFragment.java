/*
 * Builds the explore tab: a ViewPager of sample pages with a RecyclerTabLayout strip above it,
 * plus settings and Pro icons. onCreateView creates pagerAdapter first and then starts a
 * SampleLoadTask, whose ExploreFetchListener hands the loaded topic groups to that adapter. The
 * pages and tabs therefore appear only once loading finishes. Every new view creates a new adapter
 * and starts a new load.
 */
package chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;
import app.content.loader.SampleLoadTask;
import app.presenter2.PresenterFragment;
import app.samples.SamplePagerAdapter;
import app.samples.TagTabAdapter;
import app.util.AppUtils;

import com.applovin.impl.sdk.w_2;
import com.welvelix.chatai.view.RecyclerTabLayout;
import com.welvelix.message.R;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

public class ExploreFragment extends PresenterFragment implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public SamplePagerAdapter pagerAdapter;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The settings tap is logged first, so the event is recorded even when the screen is
        // already detached.
        if (id == R.id.iv_setting) {
            Analytics.getInstance().logEvent("CLK_Setting", null);
            // While attached, the settings icon closes the chat app (as on the other tabs) and the
            // Pro icon opens the upgrade screen. Without a context only the analytics event
            // happens.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.iv_pro && getContext() != null) {
            ProLicenseUpgradeActivity.start(getContext(), "ChatAI");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.view_fragment_explore, container, false);
        AppCompatImageView imageView = inflate.findViewById(R.id.iv_setting);
        imageView.setOnClickListener(this);
        AppCompatImageView vipBtn = inflate.findViewById(R.id.iv_pro);
        vipBtn.setOnClickListener(this);
        ViewPager viewPager = inflate.findViewById(R.id.view_pager);
        // Assigned before the load starts, because ExploreFetchListener reads this field when the
        // groups arrive.
        pagerAdapter = new SamplePagerAdapter();
        pagerAdapter.listener = new w_2(this, 6);
        viewPager.setAdapter(pagerAdapter);
        RecyclerTabLayout tabLayout = inflate.findViewById(R.id.recycler_tab_layout);
        // The tab adapter is built from the pager, so the tabs track the pager's pages and the
        // selected page.
        TagTabAdapter tabAdapter = new TagTabAdapter(viewPager);
        tabLayout.setUpWithAdapter(tabAdapter);
        // A height of zero hides the selected-tab indicator line.
        tabLayout.setIndicatorHeight(0);
        Context context = getContext();
        SampleLoadTask loadTask = new SampleLoadTask(context);
        loadTask.listener = new ExploreFetchListener(this);
        // Runs through AppUtils.executeParallel, so onCreateView returns with an empty pager.
        AppUtils.executeParallel(loadTask);
        return inflate;
    }
}
