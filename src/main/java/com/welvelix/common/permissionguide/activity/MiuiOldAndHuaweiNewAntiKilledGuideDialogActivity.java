/*
 * Shows a non-cancelable guide dialog whose custom title contains a view that slides down after a
 * delay while the dialog is visible. The transparent host activity exists for the dialog and is
 * finished when the dialog is dismissed. onCreateDialog builds the message and loads both slide
 * animations into fields. onStart schedules animationRunner on animatedView, and onStop cancels
 * it. animatedView must therefore be assigned before onStart runs, or the posting call fails.
 */
package com.welvelix.common.permissionguide.activity;

import app.ads.EventCallback;
import app.ui4.TransparentActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;
import permission2.AppEnvironment;
import permission2.AppNameProvider;

/**
 * Shows the guide dialog on keeping the app from being killed on older MIUI and newer Huawei devices,
 * and finishes when the dialog is dismissed.
 */
public class MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity extends TransparentActivity {

    @Override
    public void setupContent() {
        final MiuiOldAndHuaweiNewGuideDialogFragment fragment = new MiuiOldAndHuaweiNewGuideDialogFragment();
        fragment.setCancelable(false);
        fragment.showSafely(this, "HowToDoDialogFragment");
    }

    public static class MiuiOldAndHuaweiNewGuideDialogFragment extends ThinkDialogFragment.HostedDialogFragment<MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity> {
        public final static int DEFAULT_FLAG = 0;
        /**
         * Loaded from resources in onCreateDialog, which runs before onStart posts the runnable
         * that plays it.
         */
        public Animation slideDownAnimation;
        public Animation slideUpAnimation;
        /**
         * Used by onStart and onStop both to play the animation and to post and remove the delayed
         * runnable, so it must be non-null across the whole start/stop cycle.
         */
        public View animatedView;
        public ImageView imageView;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppNameProvider nameProvider = AppEnvironment.getInstance().getAppNameProvider();
            final String appName = nameProvider.getAppName();
            // Only the second string is formatted with the app name. The "<br>" puts the two parts
            // on separate lines after HTML parsing.
            final String message = getString(R.string.dialog_msg_miui_how_to_anti_killed_1)
                    + "<br>"
                    + getString(R.string.dialog_msg_miui_how_to_anti_killed_2, appName);
            // The animations are loaded on each dialog creation, and the results replace any
            // earlier ones in the fields that animationRunner reads.
            slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.miui_anti_killed_slide_down);
            slideUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.miui_anti_killed_slide_up);

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            // The fragment itself, the name provider and the literal 4 are handed to the callback
            // that the builder uses for the custom title layout.
            EventCallback viewBinder = new EventCallback(this, nameProvider, 4);
            builder.customViewRes = R.layout.dialog_title_anti_killed_miui;
            builder.contentCallback = viewBinder;
            builder.imageTitleSize = ThinkDialogFragment.ImageTitleSize.BIG;
            builder.setTitle(R.string.dialog_title_how_to_anti_killed);
            builder.message = Html.fromHtml(message);
            builder.setPositiveButton(R.string.got_it, null);

            return builder.create();
        }

        /**
         * Posted once per start; each run starts slideDownAnimation on animatedView.
         */
        public final Runnable animationRunner = new Runnable() {
            @Override
            public void run() {
                animatedView.startAnimation(slideDownAnimation);
            }
        };

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            // The slide-down starts 2000 ms after the fragment becomes visible. For example, a
            // dialog shown and left open sees the animation begin two seconds later.
            animatedView.postDelayed(animationRunner, 2000);
        }

        @Override
        public void onStop() {
            // The animation is cleared and the pending runnable removed before super.onStop(), so
            // a delayed start cannot fire while the fragment is stopped. A later onStart posts it
            // again.
            animatedView.clearAnimation();
            animatedView.removeCallbacks(animationRunner);
            super.onStop();
        }

    }
}
