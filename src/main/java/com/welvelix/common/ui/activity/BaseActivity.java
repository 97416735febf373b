/*
 * Base activity that wires two optional helpers into the activity lifecycle. A theme delegate
 * requests a title-less window before super.onCreate and sets the screen orientation after it. A
 * tab delegate exists only when a subclass returns a tab descriptor; it is then told about resume,
 * pause and state saving. Subclasses tune this by overriding needSetTheme, forcePortraitInPhones
 * and getTabDescriptor.
 */
package com.welvelix.common.ui.activity;

import android.os.Bundle;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ui.activity.tabactivity.TabActivityDelegate;

/**
 * 所有Activity的基类，请派生于它。
 */
public abstract class BaseActivity extends ThinkActivity {

    // 处理Activity的样式
    private final ThemeActivityDelegate mThemeActivityDelegate = new ThemeActivityDelegate();

    private TabActivityDelegate mTabActivityDelegate;
    private int mConfiguredThemeResId;

    @Override
    public void setTheme(int resId) {
        // needSetTheme gates only the delegate hook; the resource id is still recorded and passed
        // to the superclass.
        if (needSetTheme()) {
            mThemeActivityDelegate.onSetTheme(this);
        }

        // Kept so subclasses can read back the last theme id; it stays 0 until setTheme is called.
        mConfiguredThemeResId = resId;
        super.setTheme(resId);
    }

    protected int getConfiguredThemeResId() {
        return mConfiguredThemeResId;
    }

    protected boolean needSetTheme() {
        return true;
    }

    /**
     * 禁止 Activity 横竖屏切换
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate.
        mThemeActivityDelegate.onPreCreate(this);
        super.onCreate(savedInstanceState);
        mThemeActivityDelegate.onPostCreate(this, forcePortraitInPhones());

        // When getTabDescriptor returns null the field stays null, and every later tab callback is
        // skipped.
        TabActivityDelegate.TabDescriptor tabDescriptor = getTabDescriptor();
        if (tabDescriptor != null) {
            mTabActivityDelegate = new TabActivityDelegate(this, tabDescriptor);
            mTabActivityDelegate.onCreate(savedInstanceState);
        }
    }

    protected boolean forcePortraitInPhones() {
        // 禁止 Activity 横竖屏切换
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTabActivityDelegate != null) {
            mTabActivityDelegate.onActive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTabActivityDelegate != null) {
            mTabActivityDelegate.onDeActive();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab delegate writes its state into the same bundle before the superclass saves its
        // own.
        if (mTabActivityDelegate != null) {
            mTabActivityDelegate.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 如果需要使用Tab页，让子类返回非null的Tab描述。
     *
     * @return Tab描述。
     * @see TabActivityDelegate.TabDescriptor
     */
    protected TabActivityDelegate.TabDescriptor getTabDescriptor() {
        return null;
    }

    public TabActivityDelegate getTabActivityDelegate() {
        if (mTabActivityDelegate == null) {
            // Throws instead of returning null, so a caller on an activity without tabs fails at
            // this call.
            throw new IllegalStateException("Call getTabActivityDelegate() only when getTabDescriptor returns valid value!");
        }
        return mTabActivityDelegate;
    }
}
