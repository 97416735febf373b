/*
 * Hosts a dialog that lets the user apply an update that has already been downloaded. The activity
 * shows an empty full-screen layout, then shows FlexibleUpdateDialogFragment over it. The OK
 * button asks the shared UpdateByGPController's AppUpdateManager to complete the update. Cancel,
 * or any other dismissal, finishes the host, so the activity lasts only as long as the dialog.
 */
package com.welvelix.common.appupdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

/**
 * 专门用于承载 FlexibleUpdateDialogFragment 的 Activity
 */
public class FlexibleUpdateByGpDialogActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout rootLayout = new LinearLayout(this);
        // 点击空白处，关闭页面
        rootLayout.setOnClickListener(v -> finish());
        setContentView(rootLayout);

        FlexibleUpdateDialogFragment fragment = new FlexibleUpdateDialogFragment();
        fragment.showSafely(this, "UpdateByGpFlexibleDialogFragment");
    }

    public static class FlexibleUpdateDialogFragment extends ThinkDialogFragment.HostedDialogFragment<FlexibleUpdateByGpDialogActivity> {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_update_by_gp_flexible, container, false);
            view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                // Precondition: UpdateByGPController.requestUpdate must already have created
                // appUpdateManager. This activity is opened from handleUpdateDownloaded once a
                // download has finished.
                UpdateByGPController.getInstance().appUpdateManager.completeUpdate();
            });

            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                dismiss();
            });
            return view;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            Activity activity = getActivity();
            // Skips finish when the activity is already finishing, for example after a tap on the
            // empty root layout.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            super.onDismiss(dialog);
        }
    }
}
