/*
 * Shows a guide screen that shrinks three list images away one at a time while three icons pop in
 * and a counter steps from 1 to 3, then invites the user to turn on notification cleaning.
 * onCreate builds the whole animation as nine stages played one after another, schedules the
 * button's flash partway through, and reveals the star view when the chain ends. The open button
 * either enables cleaning and moves to MessageCenterActivity when notification access is granted,
 * or disables cleaning and sends the user to the access settings. onActivityResult re-checks
 * access for request code 101, and onDestroy stops the star view's animator.
 */
package com.android.mms.notificationclean.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mms.notificationclean.business.CleanSettings;
import com.android.mms.notificationclean.business.NotificationCleanManager;

import com.android.mms.notificationclean.ui.view.ShiningStarView;
import com.android.mms.notificationclean.ui.view.ShiningStarView$1;
import com.android.mms.util.MessagePrefs;
import com.android.mms.util.NotificationAccessHelper;
import com.welvelix.common.Logger;
import analytics.Analytics;
import com.welvelix.common.ui.view.FlashButton;
import app.service.DensityUtils;
import com.welvelix.message.R;
import com.welvelix.common.activity.ThinkActivity;

/**
 * Registered as the click listener for both the open and close buttons, so onClick dispatches on
 * the view id.
 */
public class NotificationCleanGuideActivity extends ThinkActivity implements View.OnClickListener {
    private static final Logger logger = Logger.forClass(NotificationCleanGuideActivity.class);

    /**
     * Unlike the other views, these two are package-private; the stage listeners update them with
     * the number of images collapsed so far.
     */
    TextView introDetailsText;
    TextView introCountText;
    private TextView descText;
    private TextView introText;
    private ViewGroup topItemLayout;
    private ImageView listItem1Image;
    private ImageView listItem2Image;
    private ImageView listItem3Image;
    private ImageView icon1Image;
    private ImageView icon2Image;
    private ImageView icon3Image;
    /**
     * Starts with flashing off; the delayed runnable posted in onCreate turns flashing on.
     */
    FlashButton flashButton;
    ShiningStarView shiningStarView;
    /**
     * Used only to post the delayed flash start; it is created in onCreate, so its runnables run
     * on the main thread.
     */
    private Handler handler;

    /**
     * Looks up every view, then builds and starts the guide animation in one pass. The stage
     * animators are local, so after this returns only the views and the pending flash runnable
     * keep state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_clean_guide);

        handler = new Handler();
        flashButton = (FlashButton) findViewById(R.id.btn_open_clean);
        // Flashing stays off until the scheduled runnable enables it near the end of the
        // animation.
        flashButton.setFlashEnabled(false);
        flashButton.setOnClickListener(this);

        findViewById(R.id.btn_close).setOnClickListener(this);

        shiningStarView = (ShiningStarView) findViewById(R.id.star_view);

        descText = (TextView) findViewById(R.id.tv_desc_guide);
        introText = (TextView) findViewById(R.id.tv_intro);
        introDetailsText = (TextView) findViewById(R.id.tv_intro_details);
        introCountText = (TextView) findViewById(R.id.tv_intro_count);
        topItemLayout = (ViewGroup) findViewById(R.id.rl_top_item);

        listItem1Image = (ImageView) findViewById(R.id.iv_list_item1);
        listItem2Image = (ImageView) findViewById(R.id.iv_list_item2);
        listItem3Image = (ImageView) findViewById(R.id.iv_list_item3);

        icon1Image = (ImageView) findViewById(R.id.iv_icon_1);
        icon2Image = (ImageView) findViewById(R.id.iv_icon_2);
        icon3Image = (ImageView) findViewById(R.id.iv_icon_3);

        // The icons start at zero scale so they stay invisible until their show stage grows them
        // to full size.
        icon1Image.setScaleX(0);
        icon1Image.setScaleY(0);
        icon2Image.setScaleX(0);
        icon2Image.setScaleY(0);
        icon3Image.setScaleX(0);
        icon3Image.setScaleY(0);

        logger.debug("==> startGuideAnimation");
        // 67 dp is the distance each remaining list image moves up per collapse, converted to
        // pixels because TRANSLATION_Y works in pixels.
        final int listItemHeight = DensityUtils.dpToPxWithContext(this, 67f);
        final int iconPivotX = DensityUtils.dpToPxWithContext(this, 112f);
        // The pivot sits 112 dp from the left and 7 dp above an image's top edge, so each
        // shrinking image collapses toward that point rather than toward its own centre.
        final int iconPivotY = -DensityUtils.dpToPxWithContext(this, 7f);

        // desc text
        final ObjectAnimator descTranslationY = ObjectAnimator.ofFloat(descText, View.TRANSLATION_Y, 100, 0);
        // Stage 1: the description slides up 100 px while fading in, both over 1000 ms.
        descTranslationY.setDuration(1000);
        descTranslationY.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator descAlpha = ObjectAnimator.ofFloat(descText, View.ALPHA, 0f, 1);
        descAlpha.setDuration(1000);
        descAlpha.setInterpolator(new DecelerateInterpolator());
        AnimatorSet descAnimatorSet = new AnimatorSet();
        descAnimatorSet.playTogether(descTranslationY, descAlpha);

        // top item layout scale
        final ObjectAnimator topItemLayoutScaleX = ObjectAnimator.ofFloat(topItemLayout, View.SCALE_X, 1f, 1.32f);
        // Stage 2 enlarges the top layout to 1.32 around a point 112 dp in and 60 dp down, and
        // fades the intro text out. The last stage scales the layout from 1.32 back to 1, so the
        // two values must stay matched.
        topItemLayout.setPivotX(DensityUtils.dpToPxWithContext(this, 112f));
        topItemLayout.setPivotY(DensityUtils.dpToPxWithContext(this, 60f));
        topItemLayoutScaleX.setDuration(500);
        topItemLayoutScaleX.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator topItemLayoutScaleY = ObjectAnimator.ofFloat(topItemLayout, View.SCALE_Y, 1f, 1.32f);
        topItemLayoutScaleY.setDuration(500);
        topItemLayoutScaleY.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator introAlpha = ObjectAnimator.ofFloat(introText, View.ALPHA, 1f, 0);
        descAlpha.setDuration(1000);
        descAlpha.setInterpolator(new DecelerateInterpolator());
        AnimatorSet introAnimatorSet = new AnimatorSet();
        introAnimatorSet.playTogether(topItemLayoutScaleX, topItemLayoutScaleY, introAlpha);

        // list item 1
        ObjectAnimator listItemScaleX = ObjectAnimator.ofFloat(listItem1Image, View.SCALE_X, 1f, 0f);
        // Stage 3 shrinks and fades the first image toward the shared pivot. setDuration on the
        // set below overrides each child's duration, giving all three 800 ms.
        listItem1Image.setPivotX(iconPivotX);
        listItem1Image.setPivotY(iconPivotY);
        listItemScaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator listItemScaleY = ObjectAnimator.ofFloat(listItem1Image, View.SCALE_Y, 1f, 0f);
        listItemScaleY.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator listItemAlpha = ObjectAnimator.ofFloat(listItem1Image, View.ALPHA, 1f, 0);
        listItemAlpha.setInterpolator(new DecelerateInterpolator());
        AnimatorSet listItemSet1 = new AnimatorSet();
        listItemSet1.playTogether(listItemScaleX, listItemScaleY, listItemAlpha);
        listItemSet1.setDuration(800);

        // list item 2
        final ObjectAnimator listItem2TranslationY = ObjectAnimator.ofFloat(listItem2Image, View.TRANSLATION_Y, 0, -listItemHeight);
        // At the same time, the second image moves up one row (67 dp) into the first image's
        // place.
        listItem2TranslationY.setDuration(800);
        listItem2TranslationY.setInterpolator(new DecelerateInterpolator());

        // list item 3
        final ObjectAnimator listItem3TranslationY = ObjectAnimator.ofFloat(listItem3Image, View.TRANSLATION_Y, 0, -listItemHeight);
        // The third image also moves up one row. The collapse and both moves run together as stage
        // 3.
        listItem3TranslationY.setDuration(800);
        listItem3TranslationY.setInterpolator(new DecelerateInterpolator());
        AnimatorSet listItemMoveUpAnimatorSet = new AnimatorSet();
        listItemMoveUpAnimatorSet.playTogether(listItemSet1, listItem2TranslationY, listItem3TranslationY);

        // icon1 show
        ObjectAnimator iconShowScaleX = ObjectAnimator.ofFloat(icon1Image, View.SCALE_X, 0f, 1f);
        // Stage 4 pops in the first icon. The 100 ms is set on the set, so it applies to all three
        // animators.
        iconShowScaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator iconShowScaleY = ObjectAnimator.ofFloat(icon1Image, View.SCALE_Y, 0f, 1f);
        iconShowScaleY.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator iconShowAlpha = ObjectAnimator.ofFloat(icon1Image, View.ALPHA, 0f, 1f);
        iconShowAlpha.setInterpolator(new DecelerateInterpolator());
        AnimatorSet iconShowAnimatorSet = new AnimatorSet();
        iconShowAnimatorSet.playTogether(iconShowScaleX, iconShowScaleY, iconShowAlpha);
        iconShowAnimatorSet.setDuration(100);

        // list item 2 hide
        ObjectAnimator listItemHideScaleX = ObjectAnimator.ofFloat(listItem2Image, View.SCALE_X, 1f, 0f);
        // Stage 5 collapses the second image the same way the first one went, from the row it now
        // occupies.
        listItem2Image.setPivotX(iconPivotX);
        listItem2Image.setPivotY(iconPivotY);
        listItemHideScaleX.setDuration(800);
        listItemHideScaleX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator listItemHideScaleY = ObjectAnimator.ofFloat(listItem2Image, View.SCALE_Y, 1f, 0f);
        listItemHideScaleY.setDuration(800);
        listItemHideScaleY.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator listItemHideAlpha = ObjectAnimator.ofFloat(listItem2Image, View.ALPHA, 1f, 0f);
        listItemHideAlpha.setDuration(800);
        listItemHideAlpha.setInterpolator(new DecelerateInterpolator());
        // The third image starts at -67 dp, where stage 3 left it, and ends at -134 dp in the
        // first row. Starting from any other value would make it jump.
        final ObjectAnimator listItem3MoveUpTranslationY = ObjectAnimator.ofFloat(listItem3Image, View.TRANSLATION_Y, -listItemHeight, -listItemHeight * 2);
        listItem3MoveUpTranslationY.setDuration(800);
        listItem3MoveUpTranslationY.setInterpolator(new DecelerateInterpolator());
        AnimatorSet listItem2HideAnimatorSet = new AnimatorSet();
        listItem2HideAnimatorSet.playTogether(listItemHideScaleX, listItemHideScaleY, listItemHideAlpha);
        AnimatorSet listItem2AndListItem3MoveUpAnimatorSet = new AnimatorSet();
        listItem2AndListItem3MoveUpAnimatorSet.playTogether(listItem2HideAnimatorSet, listItem3MoveUpTranslationY);

        // icon2 show
        ObjectAnimator icon2ShowScaleX = ObjectAnimator.ofFloat(icon2Image, View.SCALE_X, 0, 1f);
        // Stage 6 shows the second icon over 100 ms.
        icon2ShowScaleX.setDuration(100);
        icon2ShowScaleX.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator icon2ShowScaleY = ObjectAnimator.ofFloat(icon2Image, View.SCALE_Y, 0f, 1f);
        icon2ShowScaleY.setDuration(100);
        icon2ShowScaleY.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator icon2ShowAlpha = ObjectAnimator.ofFloat(icon2Image, View.ALPHA, 0f, 1f);
        icon2ShowAlpha.setDuration(100);
        icon2ShowAlpha.setInterpolator(new DecelerateInterpolator());
        AnimatorSet icon2ShowAnimatorSet = new AnimatorSet();
        icon2ShowAnimatorSet.playTogether(icon2ShowScaleX, icon2ShowScaleY, icon2ShowAlpha);

        // list item 3 hide
        ObjectAnimator listItem3HideScaleX = ObjectAnimator.ofFloat(listItem3Image, View.SCALE_X, 1f, 0f);
        // Stage 7 collapses the third image. Its scale follows a linear curve, while its fade
        // decelerates.
        listItem3Image.setPivotX(iconPivotX);
        listItem3Image.setPivotY(iconPivotY);
        listItem3HideScaleX.setDuration(800);
        listItem3HideScaleX.setInterpolator(new LinearInterpolator());
        final ObjectAnimator listItem3HideScaleY = ObjectAnimator.ofFloat(listItem3Image, View.SCALE_Y, 1f, 0f);
        listItem3HideScaleY.setDuration(800);
        listItem3HideScaleY.setInterpolator(new LinearInterpolator());
        final ObjectAnimator listItem3HideAlpha = ObjectAnimator.ofFloat(listItem3Image, View.ALPHA, 1f, 0f);
        listItem3HideAlpha.setDuration(800);
        listItem3HideAlpha.setInterpolator(new DecelerateInterpolator());
        AnimatorSet listItem3HideAnimatorSet = new AnimatorSet();
        listItem3HideAnimatorSet.playTogether(listItem3HideScaleX, listItem3HideScaleY, listItem3HideAlpha);

        // icon3 show
        final ObjectAnimator icon3ShowScaleX = ObjectAnimator.ofFloat(icon3Image, View.SCALE_X, 0f, 1f);
        // Stage 8 shows the third icon over 100 ms.
        icon3ShowScaleX.setDuration(100);
        icon3ShowScaleX.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator icon3ShowScaleY = ObjectAnimator.ofFloat(icon3Image, View.SCALE_Y, 0f, 1f);
        icon3ShowScaleY.setDuration(100);
        icon3ShowScaleY.setInterpolator(new DecelerateInterpolator());
        final ObjectAnimator icon3ShowAlpha = ObjectAnimator.ofFloat(icon3Image, View.ALPHA, 0f, 1f);
        icon3ShowAlpha.setDuration(100);
        icon3ShowAlpha.setInterpolator(new DecelerateInterpolator());
        AnimatorSet icon3ShowAnimatorSet = new AnimatorSet();
        icon3ShowAnimatorSet.playTogether(icon3ShowScaleX, icon3ShowScaleY, icon3ShowAlpha);

        // top item layout scale pulse
        final ObjectAnimator topItemLayoutSpringScaleX = ObjectAnimator.ofFloat(topItemLayout, View.SCALE_X, 1.32f, 1f);
        // Stage 9 waits 500 ms, then eases the top layout from 1.32 back to normal size over 800
        // ms.
        topItemLayoutSpringScaleX.setInterpolator(new AccelerateDecelerateInterpolator());
        final ObjectAnimator topItemLayoutSpringScaleY = ObjectAnimator.ofFloat(topItemLayout, View.SCALE_Y, 1.32f, 1f);
        topItemLayoutSpringScaleY.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet topItemLayoutSpringAnimatorSet = new AnimatorSet();
        topItemLayoutSpringAnimatorSet.playTogether(topItemLayoutSpringScaleX, topItemLayoutSpringScaleY);
        topItemLayoutSpringAnimatorSet.setStartDelay(500);
        topItemLayoutSpringAnimatorSet.setDuration(800);

        // Each listener runs when its collapse stage ends and sets the counter to the number of
        // images collapsed so far: 1 after stage 3, 2 after stage 5 and 3 after stage 7.
        listItemMoveUpAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    introDetailsText.setText(getString(R.string.desc_noti_title));
                    introCountText.setText(String.valueOf(1));
            }
        });
        listItem2AndListItem3MoveUpAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    introDetailsText.setText(getString(R.string.desc_noti_title));
                    introCountText.setText(String.valueOf(2));
            }
        });
        listItem3HideAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    introDetailsText.setText(getString(R.string.desc_noti_title));
                    introCountText.setText(String.valueOf(3));
            }
        });

        // main
        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially starts each stage only after the previous one ends. This keeps the
        // counter updates and icon pops in step with the collapses.
        animatorSet.playSequentially(descAnimatorSet, introAnimatorSet, listItemMoveUpAnimatorSet, iconShowAnimatorSet, listItem2AndListItem3MoveUpAnimatorSet, icon2ShowAnimatorSet, listItem3HideAnimatorSet, icon3ShowAnimatorSet, topItemLayoutSpringAnimatorSet);

        // flash button
        final long flashTiming;
        // AnimatorSet.getTotalDuration exists only from API 24. Summing the stages gives 1000 +
        // 500 + 800 + 100 + 800 + 100 + 800 + 100 + (500 + 800) = 5500 ms. Stage 2's fade uses the
        // default 300 ms, inside the 500 ms scale. So the button starts flashing at 3500 ms, 2000
        // ms before the end; older releases use a fixed 3000 ms.
        if (Build.VERSION.SDK_INT >= 24) {
            flashTiming = animatorSet.getTotalDuration() - 2000;
        } else {
            flashTiming = 3000;
        }
        logger.debug("flashTiming: " + flashTiming);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable can fire after the user has already left, so it does nothing once
                // the activity is finishing or destroyed.
                if (NotificationCleanGuideActivity.this.isDestroyed() || NotificationCleanGuideActivity.this.isFinishing()) {
                    return;
                }

                flashButton.setFlashEnabled(true);
            }
        }, flashTiming);

        // The end listener below is attached after start and still fires, because the set ends on
        // a later frame, not during start.
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On completion the star view is made visible, and ShiningStarView$1, built around
                // it, is posted to run on the view's message queue.
                if (NotificationCleanGuideActivity.this.isDestroyed() || NotificationCleanGuideActivity.this.isFinishing()) {
                    return;
                }

                shiningStarView.setVisibility(View.VISIBLE);
                shiningStarView.post(new ShiningStarView$1(shiningStarView));
            }
        });
    }

    /**
     * The open button branches on whether notification access is already granted. The close
     * button, like back, reports RESULT_OK and finishes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_open_clean) {
            Analytics.getInstance().sendEvent("clean_now", null);

            final boolean hasNotificationAccess = NotificationAccessHelper.isNotificationAccessGranted((Context) this);

            if (hasNotificationAccess) {
                // Enable NC
                NotificationCleanManager.getInstance(this).enable();

                // Start NC Main Activity
                startActivity(new Intent(this, MessageCenterActivity.class));
                // Finishing removes the guide from the back stack, so leaving the message center
                // does not return here.
                finish();

            } else {
                // Disable NC and Open App Notification Settings
                NotificationCleanManager.getInstance(this).disable();
                // Each time the user is sent toward the access settings, the stored grant-attempt
                // count goes up by one.
                MessagePrefs.setGrantNotificationAccessCount(this, MessagePrefs.getGrantNotificationAccessCount(this) + 1);

                // When the settings screen opens, the cleaning toggle is stored as on before
                // access is actually granted, and the permission guide opens 200 ms later. When
                // the call returns false, the guide just closes.
                if (NotificationAccessHelper.openNotificationAccessSettings(this)) {
                    // Set NC Toggle to On
                    CleanSettings.setNotificationCleanEnabled(this, true);

                    // Open Guide Activity
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logger.debug("Open Guide Window");

                            Analytics.getInstance().sendEvent("msg_center_start_grant", null);

                            // Runs after the delay even if this activity has since finished, since
                            // no state check is made here.
                            PermissionEnableGuideActivity.start(NotificationCleanGuideActivity.this);
                        }
                    }, 200);

                } else {
                    logger.debug("Failed to find Notification Access Permissions");
                    finish();
                }
            }

        } else if (v.getId() == R.id.btn_close) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close button: RESULT_OK, then finish.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Only request code 101 is handled here. Access is re-checked directly, and resultCode and
     * data are ignored. Success enables cleaning and moves to MessageCenterActivity; failure
     * leaves this screen open. Either way the outcome is reported under Notification4NC, and the
     * superclass is skipped for this code.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            // Come back
            boolean hasNotificationAccess = NotificationAccessHelper.isNotificationAccessGranted((Context) NotificationCleanGuideActivity.this);

            if (hasNotificationAccess) {
                Analytics.getInstance().sendEvent("grant_notification_succeed", null);

                NotificationCleanManager.getInstance(this).enable();
                startActivity(new Intent(NotificationCleanGuideActivity.this, MessageCenterActivity.class));
                finish();

            } else {
                Analytics.getInstance().sendEvent("grant_notification_fail", null);
            }

            NotificationAccessHelper.reportPermissionResult("Notification4NC", hasNotificationAccess);
            return;
        }

        // Any other request code falls through to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If the star view holds an animator, it is cancelled and cleared before the activity is torn
     * down, so it stops driving the view once this screen is gone.
     */
    @Override
    protected void onDestroy() {
        ShiningStarView starView = this.shiningStarView;
        if (starView.animator != null) {
            starView.animator.cancel();
            starView.animator = null;
        }
        super.onDestroy();
    }
}
