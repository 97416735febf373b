/*
 * Transparent host for a non-cancelable two-step guide dialog. setupContent copies the Message,
 * TapOneWord and TapTwoWord extras into fragment arguments. The fragment builds a
 * PermissionGuideView from them, fixes its height at 350 dp and restarts its animation after
 * layout. It wraps the view in a titled dialog with a single got-it button. Dismissing the dialog
 * finishes the host.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.TextView;

import app.permissionguide.GuideAnimationRestarter;
import app.permissionguide.PermissionGuideView;
import app.service.DensityUtils;
import app.ui4.TransparentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

public class CommonAnimGuideTapAndEnableDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        // Message
        String message = getIntent().getStringExtra("Message");

        // TapOneWord
        String tapOneWord = getIntent().getStringExtra("TapOneWord");

        // TapTwoWord
        String tapTwoWord = getIntent().getStringExtra("TapTwoWord");

        CommonAnimGuideTapAndEnableDialogActivity.CommonAnimGuideDialogFragment dialogFragment = new CommonAnimGuideTapAndEnableDialogActivity.CommonAnimGuideDialogFragment();
        Bundle args = new Bundle();
        args.putString("Message", message);
        args.putString("TapOneWord", tapOneWord);
        args.putString("TapTwoWord", tapTwoWord);
        dialogFragment.setArguments(args);
        // Not cancelable, so back presses and outside touches do not close the dialog.
        dialogFragment.setCancelable(false);
        dialogFragment.showSafely(this, "CommonAnimGuideDialogFragment");
    }

    public static class CommonAnimGuideDialogFragment extends ThinkDialogFragment.HostedDialogFragment<CommonAnimGuideTapAndEnableDialogActivity> {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Read from the arguments set in setupContent rather than from the intent; fragment
            // arguments are restored when the fragment is recreated.
            Bundle bundle = getArguments();

            String message = bundle.getString("Message");
            String tapOneWord = bundle.getString("TapOneWord");
            String tapTwoWord = bundle.getString("TapTwoWord");

            PermissionGuideView guideView = new PermissionGuideView(getActivity());

            Spanned msg = Html.fromHtml(message);
            TextView tvDesc = guideView.findViewById(R.id.tv_desc);
            TextView tvTapOne = guideView.findViewById(R.id.tv_tap_one);
            TextView tvTapTwo = guideView.findViewById(R.id.tv_tap_two);
            tvDesc.setText(msg);
            tvTapOne.setText(tapOneWord);
            tvTapTwo.setText(tapTwoWord);

            // 动态修改布局
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(350.0F)
            );
            // Full width with a fixed height of 350 dp, converted to pixels for the current screen
            // density.
            guideView.setLayoutParams(layoutParams);

            // Posted so the restarter runs after the view has been attached and laid out, on a
            // later pass of the UI thread's queue.
            guideView.post(new GuideAnimationRestarter(guideView));

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            builder.setTitle(R.string.dialog_title_how_to_do);
            builder.customView = guideView;
            // No click listener is attached, so the button has no action of its own.
            builder.setPositiveButton(R.string.got_it, null);

            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // super.onDismiss runs first, then the host is finished, so the transparent activity
            // does not stay on screen after the dialog closes.
            super.onDismiss(dialog);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
