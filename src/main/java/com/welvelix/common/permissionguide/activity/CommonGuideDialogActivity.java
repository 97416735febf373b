/*
 * Shows a bottom guide panel that explains how to enable a permission or setting. The two static
 * launchers build an intent carrying either a numeric SayWhat code or a literal Message. Each
 * posts the start to the main looper with a 500 ms delay, through a helper task. onCreate shows
 * the literal message as is, or maps the code to a formatted string resource plus an optional
 * guide view. The primary button finishes the activity, and back presses are swallowed.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.action.NotificationArchiveTask;
import app.action.SmsReceivedTask;

import com.welvelix.common.permissionguide.view.CommonGuideBottomDialogView;
import com.welvelix.message.R;

import permission2.AppEnvironment;

public class CommonGuideDialogActivity extends AppCompatActivity {

    public static void launchWithSayWhat(Context context, int sayWhat) {
        Intent intent = new Intent(context, CommonGuideDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed only for a non-Activity context; an Activity caller
        // keeps the guide in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("SayWhat", sayWhat);
        // -1 is also the default that onCreate uses when this extra is absent; it is passed
        // straight to inflateGuideView.
        intent.putExtra("LayoutResId", -1);
        // Delayed by 500 ms on the main looper; the posted task is given the context and the
        // prepared intent.
        new Handler(Looper.getMainLooper()).postDelayed(new SmsReceivedTask(context, intent, 0), 500);
    }

    public static void launchWithMessage(Context context, String message) {
        Intent intent = new Intent(context, CommonGuideDialogActivity.class);
        intent.putExtra("Message", message);
        intent.putExtra("LayoutResId", -1);
        new Handler(Looper.getMainLooper()).postDelayed(new NotificationArchiveTask(context, intent), 500);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades in on enter and gives the previous screen no exit animation; finish likewise drops
        // the closing animation.
        overridePendingTransition(R.anim.guide_dialog_fade_in,0);
        setContentView(R.layout.activity_common_guide_dialog);

        CommonGuideBottomDialogView guideDialogView = findViewById(R.id.v_common_guide_bottom_dialog);
        guideDialogView.setOnPrimaryButtonClicked(this::finish);

        // The -1 default sends an intent from launchWithMessage, which sets no SayWhat, into the
        // literal-message branch.
        int sayWhat = getIntent().getIntExtra("SayWhat", -1);
        int customLayoutResId = getIntent().getIntExtra("LayoutResId", -1);

        String msg;
        String appName;
        View guideView;
        if (sayWhat < 0) {
            // 没有 sayWhat 时直接显示传入的 message
            msg = getIntent().getStringExtra("Message");
            // With nothing to show, the activity closes at once, though onCreate still goes on to
            // register the back callback.
            if (TextUtils.isEmpty(msg)) {
                finish();
            } else {
                guideDialogView.showGuideView(guideDialogView.inflateGuideView(customLayoutResId), msg);
            }
        } else {
            appName = AppEnvironment.getInstance().getAppNameProvider().getAppName();
            // Inflated once before the switch. Cases 1, 3, 16, 18, 129 and 39 fall back to their
            // own layout only when this returns null. Example: with SayWhat 39 and LayoutResId -1,
            // a null result makes case 39 inflate view_miui_ignore_battery_guide.
            guideView = guideDialogView.inflateGuideView(customLayoutResId);
            // Each case picks a string resource and fills its placeholders. Most pass the app
            // name; some pass another resolved string instead.
            switch (sayWhat) {
                case 0: {
                    msg = guideDialogView.getFormattedString(R.string.th_dialog_msg_bind_notification, appName);
                }
                break;
                case 1:
                case 3:
                case 16:
                case 18:
                case 129: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_find_and_enable, appName);
                    if (guideView == null) {
                        guideView = LayoutInflater.from(guideDialogView.getContext()).inflate(R.layout.view_find_app_and_enable_guide, null);
                    }
                }
                break;
                case 2: {
                    // Nested lookup: the autostart label is resolved first and becomes the
                    // argument of the how-to message.
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_how_to_enable_auto_start, guideDialogView.getFormattedString(R.string.autostart));
                }
                break;
                case 4:
                    // Cases 4, 19, 32, 33 and 39 format their string with no arguments.
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_single_option_enable);
                    break;
                case 17: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_find_and_disable, appName);
                }
                break;
                case 19: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_huawei_how_to_enable_camera);
                }
                break;
                case 20:
                case 21: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_huawei_how_to_allow_background_running_and_auto_start, appName);
                }
                break;
                case 32: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_miui_how_to_allow_float_window);
                }
                break;
                case 33: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_miui_how_to_allow_float_window_on_lock_screen);
                }
                break;
                case 34: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_miui_how_to_allow_enable_permission, guideDialogView.getFormattedString(R.string.permission_item_background_start));
                }
                break;
                case 35: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_miui_how_to_allow_enable_permission, guideDialogView.getFormattedString(R.string.create_shortcut));
                }
                break;
                case 36: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_find_and_enable, guideDialogView.getFormattedString(R.string.floating_notification));
                }
                break;
                case 37: {
                    // The power_strategy and no_limit labels fill the two placeholders of the
                    // tap-and-tap message, in that order.
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_tap_and_tap, guideDialogView.getFormattedString(R.string.power_strategy), guideDialogView.getFormattedString(R.string.no_limit));
                }
                break;
                case 38: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_miui_how_to_allow_enable_permission, guideDialogView.getFormattedString(R.string.permission_item_notification_in_lock));
                }
                break;
                case 39: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_miui_how_to_ignore_battery_optimization);
                    if (guideView == null) {
                        guideView = LayoutInflater.from(guideDialogView.getContext()).inflate(R.layout.view_miui_ignore_battery_guide, null);
                    }
                }
                break;
                case 48: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_oppo_how_to_allow_float_window, appName);
                }
                break;
                case 49: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_oppo_how_to_enable_auto_start, appName);
                }
                break;
                case 50: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_oppo_how_to_enable_call, appName);
                }
                break;
                case 64: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_vivo_how_to_allow_float_window, appName);
                }
                break;
                case 65: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_vivo_how_to_enable_auto_start, appName);
                }
                break;
                case 66: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_vivo_how_to_allow_float_window_on_lock_screen, appName);
                }
                break;
                case 80: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_samsung_s8_how_to_enable_background_running, appName);
                }
                break;
                case 81: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_samsung_other_how_to_enable_background_running, appName);
                }
                break;
                case 128: {
                    msg = guideDialogView.getFormattedString(R.string.dialog_msg_oneplus_how_to_allow_background_running, appName);
                }
                break;

                default:
                    // An unknown code still shows the panel, with an empty message and whatever
                    // inflateGuideView returned.
                    msg = "";
                    break;
            }

            guideDialogView.showGuideView(guideView, msg);
        }

        // An enabled callback with an empty body consumes every back press, so back never closes
        // the guide.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }
}
