/*
 * Screen of sample content: a ViewPager of samples, a tab strip set up from an adapter wrapping
 * that pager, and a back button that finishes the activity. On creation it cancels any earlier
 * load task, then starts a SampleLoadTask on the high-priority thread pool, with a listener built
 * from this activity.
 */
package com.welvelix.chatai.sample.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welvelix.chatai.view.RecyclerTabLayout;
import com.welvelix.message.R;

import app.content.loader.SampleLoadTask;
import app.core.ThinkLog;
import app.core.ThreadPools;
import app.samples.SamplePagerAdapter;
import app.samples.TagTabAdapter;
import sample.chat.SampleChatListener;

import androidx.core.content.ContextCompat;

import app.ads5.ActionDelegate;

public class SampleActivity extends AppCompatActivity {

    public static final int INITIAL_PAGE = 0;
    public SamplePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public RecyclerTabLayout tabLayout;
    public SampleLoadTask loadTask;

    static {
        // Reading the field makes sure ThinkLog is initialized
        String tag = ThinkLog.DEFAULT_TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.top_bar_bg_color));
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);
        setContentView(R.layout.activity_sample);

        ImageView backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(v -> finish());

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new SamplePagerAdapter();
        pagerAdapter.listener = new ActionDelegate(this, 8);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = findViewById(R.id.recycler_tab_layout);
        tabLayout.setUpWithAdapter(new TagTabAdapter(viewPager));
        // A zero height leaves no visible selection indicator under the tabs.
        tabLayout.setIndicatorHeight(0);

        // On a new instance the field is still null, so the cancel runs only if onCreate has
        // already run on this same object.
        AsyncTask loadTask = this.loadTask;
        if (loadTask != null) {
            loadTask.cancel(true);
            this.loadTask = null;
        }
        SampleLoadTask task = new SampleLoadTask(this);
        task.listener = new SampleChatListener(this);
        this.loadTask = task;
        // executeOnExecutor must be called on the main thread, which onCreate runs on; the task
        // uses highPriorityExecutor instead of AsyncTask's default serial executor.
        task.executeOnExecutor(app.core.ThreadPools.highPriorityExecutor);
    }
}
