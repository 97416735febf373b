/*
 * Sets up a tabbed activity in onCreate: it requests a title-less window and picks the screen
 * orientation. When a subclass returns a TabSource from getTabDescriptor, it builds a
 * TabActivityDelegate that wires a ViewPager2, its adapter and a TabLayout together. The source's
 * tab entries fill both the icon list and the adapter in the same order; each tab then gets a
 * TabItemView styled as selected or not, and the restored or initial position is selected. The
 * delegate's selected tag and position are written to the saved state and read back on recreation
 * under the same keys, while onPause and onResume only log the current tag.
 */
package app.ui4;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welvelix.message.R;

import activity.BaseActivity;
import app.tabs.TabActivityDelegate;
import app.ui2.TabItemView;

import java.util.ArrayList;

/**
 * Base class that handle tabs.
 */
public abstract class BaseTabActivity extends BaseActivity {

    private final ThemeActivityDelegate mThemeActivityDelegate = new ThemeActivityDelegate();
    /**
     * Last resource id passed to setTheme, recorded before the superclass applies it.
     */
    private int mConfiguredThemeResId;
    /**
     * Stays null when getTabDescriptor returns null, and getTabActivityDelegate then throws.
     */
    private TabActivityDelegate mTabActivityDelegate;

    public int getConfiguredThemeResId() {
        return mConfiguredThemeResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        final boolean forcePortraitInPhones = forcePortraitInPhones();
        // Tablets are never locked; phones are locked to portrait only when forcePortraitInPhones
        // returns true.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (forcePortraitInPhones) {
            // Android 8.0 keeps the orientation unspecified
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Only when getTabDescriptor returns valid value, the TabActivityDelegate will be registered
        final TabActivityDelegate.TabSource tabSource = getTabDescriptor();

        if (tabSource != null) {
            // The delegate is stored before its views exist; its fields are filled in below.
            final TabActivityDelegate delegate = new TabActivityDelegate(this, tabSource);
            mTabActivityDelegate = delegate;
            final TabActivityDelegate.TabStyle tabStyle = delegate.tabStyle;

            // The layout must be inflated before findViewById can find the pager and tab layout
            // ids named by the source.
            setContentView(tabSource.getLayoutResId());
            delegate.viewPager = (ViewPager2) findViewById(tabSource.getViewPagerId());
            // -1 is ViewPager2's default limit.
            delegate.viewPager.setOffscreenPageLimit(tabSource.getOffscreenPageLimit());
            // The adapter starts with no entries; the tab entries are added to it further down.
            delegate.pagerAdapter = new TabActivityDelegate.TabPagerAdapter(this);
            delegate.viewPager.setAdapter(delegate.pagerAdapter);
            delegate.tabLayout = (TabLayout) findViewById(tabSource.getTabLayoutId());
            delegate.tabLayout.setTabMode(tabSource.isTabScrollable() ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            delegate.tabLayout.setBackgroundColor(tabStyle.getBackgroundColor());

            // The mediator makes one tab per adapter item; the tabs appear once the entries below
            // are in the adapter.
            new TabLayoutMediator(delegate.tabLayout, delegate.viewPager, (tab, position) -> {
            }).attach();
            // The mediator's configure callback sets nothing, because each tab's look comes from
            // the custom TabItemView set below; selection changes go to the delegate's listener.
            delegate.tabLayout.addOnTabSelectedListener(delegate.tabSelectionListener);

            // A restored position replaces the initial one.
            if (savedInstanceState != null) {
                // A missing key gives null for the tag and -1 for the position.
                delegate.selectedTag = savedInstanceState.getString("current_tab_tag");
                delegate.selectedPosition = savedInstanceState.getInt("current_tab_position", -1);
            }
            // Without restored state, this is whatever position the delegate already held.
            final int savedTabPosition = delegate.selectedPosition;

            // Icons and adapter entries are appended in the same order, so icon i belongs to tab i.
            delegate.tabIcons = new ArrayList<>();
            for (TabActivityDelegate.TabEntry entry : tabSource.getTabEntries()) {
                delegate.tabIcons.add(entry.tabIcon);
                delegate.pagerAdapter.tabInfos.add(new TabActivityDelegate.TabPagerAdapter.TabInfo(entry.tag,
                        entry.fragmentClass, entry.arguments));
            }
            // This must run before getTabCount below, because the mediator creates no tabs until
            // the adapter reports its entries, and the loop would otherwise do nothing.
            delegate.pagerAdapter.notifyDataSetChanged();

            // Example: with a saved position of 1, tab 1 gets the selected icon and highlight
            // colors and the others get the plain ones; with -1, no tab is styled as selected
            // here.
            final int tabCount = delegate.tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = delegate.tabLayout.getTabAt(i);
                if (tab != null) {
                    TabItemView tabItemView = new TabItemView(this);
                    TabActivityDelegate.TabIcon tabIcon = delegate.tabIcons.get(i);
                    if (!tabSource.isTitleVisible()) {
                        tabItemView.hideTitle();
                    } else {
                        tabItemView.setTitleText(tabIcon.getTitle());
                    }
                    // An unselected title reuses the icon color, while the selected title uses its
                    // own highlight color.
                    int color = i == savedTabPosition ? tabStyle.getIconHighlightColor() : tabStyle.getIconColor();
                    tabItemView.setIcon(i == savedTabPosition ? tabIcon.getSelectedIcon() : tabIcon.getUnselectedIcon());
                    // The color tints the icon only when the style enables the filter; the title
                    // color is set either way.
                    if (tabStyle.isIconColorFilterEnabled()) {
                        tabItemView.setIconColorFilter(color);
                    }
                    tabItemView.setTitleTextColor(i == savedTabPosition ? tabStyle.getTitleHighlightColor() : color);
                    tab.setCustomView(tabItemView);
                }
            }

            // A negative restored position means none was saved, so the initial position is used.
            final int selectedPosition = savedTabPosition < 0 ? tabSource.getInitialPosition() : savedTabPosition;
            // Example: an initial position of 2 with a restored -1 selects tab 2, and a restored 0
            // selects tab 0. A position outside the tab range gives null, and nothing is selected.
            TabLayout.Tab selectedTab = delegate.tabLayout.getTabAt(selectedPosition);
            if (selectedTab != null) {
                selectedTab.select();
            }
        }
    }

    @Override
    public void onPause() {
        if (mTabActivityDelegate != null) {
            TabActivityDelegate.LOG.logDebugMessage("==> onDeActive, tab: " + mTabActivityDelegate.selectedTag);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTabActivityDelegate != null) {
            TabActivityDelegate.LOG.logDebugMessage("==> onActive, tab: " + mTabActivityDelegate.selectedTag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mTabActivityDelegate != null) {
            // Uses the same keys onCreate reads; nothing is saved when the activity has no tabs.
            outState.putString("current_tab_tag", mTabActivityDelegate.selectedTag);
            outState.putInt("current_tab_position", mTabActivityDelegate.selectedPosition);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setTheme(int resid) {
        if (needSetTheme()) {
            // The theme delegate has nothing to apply
        }
        // Recorded before super.setTheme, whatever needSetTheme returns.
        mConfiguredThemeResId = resid;
        super.setTheme(resid);
    }

    /**
     * Subclasses implement this to force the layout to portrait orientation in mobile phones.
     * Return false if it always can run in landscape.
     */
    public boolean forcePortraitInPhones() {
        // The default locks phones to portrait, except on API 26, where onCreate leaves the
        // orientation unspecified.
        return true;
    }

    /**
     * Provide tab configuration for current activity.
     */
    public TabActivityDelegate.TabSource getTabDescriptor() {
        // The default null means no tabs, and onCreate then sets no content view.
        return null;
    }

    /**
     * Subclasses can overwrite this to provide theme switching.
     */
    public boolean needSetTheme() {
        return true;
    }

    public TabActivityDelegate getTabActivityDelegate() {
        if (mTabActivityDelegate == null) {
            throw new IllegalStateException("Call getTabActivityDelegate() only when getTabDescriptor returns valid value!");
        }

        return mTabActivityDelegate;
    }
}
