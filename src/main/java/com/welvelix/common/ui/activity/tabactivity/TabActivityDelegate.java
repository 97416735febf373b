/*
 * Wires a ViewPager2 and a TabLayout into a tab activity, driven by a descriptor that supplies the
 * layout ids, the tab list and the styling. onCreate inflates the layout, attaches a TabsAdapter
 * to the pager, links the pager and tab strip with a TabLayoutMediator, and then calls initTab to
 * fill both from the descriptor's tabs. Tab selection events recolor the tab item views, forward
 * selected and unselected callbacks to the matching TabFragment, and record the current position
 * and tag. onActive, onDeActive and onTabFragmentReady use that recorded tag to activate only the
 * fragment of the current tab. The position and tag survive recreation through onSaveInstanceState
 * and the Bundle given to onCreate.
 */
package com.welvelix.common.ui.activity.tabactivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.ThFragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welvelix.common.ThLog;
import com.welvelix.common.ui.R;
import theme.ThemeUtils;
import app.ui2.TabItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class makes it easier for a tab activity to be implemented by handling its tab layout,
 * its pager and its tab fragments.
 */
public class TabActivityDelegate {

    private static final ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag("330E0D253C131F11061B1D1B021A02080E103A"));

    /**
     * Bundle keys are written in onSaveInstanceState and read back in onCreate, so the two must
     * stay in sync.
     */
    private static final String KEY_CURRENT_TAB_TAG = "current_tab_tag";
    private static final String KEY_CURRENT_TAB_POSITION = "current_tab_position";

    private final FragmentActivity mActivity;
    /**
     * Replaced by setNewTabs, so callers must not keep a reference to an old adapter.
     */
    private TabsAdapter mTabsAdapter;
    private final StyleableTabDescriptor mTabDescriptor;
    /**
     * Indexed by tab position; addTab appends here and to the adapter in the same order, which
     * keeps handler i paired with tab i.
     */
    private List<TabContentResourceHandler> mTabResourceHandlers;

    private TabLayout mTabLayout;

    /**
     * Updated only in onTabSelected; it stays null until a selection has happened or state has
     * been restored.
     */
    private String mCurrentTabTag = null;
    /**
     * Holds -1 until a tab is selected, and initTab treats a negative start as "use the
     * descriptor's start tab".
     */
    private int mCurrentTabPosition = -1;

    /**
     * Bound to the main looper, so posted work runs on the UI thread after the current callback
     * returns.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Added after the mediator in onCreate. It handles styling and fragment callbacks, while page
     * switching is done by the separate click listener.
     */
    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            int position = tab.getPosition();
            gDebug.d("==> onTabSelected, position: " + position);

            // The custom view is set in initTab, so it can be null for a tab that fires before
            // initTab has run.
            TabItemView customView = (TabItemView) tab.getCustomView();
            if (customView != null) {
                // Swaps to the highlighted icon of this position. With shouldHintTabIcon on, the
                // icon is also tinted with the highlight color, and the title is always tinted.
                customView.setIcon(mTabResourceHandlers.get(position).indicatorHighlightIcon());
                int iconColor = mTabDescriptor.getHighlightColor();
                if (mTabDescriptor.shouldHintTabIcon()) {
                    customView.setIconColorFilter(iconColor);
                }
                customView.setTitleTextColor(iconColor);
            }

            // Can be null when the pager has not yet created the fragment for this page;
            // onTabFragmentReady activates it later.
            TabFragment thinkTabFragment = getFragmentByPosition(position);
            if (thinkTabFragment != null) {
                thinkTabFragment.onTabSelected();
                thinkTabFragment.onActive();
            }
            // Recording position and tag here is what lets onActive, onDeActive and
            // onTabFragmentReady find the current fragment by tag.
            mCurrentTabPosition = position;
            TabsAdapter.TabInfo tabInfo = mTabsAdapter.getTabInfo(position);
            mCurrentTabTag = tabInfo.tag;
        }

        @Override
        public void onTabUnselected(@NonNull TabLayout.Tab tab) {
            int position = tab.getPosition();
            gDebug.d("==> onTabUnselected, position: " + position);

            // Mirrors onTabSelected with the normal icon and color.
            TabItemView customView = (TabItemView) tab.getCustomView();
            if (customView != null) {
                customView.setIcon(mTabResourceHandlers.get(position).indicatorNormalIcon());
                int iconColor = mTabDescriptor.getNormalColor();
                if (mTabDescriptor.shouldHintTabIcon()) {
                    customView.setIconColorFilter(iconColor);
                }
                customView.setTitleTextColor(iconColor);
            }

            // Deactivates before the unselected callback, which is the reverse of the order used
            // on selection.
            TabFragment fragment = getFragmentByPosition(position);
            if (fragment != null) {
                fragment.onDeActive();
                fragment.onTabUnSelected();
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * A plain TabDescriptor is wrapped so the rest of the class can always call the styling
     * getters.
     */
    public TabActivityDelegate(FragmentActivity activity, TabDescriptor tabDescriptor) {
        mActivity = activity;

        // A StyleableTabDescriptor passed through this overload is used as is rather than wrapped.
        if (tabDescriptor instanceof StyleableTabDescriptor) {
            mTabDescriptor = (StyleableTabDescriptor) tabDescriptor;
        } else {
            // mActivity must already be assigned here, because the wrapper's constructor reads it
            // as its context.
            mTabDescriptor = new DefaultStyleableTabDescriptor(tabDescriptor);
        }
    }

    /**
     * Chosen over the TabDescriptor overload whenever the static type of the argument is
     * StyleableTabDescriptor.
     */
    public TabActivityDelegate(FragmentActivity activity, StyleableTabDescriptor tabDescriptor) {
        mActivity = activity;
        mTabDescriptor = tabDescriptor;
    }

    /**
     * Must run before every other public method, since it creates the handler list, the adapter
     * and the tab layout reference they all use.
     */
    public void onCreate(Bundle savedInstanceState) {
        mTabResourceHandlers = new ArrayList<>();

        mActivity.setContentView(mTabDescriptor.getMainContentViewResourceId());

        final ViewPager2 viewPager = mActivity.findViewById(mTabDescriptor.getViewPagerResourceId());
        // With swipe disabled, pages change only through tab clicks or selectTab.
        viewPager.setUserInputEnabled(!mTabDescriptor.isSwipeDisabled());
        if (mTabDescriptor.isSwipeDisabled()) {
            // Returns true to consume every touch, so the pager also ignores touches that the
            // user-input flag lets through.
            viewPager.setOnTouchListener((ignored, e) -> true);
        }

        // Passed straight to ViewPager2; the interface default is
        // ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT.
        viewPager.setOffscreenPageLimit(mTabDescriptor.getOffscreenPageLimit());

        mTabsAdapter = new TabsAdapter(mActivity);
        viewPager.setAdapter(mTabsAdapter);
        mTabLayout = mActivity.findViewById(mTabDescriptor.getTabLayoutResourceId());

        // Turns off clipping on the tab strip and on the tab views that exist at this point, so
        // tab content can draw past its own bounds. Each child is cast to ViewGroup.
        ViewGroup tabStrip = (ViewGroup)mTabLayout.getChildAt(0);
        tabStrip.setClipChildren(false);
        tabStrip.setClipToPadding(false);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup group = (ViewGroup)tabStrip.getChildAt(i);
            group.setClipToPadding(false);
            group.setClipChildren(false);
        }

        // A height of 0 hides the selection line while keeping tab selection working.
        if (!mTabDescriptor.shouldShowTabIndicatorLine()) {
            mTabLayout.setSelectedTabIndicatorHeight(0);
        }

        // When swipe is disabled, tab clicks jump straight to the page instead of animating
        // through the pages in between.
        final boolean smoothScroll = !mTabDescriptor.isSwipeDisabled();
        // Moves the pager when the user picks a tab. Reselecting or unselecting a tab does nothing
        // here.
        TabLayout.OnTabSelectedListener clickListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        mTabLayout.addOnTabSelectedListener(clickListener);

        // attach() fills the tab strip from the adapter and keeps it in step with later adapter
        // changes, which is how the notifyDataSetChanged in initTab produces the tabs that initTab
        // then decorates.
        new TabLayoutMediator(mTabLayout, viewPager, (tab, position) -> {
            // Nothing to configure here, tab clicks are handled by clickListener
        }).attach();

        // Registered after the click listener and the mediator, so it observes the same selection
        // events they do.
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        mTabLayout.setBackgroundColor(mTabDescriptor.getTabBackgroundColor());
        mTabLayout.setSelectedTabIndicatorColor(mTabDescriptor.getIndicatorColor());

        // A restored position is later passed to initTab as the start tab. Without saved state it
        // stays -1 and the descriptor's start tab is used.
        if (savedInstanceState != null) {
            mCurrentTabTag = savedInstanceState.getString(KEY_CURRENT_TAB_TAG);
            mCurrentTabPosition = savedInstanceState.getInt(KEY_CURRENT_TAB_POSITION);
        }
        // The descriptor decides which tabs exist. initTab builds the pages and tab views from
        // this list.
        List<SingleTab> building = mTabDescriptor.buildTabs();
        initTab(mCurrentTabPosition, building);
    }

    /**
     * Looks up by the stored tag, so nothing happens before a first selection, or while the
     * current fragment has not been created.
     */
    public void onActive() {
        gDebug.d("==> onActive");

        TabFragment thinkTabFragment = mTabsAdapter.getThinkTabFragment(mCurrentTabTag);
        if (thinkTabFragment != null) {
            thinkTabFragment.onActive();
        }
    }

    public void onDeActive() {
        gDebug.d("==> onDeActive");

        TabFragment thinkTabFragment = mTabsAdapter.getThinkTabFragment(mCurrentTabTag);
        if (thinkTabFragment != null) {
            thinkTabFragment.onDeActive();
        }
    }

    /**
     * Only re-tints the current tab's icon; the title color is left as it is. It returns early
     * when no tab matches, for example while the position is still -1.
     */
    public void refreshTabHighlightColor() {
        TabLayout.Tab tabAt = mTabLayout.getTabAt(mCurrentTabPosition);
        if (tabAt == null) {
            return;
        }
        TabItemView customView = (TabItemView) tabAt.getCustomView();
        if (customView != null) {
            customView.setIconColorFilter(mTabDescriptor.getHighlightColor());
        }
    }

    /**
     * Re-tints every icon, using the highlight color for the current position and the normal color
     * for all others. Titles are not touched.
     */
    public void refreshAllTabsColor() {
        for (int position = 0; position < mTabLayout.getTabCount(); position++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(position);
            if (tab == null) {
                // Stops at the first missing tab instead of skipping it.
                return;
            }
            TabItemView customView = (TabItemView) tab.getCustomView();
            if (customView != null) {
                customView.setIconColorFilter((position == mCurrentTabPosition) ? mTabDescriptor.getHighlightColor() : mTabDescriptor.getNormalColor());
            }
        }
    }

    /**
     * Swaps in a whole new tab set on an activity already set up by onCreate: new adapter, empty
     * tab strip and handler list, and a fresh mediator.
     */
    public void setNewTabs(List<SingleTab> tabs) {
        ViewPager2 viewPager = mActivity.findViewById(mTabDescriptor.getViewPagerResourceId());
        viewPager.setUserInputEnabled(!mTabDescriptor.isSwipeDisabled());
        viewPager.setOffscreenPageLimit(mTabDescriptor.getOffscreenPageLimit());

        // A new adapter drops the old page list, so pages are rebuilt from the given tabs rather
        // than merged with the old ones.
        mTabsAdapter = new TabsAdapter(mActivity);
        viewPager.setAdapter(mTabsAdapter);
        mTabLayout.removeAllTabs();

        if (mTabResourceHandlers != null) {
            // Cleared before initTab appends, so handler positions start again at 0 and line up
            // with the new tabs.
            mTabResourceHandlers.clear();
        }

        // Setting 0 before initTab makes tab 0 drawn as highlighted and makes it the tab that gets
        // selected.
        mCurrentTabPosition = 0;
        new TabLayoutMediator(mTabLayout, viewPager, (tab, position) -> viewPager.setCurrentItem(tab.getPosition(), true))
                .attach();

        initTab(mCurrentTabPosition, tabs);
    }

    /**
     * Returns null for an out-of-range position, because TabLayout.getTabAt returns null there. It
     * also returns null while no custom view is set.
     */
    public TabItemView getTabView(int position) {
        TabLayout.Tab tabs = mTabLayout.getTabAt(position);
        if (tabs == null) {
            return null;
        }
        return (TabItemView) tabs.getCustomView();
    }

    /**
     * An unknown tag gives -1 from getTabPosition and therefore null.
     */
    public TabItemView getTabView(String tabTag) {
        int tabPos = mTabsAdapter.getTabPosition(tabTag);
        if (tabPos < 0) {
            return null;
        }
        return getTabView(tabPos);
    }

    public int getCurrentTabPosition() {
        return mCurrentTabPosition;
    }

    /**
     * Registers every tab with the adapter first, then gives each tab in the strip a styled
     * TabItemView, then selects the start tab. A negative startTab falls back to the descriptor's
     * start tab.
     */
    private void initTab(int startTab, List<SingleTab> tabs) {
        for(SingleTab t :tabs) {
            addTab(t.tag, t.tabContentResourceHandler, t.reflectClass, t.args);
        }
        // Makes the adapter report the new count. The attached mediator repopulates the strip from
        // it, so the loop below finds one tab per added page.
        mTabsAdapter.notifyDataSetChanged();

        // Tab i is paired with mTabResourceHandlers.get(i). Both come from the same tabs list in
        // the same order.
        for (int position = 0; position < mTabLayout.getTabCount(); position++) {

            TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
            if (tabAt == null) {
                continue;
            }
            TabItemView tabView = new TabItemView(mActivity);
            if (!mTabDescriptor.shouldShowTabIcon()) {
                tabView.hideIcon();
            }
            // Would throw if the strip held more tabs than handlers were added, which the
            // adapter-driven count is there to prevent.
            TabActivityDelegate.TabContentResourceHandler resourceHandler = mTabResourceHandlers.get(position);

            if (!mTabDescriptor.shouldShowTabIndicatorTitle()) {
                tabView.hideTitle();
            } else {
                tabView.setTitleText(resourceHandler.indicatorTitle());
            }
            // Only the current position gets the highlighted look at build time. After a fresh
            // onCreate this is -1, so every tab starts normal until a selection event restyles
            // one.
            if (mCurrentTabPosition == position) {
                tabView.setIcon(resourceHandler.indicatorHighlightIcon());
                int iconColor = mTabDescriptor.getHighlightColor();
                if (mTabDescriptor.shouldHintTabIcon()) {
                    tabView.setIconColorFilter(iconColor);
                }
                tabView.setTitleTextColor(iconColor);
            } else {
                tabView.setIcon(mTabResourceHandlers.get(position).indicatorNormalIcon());

                int iconColor = mTabDescriptor.getNormalColor();
                if (mTabDescriptor.shouldHintTabIcon()) {
                    tabView.setIconColorFilter(iconColor);
                }
                tabView.setTitleTextColor(iconColor);
            }
            // 0 keeps the TabItemView default size, while for the margins below any negative value
            // keeps the default and 0 is applied.
            if (mTabDescriptor.getTabIconSizeInDp() != 0) {
                tabView.setIconSizeInDp(mTabDescriptor.getTabIconSizeInDp());
            }
            if (mTabDescriptor.getTabTextSizeInSp() != 0) {
                tabView.setTitleTextSizeInSp(mTabDescriptor.getTabTextSizeInSp());
            }
            if (mTabDescriptor.getMarginTopOfTabText() >= 0) {
                tabView.setMarginTopOfText(mTabDescriptor.getMarginTopOfTabText());
            }

            if (mTabDescriptor.getMarginBottomOfTabText() >= 0) {
                tabView.setMargeBottomOfText(mTabDescriptor.getMarginBottomOfTabText());
            }

            if (mTabDescriptor.getMarginTopOfTabIcon() >= 0) {
                tabView.setMarginTopOfIcon(mTabDescriptor.getMarginTopOfTabIcon());
            }

            if (mTabDescriptor.getMarginBottomOfTabIconIfTextMissing() >= 0) {
                tabView.setMarginBottomOfIconIfTextMissing(mTabDescriptor.getMarginBottomOfTabIconIfTextMissing());
            }

            // Replaces the tab's default view, so the listeners' casts of getCustomView to
            // TabItemView hold for tabs built here.
            tabAt.setCustomView(tabView);
        }

        // Example: with no saved state startTab is -1, so getStartTab() is used (0 by default);
        // after recreation with a saved position 2, tab 2 is selected.
        if (startTab < 0) {
            startTab = mTabDescriptor.getStartTab();
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(startTab);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Out-of-range positions, including -1, give a null tab and are ignored.
     */
    public void selectTab(int tabPosition) {
        TabLayout.Tab tab = mTabLayout.getTabAt(tabPosition);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Unknown tags map to -1 and are ignored through selectTab(int).
     */
    public void selectTab(String tabTag) {
        selectTab(mTabsAdapter.getTabPosition(tabTag));
    }

    /**
     * Both lists must grow together so that positions stay aligned; the adapter is only told about
     * the change by initTab's notifyDataSetChanged.
     */
    private void addTab(final String tabTag, TabContentResourceHandler contentResourceHandler, Class<?> clss, Bundle args) {
        mTabResourceHandlers.add(contentResourceHandler);
        mTabsAdapter.addTab(tabTag, clss, args);
    }

    public TabFragment getFragmentByTag(String tag) {
        return mTabsAdapter.getThinkTabFragment(tag);
    }

    public String getCurrentTabTag() {
        return mCurrentTabTag;
    }

    /**
     * Uses the position directly as the key into the adapter's fragment array.
     */
    private TabFragment getFragmentByPosition(int position) {
        return mTabsAdapter.getThinkTabFragment(position);
    }

    /**
     * A TabFragment calls this to notify that it is created and ready to be used.
     */
    public void onTabFragmentReady(final TabFragment tabFragment, final int fragmentPosition) {
        // Called from TabFragment.onViewCreated, so the fragment's view exists by this point.
        gDebug.d("==> onTabFragmentReady, " + tabFragment.getClass().getSimpleName() + ", position: " + fragmentPosition);

        // Posting defers activation until after the fragment's onViewCreated has returned.
        mHandler.post(() -> {
            // Skips a fragment that was detached between the post and the time the message runs.
            if (tabFragment.isDetached()) {
                return;
            }

            final String fragmentTag = tabFragment.getFragmentTag();
            // Only the fragment whose tag matches the current tab is activated; others wait for a
            // tab selection. A null current tag activates none.
            if (fragmentTag != null && fragmentTag.equals(mCurrentTabTag)) {
                tabFragment.onActive();
            }
        });
    }

    /**
     * Saves both the tag and the position; onCreate restores both, and the position becomes
     * initTab's start tab.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CURRENT_TAB_TAG, mCurrentTabTag);
        outState.putInt(KEY_CURRENT_TAB_POSITION, mCurrentTabPosition);
    }

    /**
     * Keeps the ordered tab list that backs the pager and creates each page's fragment on demand
     * through the activity's fragment factory.
     */
    private static class TabsAdapter extends ThFragmentStateAdapter {

        private final List<TabInfo> mTabInfoList = new ArrayList<>();
        private final FragmentManager mFragmentManager;

        private TabsAdapterListener mTabsAdapterListener;

        /**
         * The page's tag and position are written first. Entries from the tab's own args are
         * merged after them, so a same-named key in args overrides them.
         */
        @Override
        public Fragment createFragment(int position) {
            gDebug.d("createFragment. position: " + position);
            // Position p maps to the p-th tab added, so the order of addTab calls is the order of
            // pages.
            TabsAdapter.TabInfo info = mTabInfoList.get(position);
            Bundle args = new Bundle();
            args.putString(TabFragment.ARG_KEY_FRAGMENT_TAG, info.tag);
            args.putInt(TabFragment.ARG_KEY_FRAGMENT_POSITION, position);

            // Instantiate the fragment through the fragment factory of the activity
            final TabFragment fragment = (TabFragment) mFragmentManager.getFragmentFactory()
                    .instantiate(TabFragment.class.getClassLoader(), info.clazz.getName());

            // Merge the arguments
            if (info.args != null) {
                args.putAll(info.args);
            }
            // The tab's class is cast to TabFragment, so each tab class must extend it. Its
            // onCreate reads the tag and position back from these arguments.
            fragment.setArguments(args);

            // Notified only when a listener has been set through setTabsAdapterListener.
            if (mTabsAdapterListener != null) {
                mTabsAdapterListener.onFragmentInstantiated(fragment, position);
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            return mTabInfoList.size();
        }

        public TabsAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            mFragmentManager = fragmentActivity.getSupportFragmentManager();
        }

        public void setTabsAdapterListener(TabsAdapterListener listener) {
            mTabsAdapterListener = listener;
        }

        public void addTab(String tabTag, Class<?> clss, Bundle args) {
            final TabInfo info = new TabInfo(tabTag, clss, args);
            mTabInfoList.add(info);
        }

        public TabInfo getTabInfo(int tabPos) {
            return mTabInfoList.get(tabPos);
        }

        /**
         * Returns null when getFragments() returns null or when no fragment is stored under this
         * position.
         */
        public TabFragment getThinkTabFragment(int position) {
            LongSparseArray<Fragment> fragments = getFragments();
            if (fragments == null) {
                return null;
            }
            return (TabFragment) fragments.get(position);
        }

        /**
         * Linear scan where the first match wins, so duplicate tags always resolve to the earliest
         * tab. It returns -1 when the tag is absent.
         */
        public int getTabPosition(String tabTag) {
            for (int i = 0; i < mTabInfoList.size(); i++) {
                if (mTabInfoList.get(i).tag.equals(tabTag)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Scans every stored fragment and compares tags. A null tag or a null fragment array gives
         * null. Each stored fragment is cast to TabFragment.
         */
        @Nullable
        public TabFragment getThinkTabFragment(String fragmentTag) {
            LongSparseArray<Fragment> fragments = getFragments();
            if (fragmentTag != null && fragments != null) {
                final int count = fragments.size();
                for(int i = 0; i < count; ++i) {
                    // keyAt turns the index into the stored key, because the array is keyed by id
                    // rather than by index.
                    final Fragment fragment = fragments.get(fragments.keyAt(i));
                    if (fragment != null && fragmentTag.equals(((TabFragment) fragment).getFragmentTag())) {
                        return (TabFragment) fragment;
                    }
                }
            }
            return null;
        }



        public List<TabInfo> getData() {
            return mTabInfoList;
        }

        /**
         * Returns -1 for a null or empty tag as well as for a tag that is not in the list.
         */
        private int getItemPositionOfList(String targetTag) {
            if (TextUtils.isEmpty(targetTag)) {
                return -1;
            }
            final int count = mTabInfoList.size();
            for(int i = 0; i < count; i++) {
                final TabInfo tabInfo = mTabInfoList.get(i);
                if (tabInfo != null && targetTag != null && targetTag.equals(tabInfo.tag)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Immutable record of one page: its tag, the fragment class to instantiate and the
         * optional extra arguments.
         */
        static final class TabInfo {
            private final String tag;
            private final Class<?> clazz;
            private final Bundle args;
            TabInfo(String tag, Class<?> clazz, Bundle args) {
                this.tag = tag;
                this.clazz = clazz;
                this.args = args;
            }
        }

        /**
         * Called from createFragment right after a fragment gets its arguments and before it is
         * returned to the pager.
         */
        public interface TabsAdapterListener {
            void onFragmentInstantiated(TabFragment fragment, int position);
        }
    }

    /**
     * Inner rather than static so it can use the enclosing activity as context. Layout ids, tabs
     * and behavior flags are forwarded to the wrapped descriptor; colors, sizes and margins come
     * from the StyleableTabDescriptor defaults.
     */
    public class DefaultStyleableTabDescriptor extends BaseStyleableTabDescriptor {
        private final TabDescriptor mTabDescriptor;

        public DefaultStyleableTabDescriptor(TabDescriptor tabDescriptor) {
            // Reads the outer mActivity, which the outer constructor assigns before creating this
            // wrapper.
            super(TabActivityDelegate.this.mActivity);
            mTabDescriptor = tabDescriptor;
        }

        @Override
        public int getMainContentViewResourceId() {
            return mTabDescriptor.getMainContentViewResourceId();
        }

        @Override
        public int getViewPagerResourceId() {
            return mTabDescriptor.getViewPagerResourceId();
        }

        @Override
        public int getTabLayoutResourceId() {
            return mTabDescriptor.getTabLayoutResourceId();
        }

        @Override
        public List<SingleTab> buildTabs() {
            return mTabDescriptor.buildTabs();
        }

        @Override
        public int getStartTab() {
            return mTabDescriptor.getStartTab();
        }

        @Override
        public boolean isSwipeDisabled() {
            return mTabDescriptor.isSwipeDisabled();
        }

        @Override
        public int getOffscreenPageLimit() {
            return mTabDescriptor.getOffscreenPageLimit();
        }

        @Override
        public boolean shouldShowTabIcon() {
            return mTabDescriptor.shouldShowTabIcon();
        }

        @Override
        public boolean shouldShowTabIndicatorLine() {
            return mTabDescriptor.shouldShowTabIndicatorLine();
        }

        @Override
        public boolean shouldShowTabIndicatorTitle() {
            return mTabDescriptor.shouldShowTabIndicatorTitle();
        }
    }

    /**
     * Plain holder that initTab unpacks into addTab. The three-argument constructor leaves args
     * null, which createFragment skips when merging.
     */
    public static class SingleTab {
        Class<?> reflectClass;
        TabContentResourceHandler tabContentResourceHandler;
        Bundle args;
        String tag;

        public SingleTab(String tabTag, TabContentResourceHandler tabContentResourceHandler, Class<?> reflectClass) {
            this(tabTag, tabContentResourceHandler, reflectClass, null);
        }

        public SingleTab(String tabTag, TabContentResourceHandler tabContentResourceHandler, Class<?> reflectClass, Bundle arguments) {
            this.tag = tabTag;
            this.tabContentResourceHandler = tabContentResourceHandler;
            this.reflectClass = reflectClass;
            this.args = arguments;
        }
    }

    /**
     * Supplies the title and the two icons that initTab and the selection listener pass to
     * TabItemView for normal and highlighted states.
     */
    public interface TabContentResourceHandler {
        String indicatorTitle();
        int indicatorNormalIcon();
        int indicatorHighlightIcon();
    }

    /**
     * Minimal contract for a tab screen. The default methods describe a swipeable pager that
     * starts at tab 0, shows icons and titles, and hides the indicator line.
     */
    public interface TabDescriptor {

        /**
         * Gets the resource id of the layout for the main content. It should at least contain
         * two widget views. One is {@code ViewPager2} to contain all fragments, and {@code TabLayout} to show all tabs.
         */
        int getMainContentViewResourceId();

        /**
         * Gets the resource id of the {@code TabLayout} which is used to show all tabs.
         */
        int getTabLayoutResourceId();

        /**
         * Gets the resource id of the {@code ViewPager2} which contains all fragments
         */
        int getViewPagerResourceId();

        /**
         * Build a collection of tabs.
         * @return collection of tabs
         */
        List<SingleTab> buildTabs();

        /**
         * Used only when no saved position is restored; it must be a valid tab index, or the
         * selection is silently skipped.
         */
        default int getStartTab() {
            return 0;
        }

        default boolean isSwipeDisabled() {
            return false;
        }

        default int getOffscreenPageLimit() {
            return ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT;
        }

        default boolean shouldShowTabIcon() {
            return true;
        }

        default boolean shouldShowTabIndicatorLine() {
            return false;
        }

        default boolean shouldShowTabIndicatorTitle() {
            return true;
        }
    }

    /**
     * Adds colors, sizes and margins on top of TabDescriptor. The color defaults resolve resources
     * through getContext(), so it must return a usable context before onCreate.
     */
    public interface StyleableTabDescriptor extends TabDescriptor {
        default int getTabBackgroundColor() {
            return ContextCompat.getColor(getContext(), R.color.th_tab_bg);
        }

        /**
         * The highlight color and the indicator color come from the same resource by default, so
         * the selected tab and the indicator line match.
         */
        default int getHighlightColor() {
            return ContextCompat.getColor(getContext(), getTabHighlightFilterColorResId(getContext()));
        }

        default boolean shouldHintTabIcon() {
            return true;
        }

        default int getNormalColor() {
            return ContextCompat.getColor(getContext(), R.color.th_tab_icon);
        }

        /**
         * The tab layout applies this once in onCreate.
         */
        default int getIndicatorColor() {
            return ContextCompat.getColor(getContext(), getTabHighlightFilterColorResId(getContext()));
        }

        Context getContext();

        /**
         * 0 means "keep TabItemView's own size"; any other value is applied in initTab.
         */
        default int getTabIconSizeInDp() {
            return 0;
        }

        default int getTabTextSizeInSp() {
            return 0;
        }

        /**
         * -1 keeps the TabItemView default, because initTab applies only values that are 0 or
         * greater.
         */
        default int getMarginTopOfTabText() {
            return -1;
        }

        default int getMarginBottomOfTabText() {
            return -1;
        }

        default int getMarginTopOfTabIcon() {
            return -1;
        }

        default int getMarginBottomOfTabIconIfTextMissing() {
            return -1;
        }
    }

    /**
     * Stores the context that the StyleableTabDescriptor color defaults read, leaving the layout
     * ids and buildTabs to subclasses.
     */
    public static abstract class BaseStyleableTabDescriptor implements StyleableTabDescriptor {
        Context mContext;

        public BaseStyleableTabDescriptor(Context context) {
            mContext = context;
        }

        @Override
        public Context getContext() {
            return mContext;
        }
    }

    /**
     * Passes the theme attribute and the fallback color resource to
     * ThemeUtils.getResourceIdFromAttr, and uses the resulting id for both the highlight and the
     * indicator defaults.
     */
    private static int getTabHighlightFilterColorResId(Context context) {
        return ThemeUtils.getResourceIdFromAttr(context,
                R.attr.colorThTabIconHighlight, R.color.th_tab_highlight);
    }
}
