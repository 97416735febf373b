package com.welvelix.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.ui.activity.developer.DeveloperActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ads.debug.ClickDispatcher;
import androidx.core.content.ContextCompat;
import app.common2.AppPrefs;
import copyright.CopyRightLongClickListener;
import insets.WindowInsetState;
import app.service.AppUtils;
import app.service.HexUtils;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.activity.BaseAppActivity;

/**
 * 关于界面.
 */
public class AboutActivity extends BaseAppActivity {

    public static final int secretClickCount;

    static {
        secretClickCount = 0;
    }

    public ImageView backButton;
    public TextView titleView;
    public View topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The inset state may not be available yet, so the light-status-bar request is skipped
        // when it is null; dark icons keep them visible on the white bar.
        WindowInsetState wi = getWindowInsetHelper().insetState.getValue();
        if (wi != null) {
            wi.controller.setAppearanceLightStatusBars(true);
        }
        AppUtils.setStatusBarColor(this.getWindow(), Color.WHITE);

        backButton = findViewById(R.id.about_iv_back);
        backButton.setOnClickListener(new ClickDispatcher(this, 6));
        final TextView appVersion = (TextView) findViewById(R.id.tv_version);
        // Appends to the text already in the layout via "%s %s%s"; the last part is non-empty only
        // when AppPrefs reports debug enabled.
        appVersion.setText(String.format("%s %s%s", appVersion.getText(), "2285", AppPrefs.isDebugEnabled(this) ? "-2285" : ""));

        ImageView aboutImage = findViewById(R.id.iv_icon);
        aboutImage.setClickable(true);

        TextView copyRight = (TextView) findViewById(R.id.tv_copy_right);
        copyRight.setClickable(true);
        copyRight.setOnLongClickListener(new CopyRightLongClickListener(this));
        topBar = findViewById(R.id.about_rl_top_bar);
        titleView = (TextView) findViewById(R.id.tv_about_title);
    }


    @Override
    public View getTopBar() {
        // Returns the bar found in onCreate, or null if called before onCreate has run.
        return topBar;
    }

    @Override
    public void onUpdateTopBarBgColor(int alpha) {
        super.onUpdateTopBarBgColor(alpha);
        // Insets are reapplied after the base class recolors the bar, and the back icon and title
        // are forced white for any alpha; the null checks cover calls made before onCreate assigns
        // them.
        getWindowInsetHelper().apply();
        if (backButton != null) {
            backButton.setColorFilter(Color.WHITE);
        }
        if (titleView != null) {
            titleView.setTextColor(Color.WHITE);
        }
    }

    public static class DeveloperDoorDialogFragment extends ThinkDialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The input is added as the dialog's custom view, with margins taken from the dialog
            // content padding dimensions.
            final MaterialEditText input = new MaterialEditText(getActivity());
            input.setMetTextColor(ContextCompat.getColor(getContext(), R.color.th_dialog_content_text));
            input.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
            input.setHint("Hello?");
            input.setFloatingLabelText(null);
            input.setSingleLine(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(
                    getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_horizontal),
                    getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_vertical),
                    getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_horizontal),
                    getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_vertical)
            );
            input.setLayoutParams(layoutParams);
            // The password variation masks the typed characters.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            final Builder dialogBuilder = new Builder(getActivity());
            dialogBuilder.title = "Should I open the door for you?";
            dialogBuilder.customView = input;
            // A null listener is passed here so the button exists; the real handler is set in
            // onShow, which keeps the dialog open on a wrong password instead of letting the
            // default button dismiss it.
            dialogBuilder.setPositiveButton(R.string.ok, null);
            final androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // getButton only returns the button once the dialog is shown, which is why the
                    // listener is attached here.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            String password = input.getText().toString();
                            // Empty input skips hashing and falls through to the shake.
                            if (!TextUtils.isEmpty(password)) {
                                // Hex of the SHA-1 digest followed by hex of the MD5 digest
                                String secretHash;
                                if (password != null) {
                                    try {
                                        // getBytes uses the platform default charset, so the
                                        // digest of non-ASCII input depends on it.
                                        byte[] bytes = password.getBytes();
                                        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(bytes);
                                        byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
                                        secretHash = HexUtils.toHex(sha1) + HexUtils.toHex(md5);
                                    } catch (NoSuchAlgorithmException e) {
                                        secretHash = null;
                                    }
                                } else {
                                    secretHash = null;
                                }
                                // String.equals is case-sensitive, so a match needs HexUtils.toHex
                                // to produce the same letter case as the constant.
                                if (secretHash.equals("D21AB75A8624C360F210202EC2745B374A3E883C17506835F66CF1FF40EDC681FB585B44")) {
                                    // Correct secret hash.
                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("app_config", Context.MODE_PRIVATE);
                                    // The editor is null-checked before use, and the activity
                                    // still opens even when no editor was obtained.
                                    SharedPreferences.Editor editor = sharedPreferences != null ? sharedPreferences.edit() : null;
                                    if (editor != null) {
                                        editor.putBoolean("developer_door_opened", true);
                                        // apply() writes to disk asynchronously, but the in-memory
                                        // preferences already hold the flag when DeveloperActivity
                                        // starts.
                                        editor.apply();
                                    }
                                    Intent intent = new Intent(getContext(), DeveloperActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    // Finishing the host activity removes the about screen, so
                                    // going back from DeveloperActivity doesn't return to it.
                                    getActivity().finish();
                                    return;
                                }
                            }
                            // Wrong password.
                            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                            input.startAnimation(shake);
                        }
                    });
                }
            });
            return dialog;
        }
    }

}
