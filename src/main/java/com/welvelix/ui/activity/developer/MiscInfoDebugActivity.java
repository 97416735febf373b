/*
 * Builds a developer screen of install, build and device values, some of which can be copied or
 * changed by tapping. populateInfoList creates every row from current stored values and attaches
 * them to the list view. It runs in onCreate and again whenever the launch count dialog changes a
 * value. Taps go to one shared listener that switches on the row id to open a dialog fragment,
 * copy a value to the clipboard, or rebuild the list. The two nested dialog fragments write the
 * install time and launch count back to AppPrefs.
 */
package com.welvelix.ui.activity.developer;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.w_2;

import com.applovin.exoplayer2.ui.l_2;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.torvetor.TorveTor;

import app.core.AppHelper;
import app.core.ThinkLog;
import app.common2.AppPrefs;
import app.ui.settings.TransparentStatusBarActivity;
import torvetor.KeyValueItemView;
import torvetor.TextOperationItemView;
import torvetor.ThinkItemList;
import torvetor.ThinkItemView;
import torvetor.ThinkItemView.ThinkItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import xyz.fenvaria.messenger.R;

public class MiscInfoDebugActivity extends TransparentStatusBarActivity {
    public static final ThinkLog LOG = new ThinkLog(ThinkLog.decode(""));
    /**
     * Read only by the id 7 tap handler, which copies it when it is non-null and non-empty.
     */
    public String mInstanceToken;
    /**
     * Reassigned on every populateInfoList call, so it refers to the row in the most recently
     * built list.
     */
    public TextOperationItemView mAdvertisingIdItem;

    /**
     * Dispatches on the id each row was given in populateInfoList. An id with no matching case
     * does nothing.
     */
    public final ThinkItemClickListener itemClickListener = new ThinkItemClickListener() {
        @Override
        public void onThinkItemClick(ThinkItemView itemView, int pos, int id) {
            switch (id) {
                // Ids 1 and 11 open the launch count and install time dialogs. The tag strings
                // identify the fragments in the fragment manager.
                case 1: {
                    new LaunchCountDialogFragment().show(getSupportFragmentManager(), "LaunchCountDialogFragment");
                    break;
                }
                case 11: {
                    new InstallTimeDialogFragment().show(getSupportFragmentManager(), "InstallTimeDialogFragment");
                    break;
                }
                // Rebuilds every row from the current stored values.
                case 3: {
                    populateInfoList();
                    break;
                }
                case 7: {
                    // With a null or empty token nothing happens, not even a toast. Otherwise the
                    // token goes on the clipboard as unlabeled plain text and is also logged.
                    if (!TextUtils.isEmpty(mInstanceToken)) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText(null, mInstanceToken));
                        Toast.makeText(MiscInfoDebugActivity.this, "Already copied to ClipBoard.", Toast.LENGTH_SHORT)
                                .show();
                        LOG.logError("===>" + mInstanceToken, null);
                    }
                    break;
                }
                case 9: {
                    // No push token is available here
                    String token = null;
                    if (!TextUtils.isEmpty(token)) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText(null, token));
                        Toast.makeText(MiscInfoDebugActivity.this, "Already copied to ClipBoard.", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(MiscInfoDebugActivity.this, "PushInstanceToken is not found", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                }
                case 42: {
                    // The device id is fetched again at tap time rather than taken from the row's
                    // comment text, so the copied value reflects the current state.
                    String cdUserIdentityId = AppHelper.getDeviceId(MiscInfoDebugActivity.this);
                    if (TextUtils.isEmpty(cdUserIdentityId)) {
                        Toast.makeText(MiscInfoDebugActivity.this, "DcUserIdentityId is not found", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText(null, cdUserIdentityId));
                        Toast.makeText(MiscInfoDebugActivity.this, "Already copied to ClipBoard.", Toast.LENGTH_SHORT)
                                .show();
                        Log.e("", "DcUserIdentityId instance id: ====>" + cdUserIdentityId);
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misc_info_debug);

        TextView title = findViewById(R.id.tv_title);
        title.setText(getResources().getString(R.string.developer_mode_fun_misc));

        ImageView ivBack = findViewById(R.id.iv_settings_back);
        ivBack.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 11));

        // Builds the list once at startup. Later rebuilds come from the id 3 tap and from the
        // launch count dialog.
        populateInfoList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates fresh rows on each call and sets them on the list view, so repeated calls replace
     * the list rather than append to it. It must run on the main thread because it touches views.
     */
    public final void populateInfoList() {
        List<ThinkItemView> itemViewList = new LinkedList<>();

        // Formats a fixed epoch-millisecond constant rather than a runtime value, so this row is
        // the same on every launch. The text uses the device's default time zone.
        String buildTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)).format(new Date(1751618600167L));
        itemViewList.add(new KeyValueItemView(this, 0, "Build Time", buildTime));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The install time is stored as epoch milliseconds and goes through the same pattern and
        // default time zone as the build time.
        Date date = new Date(AppPrefs.getInstallTime(this));
        TextOperationItemView installTime = new TextOperationItemView(this, 11, "Install Time");
        installTime.setValue(simpleDateFormat.format(date));
        installTime.setThinkItemClickListener(itemClickListener);
        itemViewList.add(installTime);

        // Fixed text that is not read from the build configuration.
        String buildType = "Release";
        itemViewList.add(new KeyValueItemView(this, 0, "Build Type", buildType));

        // ANDROID_ID is read from secure settings through the content resolver. It can be null,
        // and the value is passed to the row unchanged.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        itemViewList.add(new KeyValueItemView(this, 0, "Android Id", androidId));

        TextOperationItemView launchTimesItem = new TextOperationItemView(this, 1, "Launch Count");
        int launchTimes = AppPrefs.getLaunchTimes(this);
        // Concatenating with "" turns the int into its decimal text, so a count of 12 becomes
        // "12".
        launchTimesItem.setValue(launchTimes + "");
        launchTimesItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(launchTimesItem);

        TextOperationItemView freshInstallVerCodeItem = new TextOperationItemView(this, 10, "Fresh Install Version Code");
        SharedPreferences appConfig = getSharedPreferences("app_config", MODE_PRIVATE);
        // A missing key also gives 0, so a shown 0 means either nothing was ever written or 0 was
        // stored.
        int freshInstallVerCode = appConfig == null ? 0 : appConfig.getInt("fresh_install_version_code", 0);
        freshInstallVerCodeItem.setValue(String.valueOf(freshInstallVerCode));
        freshInstallVerCodeItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(freshInstallVerCodeItem);

        mAdvertisingIdItem = new TextOperationItemView(this, 7, "Google Advertising Id");
        mAdvertisingIdItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(mAdvertisingIdItem);

        // Hands the task to AsyncTask's shared serial executor, so this method sets up the list
        // without waiting for the task to finish.
        AsyncTask.execute(new l_2(this, 19));

        TextOperationItemView installerItem = new TextOperationItemView(this, 8, "BatteryDrainApp Installer");
        // The package manager returns null when no installer is recorded, for example after an adb
        // install. That case is shown as "unknown".
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        w_2.e("app installer: ", installer, LOG);
        installerItem.setValue(installer != null ? installer : "unknown");
        installerItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(installerItem);

        TextOperationItemView promotionSourceItem = new TextOperationItemView(this, 41, "Promotion Source");
        SharedPreferences appConfigPrefs = getSharedPreferences("app_config", MODE_PRIVATE);
        // A missing key or null preferences both give null, which is passed to setValue as is.
        // This row has no click listener, so tapping it does nothing.
        String promotionSource = appConfigPrefs != null ? appConfigPrefs.getString("promotion_source", null) : null;
        promotionSourceItem.setValue(promotionSource);
        itemViewList.add(promotionSourceItem);

        ThinkItemView dcUserIdentityIdItemView = new TextOperationItemView(this, 42, "DC User Identify Id（Tap to Copy)");
        // The device id is shown as the row's comment text when the list is built, and the id 42
        // tap copies it.
        dcUserIdentityIdItemView.setComment(AppHelper.getDeviceId(this));
        dcUserIdentityIdItemView.setThinkItemClickListener(itemClickListener);
        itemViewList.add(dcUserIdentityIdItemView);

        ((TorveTor) findViewById(R.id.tlv_infos)).setAdapter(new ThinkItemList(itemViewList));

        ((TorveTor) findViewById(R.id.tlv_infos)).setAdapter(new ThinkItemList(itemViewList));
    }

    /**
     * Offers two fixed choices for the stored install time. Unlike the launch count dialog, it
     * does not rebuild the activity's list, so the Install Time row keeps its old text until
     * populateInfoList runs again.
     */
    public static class InstallTimeDialogFragment extends ThinkDialogFragment {
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            List<ListItem> items = new ArrayList<>();
            items.add(new ListItem(0, "Reset to Show Ads"));
            items.add(new ListItem(1, "Set to Current"));

            Builder builder = new Builder(getActivity());
            builder.title = "Change Install Time";
            builder.items = items;
            // The listener matches which against 0 and 1, the ids given to the two ListItems
            // above.
            builder.extraListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0: {
                            // 2000-01-01 00:00:00 UTC
                            AppPrefs.setInstallTime(getActivity(), 946684800000L);
                            break;
                        }
                        case 1: {
                            // Stores the current wall-clock time in epoch milliseconds.
                            AppPrefs.setInstallTime(getActivity(), System.currentTimeMillis());
                            break;
                        }
                    }
                }
            };

            return builder.create();
        }
    }

    /**
     * Edits the stored launch count, and each change rebuilds the host activity's list. The host
     * must be a MiscInfoDebugActivity, or the cast throws ClassCastException.
     */
    public static class LaunchCountDialogFragment extends ThinkDialogFragment {
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            List<ListItem> items = new ArrayList<>();
            items.add(new ListItem(0, "Reset to 0"));
            items.add(new ListItem(1, "Increase"));

            Builder builder = new Builder(getActivity());
            builder.title = "Launch Count";
            builder.items = items;
            builder.extraListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0: {
                            AppPrefs.setLaunchTimes(getActivity(), 0);
                            ((MiscInfoDebugActivity) getActivity()).populateInfoList();
                            break;
                        }
                        case 1: {
                            int launchTimes = AppPrefs.getLaunchTimes(getActivity());
                            // A read-modify-write of the stored count: 4 becomes 5, and at
                            // Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
                            AppPrefs.setLaunchTimes(getActivity(), launchTimes + 1);
                            ((MiscInfoDebugActivity) getActivity()).populateInfoList();
                            break;
                        }
                    }
                }
            };

            return builder.create();
        }
    }
}
