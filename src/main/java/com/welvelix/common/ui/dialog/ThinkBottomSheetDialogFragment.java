/*
 * Bottom sheet dialog variants that route show and dismiss through a DialogShowDismissDelegate
 * built on the instance itself. The outer class offers both the activity and fragment overloads.
 * InActivity offers only the activity ones plus a typed getActivity, and InFragment offers only
 * the fragment ones plus a typed getParentFragment.
 */
package com.welvelix.common.ui.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ThinkBottomSheetDialogFragment extends BaseThinkBottomSheetDialogFragment {

    /**
     * There is one delegate per instance, so the tag that showSafely records is used by a later
     * dismissSafely on the same instance; a recreated fragment starts with no recorded tag.
     */
    private final DialogShowDismissDelegate mDialogShowDismissDelegate = new DialogShowDismissDelegate(this);

    public void showSafely(FragmentActivity fragmentActivity, String tag) {
        mDialogShowDismissDelegate.showSafely(fragmentActivity, tag);
    }

    public void dismissSafely(FragmentActivity fragmentActivity) {
        mDialogShowDismissDelegate.dismissSafely(fragmentActivity);
    }

    public void showSafely(Fragment fragment, String tag) {
        mDialogShowDismissDelegate.showSafely(fragment, tag);
    }

    public void dismissSafely(Fragment fragment) {
        mDialogShowDismissDelegate.dismissSafely(fragment);
    }

    public static class InActivity<HOST_ACTIVITY extends FragmentActivity> extends BaseThinkBottomSheetDialogFragment {

        private final DialogShowDismissDelegate mDialogShowDismissDelegate = new DialogShowDismissDelegate(this);

        public HOST_ACTIVITY getHostActivity() {
            // Unchecked cast, so a wrong host type only fails where the result is used. Returns
            // null when the fragment is not attached.
            return (HOST_ACTIVITY) getActivity();
        }

        public void showSafely(FragmentActivity fragmentActivity, String tag) {
            mDialogShowDismissDelegate.showSafely(fragmentActivity, tag);
        }

        public void dismissSafely(FragmentActivity fragmentActivity) {
            mDialogShowDismissDelegate.dismissSafely(fragmentActivity);
        }
    }

    public static class InFragment<HOST_FRAGMENT extends Fragment> extends BaseThinkBottomSheetDialogFragment {

        private final DialogShowDismissDelegate mDialogShowDismissDelegate = new DialogShowDismissDelegate(this);

        public HOST_FRAGMENT getHostFragment() {
            // Null when the sheet was not shown through a fragment's child manager.
            return (HOST_FRAGMENT) getParentFragment();
        }

        public void showSafely(Fragment fragment, String tag) {
            mDialogShowDismissDelegate.showSafely(fragment, tag);
        }

        public void dismissSafely(Fragment fragment) {
            mDialogShowDismissDelegate.dismissSafely(fragment);
        }
    }
}
