/*
 * Main tabbed screen whose presenter type comes from the PresenterBinding annotation.
 * getTabDescriptor describes three tabs, the pager and tab layout ids, the layout and the starting
 * tab, which is chat. Back presses follow a double-press rule: the activity closes only when a
 * second press comes within three seconds of the first.
 */
package com.welvelix.chatai.ui.activity;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.widget.Toast;

import com.welvelix.chatai.ui.presenter.MainPresenter;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.List;

import app.core.ThinkLog;
import app.tabs.TabActivityDelegate;
import app.ui4.BaseThemedActivity;
import chat.ui.ChatFragment;
import chat.ui.ChatTabItem;
import chat.ui.ExpertFragment;
import chat.ui.ExpertTabItem;
import chat.ui.ExploreFragment;
import chat.ui.ExploreTabItem;
import lifecycle.PresenterBinding;

@PresenterBinding(MainPresenter.class)
public class ChatAiMainActivity extends BaseThemedActivity<MainPresenter> {

    public static final int DEFAULT_TAB = 0;
    /**
     * Time of the last toast-showing back press in elapsedRealtime milliseconds. It is 0 before
     * any press, so the first press is measured against boot time and shows the toast, unless the
     * device booted under three seconds ago.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // 如果两次点击时间间隔小于3秒，直接关闭应用
        if (SystemClock.elapsedRealtime() - lastBackPressTime <= 3000) {
            finish();
            return;
        }

        // 如果两次点击时间间隔大于3秒，提示用户再点击一次退出
        Toast.makeText(this, R.string.th_toast_press_again_to_exit, Toast.LENGTH_SHORT).show();
        // Every press that shows the toast restarts the three-second window from now.
        lastBackPressTime = SystemClock.elapsedRealtime();
    }

    @Override
    public TabActivityDelegate.TabSource getTabDescriptor() {
        return new TabActivityDelegate.TabSource() {
            @Override
            public List<TabActivityDelegate.TabEntry> getTabEntries() {
                ArrayList<TabActivityDelegate.TabEntry> list = new ArrayList<>();

                int tabId = DEFAULT_TAB;
                int defaultValue = ExploreFragment.DEFAULT_VALUE;
                // Entry order sets the tab positions: explore 0, chat 1, expert 2. Each entry
                // pairs a string key, a tab item built with this activity, and the fragment class.
                list.add(new TabActivityDelegate.TabEntry("explore",
                        new ExploreTabItem(ChatAiMainActivity.this),
                        ExploreFragment.class));

                // Add "Chats" section
                int initialState = ChatFragment.INITIAL_STATE;
                list.add(new TabActivityDelegate.TabEntry("chat",
                        new ChatTabItem(ChatAiMainActivity.this),
                        ChatFragment.class));

                // Add "Experts" section
                ThinkLog expertLog = ExpertFragment.LOG;
                list.add(new TabActivityDelegate.TabEntry("expert",
                        new ExpertTabItem(ChatAiMainActivity.this),
                        ExpertFragment.class));

                return list;
            }

            @Override
            public int getViewPagerId() {
                return R.id.viewpager;
            }

            @Override
            public int getTabLayoutId() {
                return R.id.tl_titles;
            }

            @Override
            public int getInitialPosition() {
                // Position 1 is the chat entry in the list above.
                return 1;
            }

            @Override
            public int getOffscreenPageLimit() {
                // Three is at least the number of tab entries.
                return 3;
            }

            @Override
            public int getLayoutResId() {
                return R.layout.activity_main;
            }


            @Override
            public boolean isInstantSwitch() {
                return true;
            }
        };
    }
}
