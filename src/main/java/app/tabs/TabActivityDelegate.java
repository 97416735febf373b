/*
 * Drives a tabbed FragmentActivity by pairing a TabLayout with a ViewPager2 whose pages come from
 * TabPagerAdapter. The single tab-selection listener keeps four things in step: the pager
 * position, each tab's icon and colors, the selectedPosition/selectedTag fields, and every
 * registered TabChangeListener. Visual settings come from the TabSource itself when it also
 * implements TabStyle. Otherwise they come from a DelegatingTabStyle that forwards layout settings
 * and uses the default colors. viewPager, tabLayout, pagerAdapter and tabIcons are public fields
 * read only when a tab event fires, so they must be assigned before the first selection.
 */
package app.tabs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.welvelix.message.R;

import app.core.ThinkLog;
import theme.ThemeUtils;
import app.ui2.TabItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 页面代理
 */
public class TabActivityDelegate {
    /**
     * Shared logger; TabFragment also writes through it.
     */
    @NonNull
    public static final ThinkLog LOG = new ThinkLog(ThinkLog.createTag(""));

    /**
     * Indexed by tab position, so it needs one entry per tab in the same order as
     * pagerAdapter.tabInfos; otherwise select and unselect throw IndexOutOfBoundsException.
     */
    public List<TabIcon> tabIcons;
    /**
     * Listeners are called in the order they were added, once per select and once per unselect.
     */
    public final List<TabChangeListener> tabChangeListeners = new ArrayList<>();
    @NonNull
    public final TabStyle tabStyle;

    @NonNull
    public final FragmentActivity activity;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;

    /**
     * Its tabInfos order defines the positions that the listener, tabIcons and the callbacks all
     * share.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Built once in the constructor; it dereferences the public fields only at callback time.
     */
    public final TabLayout.OnTabSelectedListener tabSelectionListener;

    /*
     * Tag for the current selected tab, which is managed by this class.
     */
    public String selectedTag = null;

    /*
     * Tab position for the current selected tab, which is managed by this class.
     */
    public int selectedPosition = -1;

    /*
     * Used to post work to the main thread
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Constructor of TabActivityDelegate.
     */
    public TabActivityDelegate(@NonNull FragmentActivity activity, @NonNull TabSource tabSource) {
        // Must be assigned before the DelegatingTabStyle is constructed below, because that inner
        // class passes this activity as its context in super(activity); reordering would hand it
        // null.
        this.activity = activity;
        this.tabSelectionListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                LOG.logDebugMessage("==> onTabSelected, position: " + position);
                // Animates the page change unless the style asks for an instant switch; e.g.
                // isInstantSwitch() true gives setCurrentItem(position, false), which jumps
                // directly.
                viewPager.setCurrentItem(tab.getPosition(), !tabStyle.isInstantSwitch());

                // A tab without a custom view is skipped. Any custom view that is present is cast
                // to TabItemView, so other view types would throw ClassCastException.
                TabItemView tabItemView = (TabItemView) tab.getCustomView();
                if (tabItemView != null) {
                    tabItemView.setIcon(TabActivityDelegate.this.tabIcons.get(position).getSelectedIcon());
                    // The highlight color always goes to the title, but reaches the icon only when
                    // the color filter is enabled, so icons drawn in their own colors keep them.
                    int color = tabStyle.getIconHighlightColor();
                    if (tabStyle.isIconColorFilterEnabled()) {
                        tabItemView.setIconColorFilter(color);
                    }
                    tabItemView.setTitleTextColor(color);
                }

                Fragment selectedFragment = pagerAdapter.getFragmentAt(position);

                // Recorded before the listeners run, so a listener reading selectedPosition or
                // selectedTag already sees the new tab.
                selectedPosition = position;
                selectedTag = pagerAdapter.tabInfos.get(position).tag;

                if (!tabChangeListeners.isEmpty()) {
                    for (TabChangeListener listener : tabChangeListeners) {
                        listener.onTabSelected(selectedPosition, selectedTag);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout dispatches unselect for the old tab before select for the new one, so
                // listeners see the tab being left first.
                int position = tab.getPosition();
                LOG.logDebugMessage("==> onTabUnselected, position: " + position);
                TabItemView tabItemView = (TabItemView) tab.getCustomView();
                if (tabItemView != null) {
                    // Restores the unselected icon and the plain icon color, mirroring
                    // onTabSelected.
                    tabItemView.setIcon(tabIcons.get(position).getUnselectedIcon());
                    int color = tabStyle.getIconColor();
                    if (tabStyle.isIconColorFilterEnabled()) {
                        tabItemView.setIconColorFilter(color);
                    }
                    tabItemView.setTitleTextColor(color);
                }

                Fragment selectedFragment = pagerAdapter.getFragmentAt(position);

                if (!tabChangeListeners.isEmpty()) {
                    for (TabChangeListener listener : tabChangeListeners) {
                        // Reports the tag of the tab being left. selectedTag is not cleared here;
                        // the following onTabSelected overwrites it.
                        listener.onTabUnselected(position, pagerAdapter.tabInfos.get(position).tag);
                    }
                }
            }

            // Tapping the current tab again does nothing and notifies no listener.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        // A source that is already a TabStyle is used as is so its color and size overrides take
        // effect; a plain source gets the default colors through the wrapper.
        if (tabSource instanceof TabStyle) {
            this.tabStyle = (TabStyle) tabSource;
        } else {
            this.tabStyle = new DelegatingTabStyle(tabSource);
        }
    }

    /**
     * Interface which defines the communication between this delegate and the client activity.
     */
    public interface TabSource {
        default int getInitialPosition() {
            return 0;
        }

        @NonNull
        List<TabEntry> getTabEntries();

        /**
         * The default -1 equals ViewPager2's default offscreen limit value.
         */
        default int getOffscreenPageLimit() {
            return -1;
        }

        int getTabLayoutId();

        default boolean isTabScrollable() {
            return false;
        }

        int getLayoutResId();

        default boolean isInstantSwitch() {
            return false;
        }

        default boolean isTitleVisible() {
            return true;
        }

        int getViewPagerId();

        default boolean isIconAnimated() {
            return true;
        }
    }

    public interface TabStyle extends TabSource {

        /**
         * Get the TabStyle context.
         */
        Context getContext();

        @DrawableRes
        default int getSelectedIconRes() {
            return -1;
        }

        /**
         * 普通状态下的图标
         */
        @DrawableRes
        default int getNormalIconRes() {
            return -1;
        }

        /**
         * 图标被选中时的颜色
         */
        default int getIconHighlightColor() {
            // Looks up a color resource id from the theme attribute through ThemeUtils, which is
            // also given th_tab_highlight, then turns the id into a color; getContext() must be
            // non-null.
            return ContextCompat.getColor(getContext(),
                ThemeUtils.getResourceIdFromAttr(getContext(), R.attr.colorThTabIconHighlight, R.color.th_tab_highlight));
        }

        /**
         * Color of the title / icon when selected.
         */
        default int getTitleHighlightColor() {
            // Uses the same attribute and color as getIconHighlightColor, so title and icon
            // highlight match unless one is overridden.
            return ContextCompat.getColor(getContext(),
                ThemeUtils.getResourceIdFromAttr(getContext(), R.attr.colorThTabIconHighlight, R.color.th_tab_highlight));
        }

        /**
         * Color of the icon.
         *
         * @see #isIconColorFilterEnabled()
         */
        default int getIconColor() {
            // Applied by onTabUnselected to the title, and to the icon when filtering is on.
            return ContextCompat.getColor(getContext(), R.color.th_tab_icon);
        }

        /**
         * Color of the tab itself (not the ViewPager below).
         */
        default int getBackgroundColor() {
            return ContextCompat.getColor(getContext(), R.color.th_tab_bg);
        }

        default int getBadgeCount() {
            return -1;
        }

        /**
         * When false, select and unselect leave the icon untinted but still recolor the title.
         */
        default boolean isIconColorFilterEnabled() {
            return true;
        }

        default int getTabPaddingStart() {
            return 0;
        }

        default int getTabPaddingEnd() {
            return 0;
        }

        /**
         * The width of the Tab.
         */
        default int getTabWidth() {
            return -1;
        }
    }

    /**
     * Supplies only the context; subclasses must still implement the abstract TabSource methods.
     */
    public static abstract class BaseTabStyle implements TabStyle {
        public Context context;

        public BaseTabStyle(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    /**
     * Non-static so that it can use the outer activity as its context. It forwards every TabSource
     * method to the wrapped source, while the TabStyle visual methods keep their defaults.
     */
    public class DelegatingTabStyle extends BaseTabStyle {
        public final TabSource delegate;

        public DelegatingTabStyle(TabSource delegate) {
            super(activity);
            this.delegate = delegate;
        }

        @Override
        public int getInitialPosition() {
            return delegate.getInitialPosition();
        }

        @NonNull
        @Override
        public List<TabEntry> getTabEntries() {
            return delegate.getTabEntries();
        }

        @Override
        public int getOffscreenPageLimit() {
            return delegate.getOffscreenPageLimit();
        }

        @Override
        public int getTabLayoutId() {
            return delegate.getTabLayoutId();
        }

        @Override
        public boolean isTabScrollable() {
            return delegate.isTabScrollable();
        }

        @Override
        public int getLayoutResId() {
            return delegate.getLayoutResId();
        }

        @Override
        public boolean isInstantSwitch() {
            return delegate.isInstantSwitch();
        }

        @Override
        public boolean isTitleVisible() {
            return delegate.isTitleVisible();
        }

        @Override
        public int getViewPagerId() {
            return delegate.getViewPagerId();
        }

        @Override
        public boolean isIconAnimated() {
            return delegate.isIconAnimated();
        }
    }

    /**
     * Mutable description of one tab; arguments starts as null and is optional.
     */
    public static class TabEntry {

        public String tag;
        public TabIcon tabIcon;
        public Class<?> fragmentClass;
        public Bundle arguments;

        public TabEntry(String tag, TabIcon tabIcon, Class<?> fragmentClass) {
            this.tag = tag;
            this.tabIcon = tabIcon;
            this.fragmentClass = fragmentClass;
            this.arguments = null;
        }
    }

    /**
     * The tab icon.
     */
    public interface TabIcon {
        @DrawableRes
        int getUnselectedIcon();

        @DrawableRes
        int getSelectedIcon();

        String getTitle();
    }

    public interface TabChangeListener {
        void onTabSelected(int position, @NonNull String tag);

        void onTabUnselected(int position, @NonNull String tag);
    }

    /**
     * An adapter for ViewPager2
     */
    public static class TabPagerAdapter extends FragmentStateAdapter {
        public final FragmentManager fragmentManager;
        /**
         * Page count and order come straight from this list; position i here is tab position i
         * everywhere else.
         */
        public final List<TabInfo> tabInfos = new ArrayList<>();

        public TabPagerAdapter(@NonNull FragmentActivity activity) {
            super(activity);
            fragmentManager = activity.getSupportFragmentManager();
        }

        @Override
        public int getItemCount() {
            return tabInfos.size();
        }

        /** The fragment ViewPager2 created for a position (tagged "f" + item id), or null. */
        public Fragment getFragmentAt(int position) {
            return fragmentManager.findFragmentByTag("f" + getItemId(position));
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Builds a base bundle holding the tab tag and position, which TabFragment.onCreate
            // reads back.
            LOG.logDebugMessage("==> createFragment, position: " + position);
            TabInfo tabInfo = tabInfos.get(position);
            Bundle arguments = new Bundle();
            arguments.putString("FragmentTag", tabInfo.tag);
            arguments.putInt("FragmentPosition", position);
            // Goes through the manager's FragmentFactory so that a custom factory is honored. With
            // the default factory, fragmentClass must be a public Fragment with a no-argument
            // constructor.
            Fragment fragment = fragmentManager.getFragmentFactory().instantiate(TabFragment.class.getClassLoader(),
                tabInfo.fragmentClass.getName());

            // Entry arguments are merged after the base keys, so a caller key with the same name
            // wins; e.g. an entry bundle holding FragmentPosition=7 replaces the real position.
            if (tabInfo.arguments != null) {
                arguments.putAll(tabInfo.arguments);
            }

            fragment.setArguments(arguments);
            return fragment;
        }

        public TabFragment findFragmentByTag(String tag) {
            // A null tag returns null without scanning.
            if (tag == null) {
                return null;
            }

            int fragmentCount = getItemCount();
            for (int i = 0; i < fragmentCount; i++) {
                // Only pages the pager has already created are found; pages not yet created return
                // null. Every existing page is cast to TabFragment, so a non-TabFragment page
                // would throw. The comparison uses the tag that TabFragment copied from its
                // arguments.
                TabFragment fragment = (TabFragment) getFragmentAt(i);
                if (fragment != null && tag.equals(fragment.tag)) {
                    return fragment;
                }
            }

            return null;
        }

        /**
         * Immutable per-page record that createFragment reads each time it builds a page.
         */
        public static final class TabInfo {
            public final String tag;
            public final Class<?> fragmentClass;
            public final Bundle arguments;

            public TabInfo(String tag, Class<?> fragmentClass, Bundle arguments) {
                this.tag = tag;
                this.fragmentClass = fragmentClass;
                this.arguments = arguments;
            }
        }
    }
}
