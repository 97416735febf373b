/*
 * Runs a runtime permission request as its own activity and reports the outcome by a local
 * broadcast. onCreate reports success at once if every requested permission is already granted.
 * Otherwise it builds a themed or transparent screen and shows SuggestGrantDialogFragment or calls
 * requestPermissions directly. requestPermissions opens the app's settings page with a guide
 * overlay when any group is flagged always-denied in preferences, and otherwise asks the system.
 * Both return paths end in finishWithResult, which broadcasts the lists and outcome and closes the
 * activity.
 */
package com.welvelix.common.runtimepermissionguide.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.ThinkLog;

import app.ui4.BaseThemedActivity;

import app.permission2.RuntimePermissionHelper;

import app.view2.CommonHelper;

import com.welvelix.common.runtimepermissionguide.model.RuntimePermissionGroup;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.message.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimePermissionRequestActivity extends BaseThemedActivity {
    public static final ThinkLog logger = new ThinkLog("RuntimePermissionRequestActivity");
    /**
     * Set from the key_permission_groups extra. Every later step iterates over this array, so it
     * must be non-null once onCreate gets past its null check.
     */
    public String[] permissions;
    /**
     * Filled per result in onRequestPermissionsResult; the already-granted path in onCreate puts
     * every permission into grantedPermissions. Both lists are sent as broadcast extras.
     */
    public List<String> grantedPermissions;
    public List<String> deniedPermissions;
    public String suggestDialogTitle;
    public String suggestDialogMessage;
    /**
     * Used as a string resource id for the title bar and for the suggestion dialog's default
     * title; the extra defaults to 0.
     */
    public int fromActivity;
    /**
     * Shared by the settings-page launch and the system permission request, so onActivityResult
     * and onRequestPermissionsResult both check for it.
     */
    private static final int REQ_CODE_RUNTIME_PERMISSION = 11145;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        permissions = intent.getStringArrayExtra("key_permission_groups");
        fromActivity = intent.getIntExtra("key_from_activity", 0);
        if (permissions == null) {
            return;
        }
        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        boolean allPermGranted = true;
        for (String perm : permissions) {
            // One permission not yet granted is enough to continue with the request flow.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                allPermGranted = false;
                break;
            }
        }

        if (allPermGranted) {
            // 如果全部已经获得
            grantedPermissions.addAll(Arrays.asList(permissions));
            finishWithResult(true);
            return;
        }

        // Outside transparent mode, the light guide theme is applied; it must be set before
        // setContentView to take effect.
        boolean transparentMode = intent.getBooleanExtra("transparent_mode", false);
        if (!transparentMode) {
            setTheme(R.style.RuntimePermissionGuideTheme_Light);
        }
        setContentView(R.layout.activity_runtime_permission);

        // background
        int bgColor = intent.getIntExtra("background_color", 0);
        // 0 means no colour was given, so a fully transparent colour cannot be requested through
        // this extra; transparent mode sets one separately below.
        if (bgColor != 0) {
            findViewById(com.yalantis.ucrop.R.id.content).setBackgroundColor(bgColor);
        }

        // title bar
        if (!transparentMode) {
            ArrayList<TitleBar.TitleButtonInfo> buttons = new ArrayList<>();
            TitleBar titleBar = findViewById(R.id.title_bar);
            TitleBar.Configure configure = titleBar.getConfigure();
            configure.setTitleRes(TitleBar.TitleMode.View, fromActivity);
            configure.setLeftButton(v -> finish());
            titleBar.viewButtons = buttons;
            configure.setElevation(0.0F);
            configure.build();
        } else {
            View titleBar = findViewById(R.id.title_bar);
            titleBar.setVisibility(View.GONE);
            findViewById(com.yalantis.ucrop.R.id.content).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.transparent));
        }

        // Custom texts are kept only when non-empty. The dialog is shown unless
        // show_suggestion_dialog is explicitly false.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("suggest_dialog_title"))) {
            suggestDialogTitle = getIntent().getStringExtra("suggest_dialog_title");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("suggest_dialog_message"))) {
            suggestDialogMessage = getIntent().getStringExtra("suggest_dialog_message");
        }
        if (getIntent().getBooleanExtra("show_suggestion_dialog", true)) {
            SuggestGrantDialogFragment fragment;
            if (TextUtils.isEmpty(suggestDialogTitle) && TextUtils.isEmpty(suggestDialogMessage)) {
                fragment = SuggestGrantDialogFragment.newInstance(fromActivity, null, null);
            } else {
                fragment = SuggestGrantDialogFragment.newInstance(fromActivity, suggestDialogTitle, suggestDialogMessage);
            }
            // The dialog is not cancelable, so it closes only through its buttons, which either
            // start the request or finish with failure.
            fragment.setCancelable(false);
            fragment.showSafely(this, "SuggestGrantRuntimePermissionDialogFragment");
        } else {
            requestPermissions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQ_CODE_RUNTIME_PERMISSION) {
            // 定制设置界面授权
            boolean allGranted = true;
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            finishWithResult(allGranted);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.logDebugMessage("==> onRequestPermissionsResult");
        if (requestCode == REQ_CODE_RUNTIME_PERMISSION) {
            // Results are matched to permissions by index. For example, CAMERA granted and
            // RECORD_AUDIO denied gives granted [CAMERA] and denied [RECORD_AUDIO].
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    deniedPermissions.add(permissions[i]);
                }
            }
            // An empty result array, which the system returns when the request is interrupted,
            // counts as failure just like any denial.
            if (grantResults.length == 0 || (deniedPermissions != null && !deniedPermissions.isEmpty())) {
                for (String denied : deniedPermissions) {
                    // After a denial, a false rationale answer is read as the user having chosen
                    // not to be asked again, and the group is passed to CommonHelper with true.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, denied)) {
                        logger.logDebugMessage("Perms denied");
                        // neverAsk is false, can show permission dialog
                    } else {
                        logger.logDebugMessage("Choose Don't Ask Again");
                        // neverAsk is true
                        RuntimePermissionGroup group = RuntimePermissionHelper.findGroupByPermission(denied);
                        CommonHelper.isChooseAlwaysDenied(this, group, true);
                    }
                }
                finishWithResult(false);
            } else {
                logger.logDebugMessage("All perms granted");
                finishWithResult(true);
            }
        }
    }

    public final void requestPermissions() {
        // 如果某项permission总是权限被拒绝，直接去到设置页手动授权
        boolean needGoSettings = false;
        for (String perm : permissions) {
            RuntimePermissionGroup group = RuntimePermissionHelper.findGroupByPermission(perm);
            // The preference key is choose_always_denied_ plus the group's config name. One
            // flagged group is enough to skip the system dialog for all permissions.
            String sp = "choose_always_denied_" + group.getPermissionConfigName();
            SharedPreferences sharedPreferences = getSharedPreferences("runtime_permission", MODE_PRIVATE);
            boolean chooseAlwaysDenied = (sharedPreferences != null) && sharedPreferences.getBoolean(sp, false);
            if (chooseAlwaysDenied) {
                needGoSettings = true;
                break;
            }
        }
        if (needGoSettings) {
            // A package: URI makes the settings action open this app's own details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, REQ_CODE_RUNTIME_PERMISSION);
            ArrayList<RuntimePermissionGroup> permissionGroups = new ArrayList<>();
            for (String perm : permissions) {
                RuntimePermissionGroup group = RuntimePermissionHelper.findGroupByPermission(perm);
                permissionGroups.add(group);
            }
            // Show the guide over the settings page once it has opened
            new Handler().postDelayed(() -> {
                // Runs 500 ms later through a Handler on the calling thread's looper. The
                // ArrayList of groups is serialisable, which matches the getSerializableExtra read
                // in RuntimePermissionGuideActivity.
                Intent guideIntent = new Intent(this, RuntimePermissionGuideActivity.class);
                guideIntent.putExtra("permission_groups", permissionGroups);
                startActivity(guideIntent);
            },500);
        } else {
            ActivityCompat.requestPermissions(RuntimePermissionRequestActivity.this, permissions, REQ_CODE_RUNTIME_PERMISSION);
        }
    }

    public final void finishWithResult(boolean succeeded) {
        // The action is the package name plus .RUNTIME_PERMISSION_RESULT, and
        // LocalBroadcastManager delivers it only to receivers registered with it inside this
        // process.
        Intent intent = new Intent(getPackageName() + ".RUNTIME_PERMISSION_RESULT");
        intent.setPackage(getPackageName());
        // The casts hold because onCreate creates both lists as ArrayList.
        intent.putStringArrayListExtra("granted_runtime_permission", (ArrayList<String>) grantedPermissions);
        intent.putStringArrayListExtra("denied_runtime_permission", (ArrayList<String>) deniedPermissions);
        intent.putExtra("permission_request_result", succeeded);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (succeeded) {
            // On success, each permission's group is passed to CommonHelper.isChooseAlwaysDenied
            // with false, the opposite of what a don't-ask-again denial passes.
            for (String perm : permissions) {
                RuntimePermissionGroup group = RuntimePermissionHelper.findGroupByPermission(perm);
                CommonHelper.isChooseAlwaysDenied(this, group, false);
            }
        }
        finish();
    }

    public static class SuggestGrantDialogFragment extends ThinkDialogFragment.HostedDialogFragment<RuntimePermissionRequestActivity> {
        private static final String ARG_KEY_TITLE = "arg_key_title";
        private static final String ARG_KEY_DIALOG_TITLE = "arg_key_dialog_title";
        private static final String ARG_KEY_DIALOG_MESSAGE = "arg_key_dialog_message";
        public static final int defaultFlag = 0;
        /**
         * The custom title and message are stored only when non-empty, so an absent one later
         * reads as null and the defaults apply.
         */
        public static SuggestGrantDialogFragment newInstance(@StringRes int titleResId, String dialogTitle, String dialogMessage) {
            SuggestGrantDialogFragment fragment = new SuggestGrantDialogFragment();

            Bundle args = new Bundle();
            args.putInt(ARG_KEY_TITLE, titleResId);
            if (!TextUtils.isEmpty(dialogTitle)) {
                args.putString(ARG_KEY_DIALOG_TITLE, dialogTitle);
            }

            if (!TextUtils.isEmpty(dialogMessage)) {
                args.putString(ARG_KEY_DIALOG_MESSAGE, dialogMessage);
            }

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            int titleRes = arguments.getInt(ARG_KEY_TITLE);
            // The default title and the name inside the default rationale message both come from
            // the same titleRes string.
            String title = getString(titleRes);
            String permName = getString(titleRes);
            String message = getString(R.string.rationale_runtime_permission, permName);
            if (arguments.getString(ARG_KEY_DIALOG_TITLE) != null) {
                title = (String) arguments.getString(ARG_KEY_DIALOG_TITLE);
            }
            if (arguments.getString(ARG_KEY_DIALOG_MESSAGE) != null) {
                message = (String) arguments.getString(ARG_KEY_DIALOG_MESSAGE);
            }

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.title = TextUtils.isEmpty(title) ? getString(titleRes) : title;
            builder.message = TextUtils.isEmpty(message) ? getString(R.string.rationale_runtime_permission, permName) : message;
            // Grant hands control back to the host's requestPermissions; Cancel reports failure
            // and closes the host.
            builder.setPositiveButton(R.string.grant, (dialog, which) -> {
                getHostActivity().requestPermissions();
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> getHostActivity().finishWithResult(false));
            return builder.create();
        }


    }
}
