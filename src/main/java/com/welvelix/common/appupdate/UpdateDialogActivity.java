/*
 * Shows the app's own update dialog on top of an empty, tappable layout. The LatestVersionInfo
 * from the intent's "version_info" extra is handed to the dialog fragment as its "versionInfo"
 * argument. Dismissing the dialog finishes the activity.
 */
package com.welvelix.common.appupdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

import app.presenter.Presenter;
import app.ui4.BaseThemedActivity;

import com.welvelix.common.appupdate.model.LatestVersionInfo;

public class UpdateDialogActivity extends BaseThemedActivity<Presenter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        // A tap on the empty background around the dialog closes the activity.
        layout.setOnClickListener(view -> finish());
        setContentView(layout);

        LatestVersionInfo versionInfo = getIntent().getParcelableExtra("version_info");
        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("versionInfo", versionInfo);
        updateDialogFragment.setArguments(bundle);
        updateDialogFragment.show(getSupportFragmentManager(), "UpdateDialogFragmentInDialogActivity");
    }

    public static class UpdateDialogFragment extends app.update.UpdateDialogFragment {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Finishing here ties the host's lifetime to the dialog, so no blank activity remains
            // after the dialog closes.
            super.onDismiss(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
