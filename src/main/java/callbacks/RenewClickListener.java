/*
 * Handles a dialog button by starting the upgrade activity named by the quota configuration from
 * the fragment's host activity, then dismissing the fragment.
 */
package callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.dialog.DialogUtils;
import config.QuotaPrefs;

/**
 * "Renew" in the dialog about an expired subscription: opens the licence upgrade page, like
 * "Upgrade to Pro", and closes the dialog.
 */
public final class RenewClickListener implements DialogInterface.OnClickListener {
    public final DialogUtils.DowngradeDialogFragment fragment;
    public final int kind;

    public RenewClickListener(DialogUtils.DowngradeDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getActivity() returns null once the fragment is detached, so the start is skipped then.
        Activity activity = fragment.getActivity();
        // Both stay put while the licence configuration is not handed in yet.
        if (activity != null && QuotaPrefs.isInitialized()) {
            activity.startActivity(new Intent(activity, QuotaPrefs.config.getLicenseUpgradeActivity()));
        }
        // Runs whatever happened above, so the button always closes the dialog, even when nothing
        // was started.
        fragment.dismiss();
    }
}
