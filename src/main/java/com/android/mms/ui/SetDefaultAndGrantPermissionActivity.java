/*
 * A step-by-step gate in front of the messaging settings. nextStep checks the default SMS role
 * first, then the required runtime permissions, and only when both hold does it start
 * MessagingPreferenceActivity and finish. Each result handler re-checks the real state instead of
 * trusting the result, calls nextStep again on success and finishes otherwise, so the checks
 * always run in this order.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;

import com.android.mms.MmsConfig;
import com.android.mms.util.PermissionConstants;
import com.welvelix.common.runtimepermissionguide.business.PermissionChecker;

/**
 * Asks to become the default SMS app and for the SMS permissions, then opens the messaging
 * settings; backing out of either request closes it.
 */
public class SetDefaultAndGrantPermissionActivity extends Activity {
    private static final int REQUEST_DEFAULT_SMS = 1;
    private static final int REQUEST_PERMISSIONS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start begins the chain. After recreation, a request may still be pending,
        // and its result callback continues the chain from there.
        if (savedInstanceState == null) {
            nextStep();
        }
    }

    private void nextStep() {
        if (!MmsConfig.isSmsEnabled(this)) {
            Intent intent;
            // From API 29 the SMS role is requested through RoleManager; older releases use the
            // change-default intent that names this package.
            if (Build.VERSION.SDK_INT >= 29) {
                intent = getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_SMS);
            } else {
                intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                        .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
            }
            startActivityForResult(intent, REQUEST_DEFAULT_SMS);
        } else if (!new PermissionChecker(this).hasPermissions(PermissionConstants.REQUIRED_PERMISSIONS)) {
            requestPermissions(PermissionConstants.REQUIRED_PERMISSIONS, REQUEST_PERMISSIONS);
        } else {
            startActivity(new Intent(this, MessagingPreferenceActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DEFAULT_SMS) {
            // The result code is ignored and the role is checked again, so if the app is already
            // the default by the time this runs, the chain continues whatever the dialog returned.
            if (MmsConfig.isSmsEnabled(this)) {
                nextStep();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // A partial grant also finishes the activity, because every listed permission must be
            // held before the settings open.
            if (new PermissionChecker(this).hasPermissions(PermissionConstants.REQUIRED_PERMISSIONS)) {
                nextStep();
            } else {
                finish();
            }
        }
    }
}
