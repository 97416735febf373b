package app.ui4;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import com.applovin.impl.sdk.ad.j_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welvelix.message.R;

import activity.BaseActivity;
import app.tabs.TabActivityDelegate;
import app.tabs.TouchBlocker;
import app.ui2.TabItemView;

import java.util.ArrayList;

/**
 * Base class that handle tabs.
 */
public abstract class BaseTabActivity extends BaseActivity {

    /**
     * Holds no state; it is created for every instance but never read here.
     */
    private final ThemeActivityDelegate mThemeActivityDelegate = new ThemeActivityDelegate();
    private int mConfiguredThemeResId;
    private TabActivityDelegate mTabActivityDelegate;

    /**
     * Returns the last resource id passed to setTheme, or 0 if setTheme has not been called yet.
     */
    public int getConfiguredThemeResId() {
        return mConfiguredThemeResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate and the tab layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        final boolean forcePortraitInPhones = forcePortraitInPhones();
        // Tablets may always rotate. Phones are locked to portrait only when forcePortraitInPhones
        // returns true, and even then not on API 26.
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

        // Without a descriptor no content view is set here, so the subclass must set its own, and
        // getTabActivityDelegate throws.
        if (tabSource != null) {
            final TabActivityDelegate delegate = new TabActivityDelegate(this, tabSource);
            mTabActivityDelegate = delegate;

            delegate.tabStyles = new ArrayList<>();
            delegate.activity.setContentView(delegate.tabSource.getLayoutResId());
            delegate.viewPager = (ViewPager2) delegate.activity.findViewById(delegate.tabSource.getViewPagerId());
            // Disabling swipe turns off ViewPager2 input and also installs the touch blocker, so
            // both must follow the same flag.
            delegate.viewPager.setUserInputEnabled(!delegate.tabSource.isSwipeDisabled());
            if (delegate.tabSource.isSwipeDisabled()) {
                delegate.viewPager.setOnTouchListener(TouchBlocker.INSTANCE);
            }
            delegate.viewPager.setOffscreenPageLimit(delegate.tabSource.getOffscreenPageLimit());
            delegate.adapter = new TabActivityDelegate.TabFragmentAdapter(delegate.activity);
            delegate.viewPager.setAdapter(delegate.adapter);
            delegate.tabLayout = (TabLayout) delegate.activity.findViewById(delegate.tabSource.getTabLayoutId());

            // Let the tab views draw outside their bounds
            ViewGroup tabStrip = (ViewGroup) delegate.tabLayout.getChildAt(0);
            tabStrip.setClipChildren(false);
            tabStrip.setClipToPadding(false);
            // Each strip child is cast to ViewGroup, so every tab view must be a ViewGroup. The
            // first TabLayout child must be the strip.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
                tabView.setClipToPadding(false);
                tabView.setClipChildren(false);
            }

            if (!delegate.tabSource.showTabIndicator()) {
                // A height of 0 hides the selection indicator; the color set below still applies.
                delegate.tabLayout.setSelectedTabIndicatorHeight(0);
            }
            // The mediator makes one tab per adapter item and rebuilds the tabs on adapter
            // changes, so tabs appear only after the entries are added below.
            new TabLayoutMediator(delegate.tabLayout, delegate.viewPager, j_2.o).attach();
            delegate.tabLayout.addOnTabSelectedListener(delegate.tabSelectedListener);
            delegate.tabLayout.setBackgroundColor(delegate.tabSource.getTabBackgroundColor());
            delegate.tabLayout.setSelectedTabIndicatorColor(delegate.tabSource.getTabIndicatorColor());

            // Restored values replace the delegate's initial tag and position; on a fresh start
            // both keep their initial values.
            if (savedInstanceState != null) {
                delegate.currentTabTag = savedInstanceState.getString("current_tab_tag");
                delegate.currentTabPosition = savedInstanceState.getInt("current_tab_position");
            }
            // Copied before the tabs are built, because the selection listener added above can run
            // while the tabs are created.
            final int savedTabPosition = delegate.currentTabPosition;

            // Styles and adapter entries are appended in the same order, so style i belongs to tab
            // i.
            for (TabActivityDelegate.TabInfo tabInfo : delegate.tabSource.getTabInfoList()) {
                delegate.tabStyles.add(tabInfo.style);
                delegate.adapter.tabEntries.add(new TabActivityDelegate.TabFragmentAdapter.TabEntry(tabInfo.tag,
                        tabInfo.fragmentClass, tabInfo.args));
            }
            // Makes the mediator create the tabs; before this getTabCount would not reflect the
            // entries.
            delegate.adapter.notifyDataSetChanged();

            final int tabCount = delegate.tabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TabLayout.Tab tab = delegate.tabLayout.getTabAt(i);
                if (tab != null) {
                    TabItemView tabItemView = new TabItemView(delegate.activity);
                    if (!delegate.tabSource.showIcon()) {
                        tabItemView.iconView.setVisibility(View.GONE);
                    }
                    // Assumes the tab count equals the number of styles, otherwise get(i) throws.
                    TabActivityDelegate.TabStyle tabStyle = delegate.tabStyles.get(i);
                    if (!delegate.tabSource.showTitle()) {
                        tabItemView.titleView.setVisibility(View.GONE);
                    } else {
                        tabItemView.setTitleText(tabStyle.getTitle());
                    }
                    if (delegate.currentTabPosition == i) {
                        tabItemView.setIcon(tabStyle.getSelectedIcon());
                        int selectedColor = delegate.tabSource.getSelectedColor();
                        if (delegate.tabSource.tintIcon()) {
                            tabItemView.setIconColorFilter(selectedColor);
                        }
                        tabItemView.setTitleTextColor(selectedColor);
                    } else {
                        tabItemView.setIcon(delegate.tabStyles.get(i).getUnselectedIcon());
                        int unselectedColor = delegate.tabSource.getUnselectedColor();
                        if (delegate.tabSource.tintIcon()) {
                            tabItemView.setIconColorFilter(unselectedColor);
                        }
                        tabItemView.setTitleTextColor(unselectedColor);
                    }
                    // A size of 0 keeps the TabItemView default. Margins use negative values for
                    // "unset" instead, because 0 is a valid margin.
                    if (delegate.tabSource.getIconSizeInDp() != 0) {
                        tabItemView.setIconSizeInDp(delegate.tabSource.getIconSizeInDp());
                    }
                    if (delegate.tabSource.getTitleTextSizeInSp() != 0) {
                        tabItemView.setTitleTextSizeInSp(delegate.tabSource.getTitleTextSizeInSp());
                    }
                    if (delegate.tabSource.getMarginTopOfText() >= 0) {
                        tabItemView.setMarginTopOfText(delegate.tabSource.getMarginTopOfText());
                    }
                    if (delegate.tabSource.getMarginBottomOfText() >= 0) {
                        tabItemView.setMargeBottomOfText(delegate.tabSource.getMarginBottomOfText());
                    }
                    if (delegate.tabSource.getMarginTopOfIcon() >= 0) {
                        tabItemView.setMarginTopOfIcon(delegate.tabSource.getMarginTopOfIcon());
                    }
                    if (delegate.tabSource.getMarginBottomOfIconIfTextMissing() >= 0) {
                        tabItemView.setMarginBottomOfIconIfTextMissing(delegate.tabSource.getMarginBottomOfIconIfTextMissing());
                    }
                    tab.setCustomView(tabItemView);
                }
            }

            // A negative restored position means none was saved, so the default index is used. For
            // example, -1 with default 2 selects the third tab. An index with no tab selects
            // nothing.
            final int selectedPosition = savedTabPosition < 0 ? delegate.tabSource.getDefaultTabIndex() : savedTabPosition;
            TabLayout.Tab selectedTab = delegate.tabLayout.getTabAt(selectedPosition);
            if (selectedTab != null) {
                selectedTab.select();
            }
        }
    }

    @Override
    public void onPause() {
        // Notified before super.onPause here, and after super.onResume in onResume, so the current
        // tab is told on both sides of the pause.
        if (mTabActivityDelegate != null) {
            TabActivityDelegate.LOG.logDebugMessage("==> onDeActive");
            mTabActivityDelegate.adapter.notifyTabStateChanged(mTabActivityDelegate.currentTabTag);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTabActivityDelegate != null) {
            TabActivityDelegate.LOG.logDebugMessage("==> onActive");
            mTabActivityDelegate.adapter.notifyTabStateChanged(mTabActivityDelegate.currentTabTag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read in onCreate; nothing is saved when there are no tabs.
        if (mTabActivityDelegate != null) {
            outState.putString("current_tab_tag", mTabActivityDelegate.currentTabTag);
            outState.putInt("current_tab_position", mTabActivityDelegate.currentTabPosition);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setTheme(int resid) {
        if (needSetTheme()) {
            // The theme delegate has nothing to apply
        }
        // Recorded whatever needSetTheme returns.
        mConfiguredThemeResId = resid;
        super.setTheme(resid);
    }

    /**
     * Subclasses implement this to force the layout to portrait orientation in mobile phones.
     * Return false if it always can run in landscape.
     */
    public boolean forcePortraitInPhones() {
        // By default phones are locked to portrait.
        return true;
    }

    /**
     * Provide tab configuration for current activity.
     */
    public TabActivityDelegate.TabSource getTabDescriptor() {
        // The default null means the activity has no tabs.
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
            // Only valid after onCreate has built the delegate from a non-null descriptor.
            throw new IllegalStateException("Call getTabActivityDelegate() only when getTabDescriptor returns valid value!");
        }

        return mTabActivityDelegate;
    }
}
