package com.welvelix.common.ui.activity.tabactivity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.activity.BaseActivity;
import com.welvelix.common.ui.fragment.ThinkFragment;
import app.ui2.TabItemView;

/**
 * Base class for pages created by the tab delegate. The tag and position come from the arguments
 * that TabsAdapter sets.
 */
public class TabFragment extends ThinkFragment {

    public static final String ARG_KEY_FRAGMENT_TAG = "FragmentTag";
    public static final String ARG_KEY_FRAGMENT_POSITION = "FragmentPosition";

    private String mFragmentTag;
    private int mFragmentPosition;

    private BaseActivity mTabFragmentActivity;

    private boolean mIsActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist; a TabFragment created outside TabsAdapter without arguments
        // throws NullPointerException here.
        mFragmentTag = getArguments().getString(ARG_KEY_FRAGMENT_TAG);
        mFragmentPosition = getArguments().getInt(ARG_KEY_FRAGMENT_POSITION);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        // The host must expose getTabActivityDelegate, because readiness is reported to it.
        if (!(activity instanceof BaseActivity)) {
            throw new IllegalStateException("The hosting activity must be ThinkTabActivity!");
        }

        mTabFragmentActivity = (BaseActivity) activity;
        // Lets the delegate activate this fragment if its tab is already the current one when its
        // view appears.
        mTabFragmentActivity.getTabActivityDelegate().onTabFragmentReady(this, mFragmentPosition);
    }

    public final View findViewById(int id) {
        View root = getView();
        if (root != null) {
            return root.findViewById(id);
        }
        // Null before the view is created or after it is destroyed.
        return null;
    }

    /**
     * A TabFragment will be marked active if the user switches to its tab, or if it becomes
     * ready while its tab is the current one.
     */
    public void onActive() {
        mIsActive = true;
    }

    /**
     * A TabFragment will be marked inactive if the user switches away from its tab.
     */
    public void onDeActive() {
        mIsActive = false;
    }

    /**
     * The action if the user switch to this tab.
     */
    public void onTabSelected() {

    }

    /**
     * The action if the user switch to other tab.
     */
    public void onTabUnSelected() {

    }

    public final boolean isActive() {
        return mIsActive;
    }

    public final String getFragmentTag() {
        return mFragmentTag;
    }

    public final int getFragmentPosition() {
        return mFragmentPosition;
    }

    /**
     * @return the hosting activity of this fragment.
     */
    protected final BaseActivity getTabFragmentActivity() {
        return mTabFragmentActivity;
    }

    public TabItemView getTabView() {
        // Only valid after onViewCreated; before that mTabFragmentActivity is null.
        return mTabFragmentActivity.getTabActivityDelegate().getTabView(mFragmentPosition);
    }
}
