/*
 * Base class for tab pages. It reads its tag and position from the arguments that
 * TabPagerAdapter.createFragment writes. Once its view exists, it posts a TaskRunner built from
 * the host's delegate and itself to that delegate's main-thread handler. The host must be a
 * BaseTabActivity.
 */
package app.tabs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.ui4.BaseTabActivity;
import ads.debug.TaskRunner;
import dialog.SafeDialogFragment;

public class TabFragment extends SafeDialogFragment {

    /**
     * The Fragment tag.
     */
    public String tag;

    /**
     * The position of this Fragment in the Viewpager
     */
    public int position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here; pages made by TabPagerAdapter always carry them,
        // but a fragment created another way would throw NullPointerException.
        tag = getArguments().getString("FragmentTag");
        position = getArguments().getInt("FragmentPosition");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseTabActivity) {
            BaseTabActivity baseTabActivity = (BaseTabActivity) activity;
            TabActivityDelegate delegate = baseTabActivity.getTabActivityDelegate();
            int position = this.position;
            TabActivityDelegate.LOG.logDebugMessage("==> onTabFragmentReady, " + getClass().getSimpleName()
                + ", position: " + position);
            // Posting defers the task until the current view-creation pass has returned to the
            // main looper.
            delegate.mainHandler.post(new TaskRunner(delegate, this, 25));
        } else {
            // Any other host fails fast, because the delegate is reachable only through
            // BaseTabActivity.
            throw new IllegalStateException("The hosting activity must be ThinkTabActivity!");
        }
    }
}
