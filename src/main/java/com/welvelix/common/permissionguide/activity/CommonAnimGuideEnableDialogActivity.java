/*
 * Shows a full-screen guide that plays a Lottie animation beside a how-to message. launch packs
 * three extras into the intent, and onCreate reads them back under the same keys. They decide
 * whether the app icon shows, fill the HTML description and set the label of the step to tap.
 * onCreate then starts the animation, which onDestroy cancels. Enter and exit transitions are
 * suppressed.
 */
package com.welvelix.common.permissionguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common2.PermissionHelper;
import app.ui4.BaseThemedActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.welvelix.message.R;

import permission2.AppEnvironment;
import permission2.AppNameProvider;

public class CommonAnimGuideEnableDialogActivity extends BaseThemedActivity {

    public LottieAnimationView lottieView;

    public static void launch(Context context, boolean showAppIcon, CharSequence message, String tapOneWord) {
        Intent intent = new Intent(context, CommonAnimGuideEnableDialogActivity.class);
        // NEW_TASK is always added, so launch also works from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ShouldShowAppIcon", showAppIcon);
        intent.putExtra("Message", message);
        intent.putExtra("TapOneWord", tapOneWord);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition only takes effect right after finish, which is why it follows
        // super.finish.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate to drop the enter animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_anim_guide_enable);
        lottieView = findViewById(R.id.lottie_animation);

        // ShouldShowAppIcon
        boolean shouldShowAppIcon = getIntent().getBooleanExtra("ShouldShowAppIcon", false);

        // Message
        String message = getIntent().getStringExtra("Message");

        // TapOneWord
        String tapOneWord = getIntent().getStringExtra("TapOneWord");

        View btnGotIt = findViewById(R.id.btn_got_it);
        btnGotIt.setOnClickListener(v -> finish());

        ImageView ivIcon = findViewById(R.id.iv_icon);
        TextView tvDesc = findViewById(R.id.tv_desc);
        TextView tvTapTwo = findViewById(R.id.tv_tap_two);

        if (!shouldShowAppIcon) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            AppNameProvider appNameProvider = AppEnvironment.getInstance().getAppNameProvider();
            // Assumes the AppNameProvider is a PermissionHelper.PermissionSlide; any other
            // implementation makes this cast throw ClassCastException.
            ivIcon.setImageDrawable(((PermissionHelper.PermissionSlide) appNameProvider).getIcon());
        }

        if (!TextUtils.isEmpty(message)) {
            // A null or empty message leaves the layout's default description text in place.
            tvDesc.setText(Html.fromHtml(message));
        }

        tvTapTwo.setText(tapOneWord);
        lottieView.playAnimation();
    }

    @Override
    public void onDestroy() {
        // lottieView is still null if onCreate never reached findViewById.
        if(lottieView != null){
            lottieView.cancelAnimation();
        }

        super.onDestroy();
    }
}
