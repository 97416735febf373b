/*
 * Builds a developer screen from three row lists, for info, common tools and feature debugging,
 * each filled into a list view found by id through an adapter. Every tap goes to one shared click
 * listener and every switch to one shared toggle listener, and both switch on the integer id given
 * to the row when it was created, not on its position. Switch states are read from the
 * "app_remote_config" and "app_config" preference files or from AppPrefs, and the toggle listener
 * writes back to those same keys. Several of these writes end the process right away. The nested
 * dialog fragments change install time, user random number or fake region, then call
 * setupInfoItems or setupCommonItems on the host activity to rebuild the matching list so it shows
 * the new values.
 */
package com.welvelix.ui.activity.developer;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.billing.BillingManager;
import app.common2.AppPrefs;
import permission.PermissionChecker;
import permission.PermissionGrantReporter;
import app.common2.PermissionHelper;
import androidx.core.content.ContextCompat;
import app.core.AppGlobals;
import app.core.AppHelper;
import app.core.ThinkLog;
import app.core.ThreadPools;
import app.glide.SocialGlideModule;
import app.license.LicenseManager;
import permission2.AppEnvironment;
import app.billing2.PurchaseDataStore;
import com.welvelix.common.push.PushManager;
import app.remoteconfig.RemoteConfigBase;
import app.remoteconfig.RemoteConfigManager;
import app.remoteconfig.RemoteConfigManager2;
import torvetor.KeyValueItemView;
import torvetor.TextOperationItemView;
import torvetor.ThinkItemList;
import torvetor.ThinkItemView;
import app.ui.settings.TransparentStatusBarActivity;

import com.velvotra.core.AdsManager;
import com.velvotra.director.AdsDebugActivity;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.common.ui.torvetor.TorveTor;
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle;
import com.welvelix.ui.activity.ProLicenseUpgradeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.c1_2;

import wc.y_2;

import xyz.fenvaria.messenger.R;

public class DeveloperActivity extends TransparentStatusBarActivity {
    /**
     * Shared logger whose tag is built from an empty string; onDestroy and the two sample-push
     * cases use it to report exceptions.
     */
    public static final ThinkLog logger = new ThinkLog(ThinkLog.createTag(""));

    /**
     * The Firebase Instance ID row built by setupInfoItems; each call of that method creates a new
     * row and replaces the one stored here.
     */
    public TextOperationItemView firebaseInstanceIdItem;
    /**
     * Token that click case 7 copies to the clipboard; when it is null or empty, that case shows a
     * "not found" toast instead.
     */
    public String pushToken;

    /**
     * Billing singleton taken in onCreate; onDestroy uses this reference to end its connection and
     * mark it disposed.
     */
    public BillingManager billingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the setup methods run, because they look up tlv_infos,
        // tlv_common and tlv_features with findViewById and would get null without it.
        setContentView(R.layout.activity_developer);

        findViewById(R.id.about_iv_back).setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 8));

        // Kept in a field so onDestroy can tear down the same instance.
        billingManager = BillingManager.getInstance();

        // Fills the info list and then the common list; the feature list is built inline below.
        setupInfoItems();
        setupCommonItems();

        List<ThinkItemView> itemViewList = new ArrayList<>();

        // The second argument is the id the click listener switches on: 302 opens the ads debug
        // screen, 303 and 304 both call destroyActivityAds, and 305 and 306 feed sample push
        // payloads to the push handler.
        TextOperationItemView localNotificationDebugItem = new TextOperationItemView(this, 301, "Local Notification Debugging");
        localNotificationDebugItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(localNotificationDebugItem);

        // Created with an empty title, so the row shows no label text of its own.
        TextOperationItemView adsDebugItem = new TextOperationItemView(this, 302, "");
        adsDebugItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(adsDebugItem);

        TextOperationItemView hiddenDebugItem = new TextOperationItemView(this, 309, "");
        hiddenDebugItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(hiddenDebugItem);

        TextOperationItemView applovinDebugItem = new TextOperationItemView(this, 303, "Applovin Max Mediation Debugger");
        applovinDebugItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(applovinDebugItem);

        TextOperationItemView admobDebugItem = new TextOperationItemView(this, 304, "Admob Mediation Debugger");
        admobDebugItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(admobDebugItem);

        TextOperationItemView pushResourceItem = new TextOperationItemView(this, 305, "Push Resource(Background/Sticker/Poster)");
        pushResourceItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(pushResourceItem);

        TextOperationItemView pushJsonItem = new TextOperationItemView(this, 306, "Push Json Notification");
        pushJsonItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(pushJsonItem);

        TextOperationItemView pushUpgradeItem = new TextOperationItemView(this, 307, "Push Upgrade");
        pushUpgradeItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(pushUpgradeItem);

        TorveTor tlFeatures = findViewById(R.id.tlv_features);
        // The adapter is built after all feature rows are added, then set on the feature list
        // view.
        ThinkItemList debugAdapter = new ThinkItemList(itemViewList);
        tlFeatures.setAdapter(debugAdapter);
    }

    @Override
    public void onDestroy() {
        // The whole teardown is wrapped so that an exception from billing cleanup is only logged
        // and super.onDestroy still runs.
        try {
            BillingManager billingManager = this.billingManager;
            if (billingManager != null) {
                BillingClient billingClient = billingManager.billingClient;
                // The connection is ended only when the client reports ready; the field is then
                // cleared so the ended client cannot be reached through the manager again.
                if (billingClient != null && billingClient.isReady()) {
                    billingManager.billingClient.endConnection();
                    billingManager.billingClient = null;
                }
                // Pending setup callbacks are dropped and the state set to DISPOSED even when the
                // client was null or not ready.
                billingManager.pendingSetupCallbacks.clear();
                billingManager.setupState = BillingManager.SetupState.DISPOSED;
            }
        } catch (Exception e) {
            logger.logError(null, e);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // No extra work on resume; the lists are built once in onCreate and rebuilt only by the
        // dialogs.
        super.onResume();

    }

    /**
     * Field initializers run while the activity is being constructed, before onCreate, so this
     * listener is already non-null when the setup methods hand it to their rows, even though it is
     * declared below them.
     */
    public final ThinkItemView.ThinkItemClickListener itemClickListener = new ThinkItemView.ThinkItemClickListener() {
        @Override
        public void onThinkItemClick(ThinkItemView vi, int position, int id) {
            // Dispatches on the row id. Install time, random number, misc info, remote config,
            // token copy, device id and upgrade rows use ids below 100; the common tools use the
            // 100s; the feature rows use the 300s; ads and pro settings use 401 and 402.
            switch (id) {
                case 1: {
                    // The dialog writes the new install time and then rebuilds the info list
                    // through the host activity.
                    new InstallTimeDialogFragment().show(getSupportFragmentManager(), "InstallTimeDialogFragment");
                    break;
                }

                case 2: {
                    // Passes the number currently stored under the "currentNumber" key; the dialog
                    // returns an empty dialog when its arguments are missing, so this bundle is
                    // required.
                    int currentNumber = AppPrefs.getUserRandomNumber(DeveloperActivity.this);
                    UserRandomNumberDialogFragment fragment = new UserRandomNumberDialogFragment();
                    Bundle args = new Bundle();
                    args.putInt("currentNumber", currentNumber);
                    fragment.setArguments(args);
                    fragment.show(getSupportFragmentManager(), "UserRandomNumberDialogFragment");
                    break;
                }

                case 3: {
                    Intent intent = new Intent(DeveloperActivity.this, MiscInfoDebugActivity.class);
                    startActivity(intent);
                    break;
                }

                case 4: {
                    RemoteConfigBase remoteConfig = RemoteConfigManager.getInstance();
                    // Fetches only when the config manager is ready; otherwise it logs and skips.
                    // The toast below is shown in both cases.
                    if (!remoteConfig.ready) {
                        RemoteConfigBase.LOG.logError("Not ready. Skip refreshFromServer", null);
                    } else {
                        RemoteConfigManager2.fetchAndActivate();
                    }
                    Toast.makeText(DeveloperActivity.this, "Refreshing App Remote Config...", Toast.LENGTH_SHORT).show();

                    // Posts a task 2000 ms later on a Handler tied to the looper of the current
                    // thread, which for a click is the main thread.
                    new Handler().postDelayed(new androidx.activity.j_2(DeveloperActivity.this, 21), 2000);
                    break;
                }

                case 7: {
                    // isEmpty covers both a null token and an empty string.
                    if (TextUtils.isEmpty(pushToken)) {
                        Toast.makeText(DeveloperActivity.this, "PushInstanceToken is not found", Toast.LENGTH_SHORT).show();
                    } else {
                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText(null, pushToken));
                        Toast.makeText(DeveloperActivity.this, "Already copied to ClipBoard.", Toast.LENGTH_SHORT).show();

                        // Also writes the token to the log at error level, so it can be read from
                        // logcat as well as the clipboard.
                        Log.e("", "firebase instance id: ====>" + pushToken);
                    }
                    break;
                }

                case 15: {
                    // The device id is read again on every tap rather than taken from the row's
                    // comment text.
                    String userIdentify = AppHelper.getDeviceId(DeveloperActivity.this);
                    if (TextUtils.isEmpty(userIdentify)) {
                        Toast.makeText(DeveloperActivity.this, "DcUserIdentityId is not found", Toast.LENGTH_SHORT).show();
                    } else {
                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText(null, userIdentify));
                        Toast.makeText(DeveloperActivity.this, "Already copied to ClipBoard.", Toast.LENGTH_SHORT).show();
                        Log.e("", "DcUserIdentityId instance id: ====>" + userIdentify);
                    }

                    break;
                }

                case 8: {
                    startActivity(new Intent(DeveloperActivity.this, ProLicenseUpgradeActivity.class));
                    break;
                }

                case 105: {
                    (new SocialGlideModule.ClearCacheTask(DeveloperActivity.this)).executeOnExecutor(ThreadPools.highPriorityExecutor);
                    Toast.makeText(DeveloperActivity.this, "Cleared!", Toast.LENGTH_SHORT).show();
                    break;
                }

                case 108: {
                    FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution();
                    break;
                }

                case 109: {
                    DeveloperActivity activity = DeveloperActivity.this;
                    // The checker is created once, with argument 8, and kept in PermissionHelper;
                    // later taps reuse the same request object.
                    if (PermissionHelper.cachedChecker == null) {
                        PermissionHelper.cachedChecker = AppEnvironment.getPermissionHandler().createRequest(8);
                    }

                    AppEnvironment.getPermissionHandler().requestPermission(activity, PermissionHelper.cachedChecker);
                    // The reporter is tagged "Usage" and posted on the main handler 60000 ms, one
                    // minute, after the permission request is made.
                    PermissionGrantReporter reporter = new PermissionGrantReporter(new PermissionChecker.PermissionCallback() {
                    }, "Usage");
                    AppGlobals.mainHandler.postDelayed(reporter, 60000);
                    break;
                }

                case 115: {
                    // Clears the "default" purchase in both the license manager and the purchase
                    // data store, so both stores are reset by one tap.
                    LicenseManager.getInstance().savePurchase("default", null);
                    PurchaseDataStore.setPreviousActivePurchaseData("default", null);
                    Toast.makeText(DeveloperActivity.this.getApplicationContext(), "Reset Pro Successfully!", Toast.LENGTH_SHORT).show();
                    break;
                }

                case 119: {
                    DeveloperActivity developerActivity = DeveloperActivity.this;
                    Toast.makeText(developerActivity, "", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 302: {
                    Intent intent = new Intent(DeveloperActivity.this, AdsDebugActivity.class);
                    startActivity(intent);
                    break;
                }
                case 303: {
                    AdsManager.getInstance().destroyActivityAds(DeveloperActivity.this);
                    break;
                }
                case 304: {
                    AdsManager.getInstance().destroyActivityAds(DeveloperActivity.this);
                    break;
                }
                case 305: {
                    DeveloperActivity activity = DeveloperActivity.this;
                    // Fixed sample payload with a custom action type and action info block; it is
                    // parsed and handed to the push handler as if it had arrived from the server.
                    String testData = "{\n" +
                            "  \"custom_action_type\": \"customer_back_type_background\",\n" +
                            "  \"action_info\": {\n" +
                            "    \"guid\": \"N0038BC1B6EA4C718C87AA46BF761C60\",\n" +
                            "    \"logo\": \"\",\n" +
                            "    \"title\": \"New Background\",\n" +
                            "    \"content\": \"\uD83C\uDF3EThanksgiving \uD83D\uDC14\",\n" +
                            "    \"background\": \"https://cdn.example/photocollage/background/B0038_banner.png\",\n" +
                            "    \"icon\": \"http://cdn.example/photocollage/user_return/bg_push_logo.png\",\n" +
                            "    \"head_title\": \"Background\",\n" +
                            "    \"head_content\": \"New backgrounds are arriving.\",\n" +
                            "    \"image_url\": \"http://cdn.example/photocollage/user_return/bg_push.png\"\n" +
                            "  }\n" +
                            "}";
                    // JSONException can come only from a malformed literal above; it is logged
                    // rather than thrown.
                    try {
                        JSONObject dataJson = new JSONObject(testData);
                        // The message id is the current time in milliseconds as a string, so taps
                        // made in different milliseconds give different ids; the payload is
                        // delivered with type "type_sticker".
                        PushManager.getInstance(activity).getPushBroadcastHandler().onPushData(activity, String.valueOf(System.currentTimeMillis()), "type_sticker", null, dataJson, false);
                    } catch (JSONException e) {
                        logger.logError("Unexpected JSONException when receiving push data: ", e);
                    }
                    break;
                }
                case 306: {
                    DeveloperActivity activity = DeveloperActivity.this;
                    // Second sample payload using the "json_notification" action type, with a
                    // title, content and content_desc but no image fields.
                    String testData = "{\n" +
                            "  \"custom_action_type\": \"json_notification\",\n" +
                            "  \"action_info\": {\n" +
                            "    \"guid\": \"N0038BC1B6EA4C718C87AA46BF761C60\",\n" +
                            "    \"logo\": \"\",\n" +
                            "    \"title\": \"CollageArt · Popular Materials\",\n" +
                            "    \"content\": \"Petal stickers, already used by 3000 users \",\n" +
                            "    \"content_desc\": \"New on Christmas Poster\uD83C\uDF84\uD83C\uDF84\uD83C\uDF84\"\n" +
                            "  }\n" +
                            "}";
                    try {
                        JSONObject dataJson = new JSONObject(testData);
                        // Same delivery path as case 305, but with type "type_auto".
                        PushManager.getInstance(activity).getPushBroadcastHandler().onPushData(activity, String.valueOf(System.currentTimeMillis()), "type_auto", null, dataJson, false);
                    } catch (JSONException e) {
                        logger.logError("Unexpected JSONException when receiving push data: ", e);
                    }
                    break;
                }

                case 114: {
                    Toast.makeText(DeveloperActivity.this.getApplicationContext(), "Delete Push Data Successfully!", Toast.LENGTH_SHORT).show();
                    break;
                }

                case 120: {
                    Toast.makeText(DeveloperActivity.this, "Vote Info Cleared", Toast.LENGTH_SHORT).show();
                    break;
                }

                case 401: {
                    // Ads and pro settings each open their own developer screen.
                    Intent intent = new Intent(DeveloperActivity.this, DeveloperAdsTestActivity.class);
                    startActivity(intent);

                    break;
                }

                case 402: {
                    Intent intent = new Intent(DeveloperActivity.this, DeveloperProSettingActivity.class);
                    startActivity(intent);

                    break;
                }
            }
        }
    };

    /**
     * Builds the info list and sets it on tlv_infos. It runs from onCreate and again from
     * InstallTimeDialogFragment; each run creates new rows and a new adapter, re-reads every value
     * from preferences, and requests the messaging token again.
     */
    public final void setupInfoItems() {
        List<ThinkItemView> itemViewList = new ArrayList<>();

        // Locale.US keeps the digits and separators the same whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // Build Time item
        String buildTimeString = sdf.format(new Date(1751618600167L));
        // The build time comes from a fixed millisecond constant; this row has id 0 and no click
        // listener, so tapping it does nothing.
        KeyValueItemView buildTimeItem = new KeyValueItemView(this, 0, "Build Time", buildTimeString);

        itemViewList.add(buildTimeItem);

        // Install Time item
        long installTime = AppPrefs.getInstallTime(this);
        // Install time is shown in the same pattern; tapping the row (id 1) opens the dialog that
        // changes it.
        String installTimeString = sdf.format(new Date(installTime));
        TextOperationItemView installTimeItem = new TextOperationItemView(this, 1, "Install Time");
        installTimeItem.setValue(installTimeString);
        installTimeItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(installTimeItem);

        // User Random Number Item
        TextOperationItemView userRandAdId = new TextOperationItemView(this, 2, "User Random Number");
        // Shows the stored number; tapping the row (id 2) opens the picker dialog with this value
        // preselected.
        userRandAdId.setValue(String.valueOf(AppPrefs.getUserRandomNumber(this)));
        userRandAdId.setThinkItemClickListener(itemClickListener);
        itemViewList.add(userRandAdId);

        // Misc Infos item
        ThinkItemView miscInfosItem = new TextOperationItemView(this, 3, "Misc Infos");
        miscInfosItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(miscInfosItem);

        // Enable Remote Config Test
        RemoteConfigManager.getInstance();
        // Initial state of switch 5; switching it writes "test_enabled" and then ends the process.
        boolean enableTest = com.welvelix.common.remoteconfig.AppRemoteConfigHost.isTestEnabled(this);
        TorveTorItemViewToggle testEnabledItem = new TorveTorItemViewToggle(this, 5, "Enable Remote Config Test", enableTest);
        testEnabledItem.setToggleButtonClickListener(toggleListener);
        itemViewList.add(testEnabledItem);

        // Remote Config Version ID
        TextOperationItemView rcVersionIdItem = new TextOperationItemView(this, 4, "Remote Config Version ID");
        RemoteConfigBase rcManager = RemoteConfigManager.getInstance();
        String versionId = String.valueOf(rcManager.getVersionId());
        rcVersionIdItem.setValue(versionId);
        rcVersionIdItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(rcVersionIdItem);

        // Force Refresh Remote Config
        RemoteConfigManager.getInstance();
        SharedPreferences spRemoteConfig = getSharedPreferences("app_remote_config", Context.MODE_PRIVATE);
        // Reads the same "force_refresh_enabled" key that toggle case 6 writes; a null preferences
        // object counts as off.
        boolean isForceRefreshEnabled = spRemoteConfig != null && spRemoteConfig.getBoolean("force_refresh_enabled", false);
        TorveTorItemViewToggle rcForceRefreshItem = new TorveTorItemViewToggle(this, 6, "Remote Config Force Refresh", isForceRefreshEnabled);
        rcForceRefreshItem.setToggleButtonClickListener(toggleListener);
        itemViewList.add(rcForceRefreshItem);

        // The adapter is built here from itemViewList, while the rows below are still appended to
        // that same list object before setAdapter is called.
        TorveTor tlInfos = findViewById(R.id.tlv_infos);
        ThinkItemList infoAdapter = new ThinkItemList(itemViewList);

        //Firebase Instance ID
        TextOperationItemView firebaseInstanceIdItem = new TextOperationItemView(this, 7, "Firebase Instance ID（Tap to Copy)");
        firebaseInstanceIdItem.setThinkItemClickListener(itemClickListener);
        this.firebaseInstanceIdItem = firebaseInstanceIdItem;
        itemViewList.add(firebaseInstanceIdItem);

        //DcUserIdentifyId
        TextOperationItemView dcUserIdentifyId = new TextOperationItemView(this, 15, "DC User Identify Id（Tap to Copy)");
        String userIdentify = AppHelper.getDeviceId(this);
        // The device id is shown as the row's comment; tap case 15 reads it again before copying.
        dcUserIdentifyId.setComment(userIdentify);
        dcUserIdentifyId.setThinkItemClickListener(itemClickListener);
        itemViewList.add(dcUserIdentifyId);

        //Upgrade to Pro
        TextOperationItemView upgradeItem = new TextOperationItemView(this, 8, "");
        upgradeItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(upgradeItem);

        // Activity Test
        TextOperationItemView activityTestItem = new TextOperationItemView(this, 9, "Activity Test");
        activityTestItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(activityTestItem);

        TextOperationItemView unlockVip = new TextOperationItemView(this, 11, "Reset Unlock VIP");
        unlockVip.setThinkItemClickListener(itemClickListener);
        itemViewList.add(unlockVip);

        TextOperationItemView vipTipShowTime = new TextOperationItemView(this, 12, "Reset VIP Tip Show Time");
        vipTipShowTime.setThinkItemClickListener(itemClickListener);
        itemViewList.add(vipTipShowTime);

        TextOperationItemView mainRewardShowTime = new TextOperationItemView(this, 13, "Reset Main Page Reward Time");
        mainRewardShowTime.setThinkItemClickListener(itemClickListener);
        itemViewList.add(mainRewardShowTime);


        // Switch 16 writes back through AppPrefs.setEnableProStatus, the counterpart of this read.
        boolean enable = AppPrefs.isEnableProStatus(this);
        TorveTorItemViewToggle enableProItem = new TorveTorItemViewToggle(this, 16, "Enable Pro Status", enable);
        enableProItem.setToggleButtonClickListener(toggleListener);
        itemViewList.add(enableProItem);

        SharedPreferences spAppConfig = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // Reads "enable_screenshot" from "app_config"; switch 403 writes the same key with apply
        // and does not end the process.
        boolean enableScreenShot = spAppConfig != null && spAppConfig.getBoolean("enable_screenshot", false);
        TorveTorItemViewToggle enableScreenShotItem = new TorveTorItemViewToggle(this, 403, "Support ScreenShot ", enableScreenShot);
        enableScreenShotItem.setToggleButtonClickListener(toggleListener);
        itemViewList.add(enableScreenShotItem);

        tlInfos.setAdapter(infoAdapter);

        // The token is fetched asynchronously, so the completion listener runs after this method
        // has returned and the list has been set.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new y_2(this, 1));
    }

    /**
     * Builds the tool list and sets it on tlv_common. It runs from onCreate and again after
     * FakeRegionDialogFragment saves a region, each time with new rows and a new adapter.
     */
    public final void setupCommonItems() {
        List<ThinkItemView> itemViewList = new ArrayList<>();

        // The initial state comes from AppPrefs, while toggle case 101 writes "debug_enabled" in
        // "app_config" and changes the log level at once.
        TorveTorItemViewToggle enableDebugLogItem = new TorveTorItemViewToggle(this, 101, "Enable Debug Log", AppPrefs.isDebugEnabled(this));
        enableDebugLogItem.setToggleButtonClickListener(toggleListener);
        itemViewList.add(enableDebugLogItem);

        TextOperationItemView clearDataItem = new TextOperationItemView(this, 105, "Clear Glide Cache");
        clearDataItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(clearDataItem);

        // enableStagingServerEnableItem
        SharedPreferences sp = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // Reads "use_staging_server" from "app_config"; a null preferences object counts as off.
        boolean enableStaging = sp != null && sp.getBoolean("use_staging_server", false);
        TorveTorItemViewToggle enableStagingServerEnableItem = new TorveTorItemViewToggle(this, 106, "Use Staging Server", enableStaging);
        enableStagingServerEnableItem.setToggleButtonClickListener(toggleListener);
        itemViewList.add(enableStagingServerEnableItem);

        TextOperationItemView makeCrashItem = new TextOperationItemView(this, 108, "Make a Crash");
        makeCrashItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(makeCrashItem);

        // Tap case 109 builds or reuses the permission request and schedules the usage reporter.
        TextOperationItemView usageItem = new TextOperationItemView(this, 109, "Open System Usage Setting");
        usageItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(usageItem);

        TextOperationItemView notificationItem = new TextOperationItemView(this, 110, "Open Notification Access Setting");
        notificationItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(notificationItem);

        // Tap case 115 clears the saved purchase in both stores and shows a confirmation toast.
        TextOperationItemView resetItem = new TextOperationItemView(this, 115, "Reset Pro");
        resetItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(resetItem);

        TextOperationItemView freeItem = new TextOperationItemView(this, 119, "Clear All Data Cache");
        freeItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(freeItem);


        TextOperationItemView adsTestItem = new TextOperationItemView(this, 401, "Ads Settings");
        adsTestItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(adsTestItem);

        TextOperationItemView proTestItem = new TextOperationItemView(this, 402, "Pro Settings");
        proTestItem.setThinkItemClickListener(itemClickListener);
        itemViewList.add(proTestItem);

        TorveTor commonTl = findViewById(R.id.tlv_common);
        ThinkItemList commonAdapter = new ThinkItemList(itemViewList);
        commonTl.setAdapter(commonAdapter);
    }

    /**
     * Picker dialog for the user random number, with a range of 0 to 99 and the current value
     * passed in through the "currentNumber" argument; the save button is wired with the picker so
     * the chosen value can be read when it is pressed.
     */
    public static class UserRandomNumberDialogFragment extends ThinkDialogFragment {

        /**
         * Used as the picker's lower bound.
         */
        public static final int defaultNumber = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Needs both an attached activity and its arguments; without either it returns an
            // empty dialog and dismisses itself.
            if (getActivity() == null || getArguments() == null) {
                return emptyDialogAndDismiss();
            }

            FrameLayout frameLayout = new FrameLayout(getActivity());

            NumberPicker picker = new NumberPicker(getActivity());
            // Range is 0 to 99 with no wrapping, so scrolling stops at each end instead of jumping
            // from 99 back to 0.
            picker.setMaxValue(99);
            picker.setMinValue(defaultNumber);
            picker.setWrapSelectorWheel(false);

            // getInt returns 0 when the key is absent. NumberPicker clamps out-of-range values to
            // the bounds, so a stored 150 would show as 99.
            int number = getArguments().getInt("currentNumber");
            picker.setValue(number);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Centers the picker horizontally inside the frame that the dialog uses as its custom
            // view.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            picker.setLayoutParams(layoutParams);

            frameLayout.addView(picker);

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.title = "User Random Number";
            builder.customView = frameLayout;
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.save, new c1_2(this, picker, 1));
            return builder.create();
        }
    }

    /**
     * Two-choice list dialog: item 0 sets the install time to a fixed constant and item 1 sets it
     * to now; which is the index of the tapped item.
     */
    public static class InstallTimeDialogFragment extends ThinkDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ArrayList<ThinkDialogFragment.ListItem> items = new ArrayList<>();
            items.add(new ThinkDialogFragment.ListItem(0, "Reset to Show Ads"));
            items.add(new ThinkDialogFragment.ListItem(1, "Set to Current"));

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.title = "Change Install Time";

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    switch (which) {
                        case 0: {
                            // Writes the fixed constant, then rebuilds the info list so the
                            // Install Time row shows the new value.
                            AppPrefs.setInstallTime(getActivity(), 946684800000L);
                            // The list is rebuilt only while the fragment is attached; the cast
                            // assumes the host is a DeveloperActivity.
                            if (getActivity() != null) {
                                DeveloperActivity activity = (DeveloperActivity) getActivity();
                                activity.setupInfoItems();
                            }
                            break;
                        }

                        case 1: {
                            // Same flow as item 0, but stores the current time in milliseconds.
                            AppPrefs.setInstallTime(getActivity(), System.currentTimeMillis());
                            if (getActivity() != null) {
                                DeveloperActivity activity = (DeveloperActivity) getActivity();
                                activity.setupInfoItems();
                            }
                            break;
                        }
                    }
                }
            };
            builder.items = items;
            // The list items and their click listener are handed to the builder together; the
            // builder owns how taps reach this listener.
            builder.extraListener = listener;
            return builder.create();
        }
    }

    /**
     * Dialog that takes a country code and stores it as the fake region. The positive button's
     * click handler is swapped in onResume so that empty input can keep the dialog open.
     */
    public static class FakeRegionDialogFragment extends ThinkDialogFragment{

        /**
         * Kept in a field so the click handler set in onResume can read its text.
         */
        public MaterialEditText countryCodeEditText;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Without a context no views can be built, so an empty dialog is returned and
            // dismissed.
            if (getContext() == null) {
                return emptyDialogAndDismiss();
            }

            countryCodeEditText = new MaterialEditText(getContext());
            countryCodeEditText.setMetTextColor(ContextCompat.getColor(getContext(), R.color.th_dialog_content_text));
            countryCodeEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
            countryCodeEditText.setHint("Country Code");
            countryCodeEditText.setFloatingLabelText(null);
            countryCodeEditText.setSingleLine(true);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Horizontal and vertical margins come from the dialog padding dimensions, so the
            // field lines up with other dialog content.
            layoutParams.setMargins(
                    getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_horizontal),
                    getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_vertical),
                    getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_horizontal),
                    getResources().getDimensionPixelSize(R.dimen.th_dialog_content_padding_vertical)
            );
            countryCodeEditText.setLayoutParams(layoutParams);

            Builder builder = new Builder(getActivity());
            builder.title = "Fake Region";
            builder.customView = countryCodeEditText;
            // Registered only so the builder creates a positive button; the real handling is
            // attached in onResume.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Don't dismiss DialogFragment on button clicked, manually dismiss after validate country code
                }
            });

            return builder.create();
        }

        @Override
        public void onResume() {
            super.onResume();

            // DialogFragment shows its dialog in onStart, so by onResume the AlertDialog has
            // created its buttons and getButton can return the positive one.
            AlertDialog dialog = (AlertDialog) getDialog();
            Button positiveButton = dialog != null ? dialog.getButton(DialogInterface.BUTTON_POSITIVE) : null;
            // A view click listener set directly on the button replaces AlertDialog's own handler,
            // so the dialog no longer closes by itself and dismiss must be called below.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeveloperActivity activity = (DeveloperActivity) getActivity();
                    String countryCode = countryCodeEditText.getText().toString();
                    // Empty input shakes the field and returns, leaving the dialog open for
                    // another try.
                    if (TextUtils.isEmpty(countryCode)) {
                        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                        countryCodeEditText.startAnimation(shake);
                        return;
                    }

                    // The code is trimmed and upper-cased before saving, for example " us "
                    // becomes "US".
                    AppPrefs.setFakeRegion(activity, countryCode.trim().toUpperCase());
                    // The common list is rebuilt first, then the dialog is closed by hand.
                    activity.setupCommonItems();
                    dismiss();
                }
            });
        }
    }

    /**
     * Shared switch listener. The after-callback stores or applies each new state by id, and the
     * before-callback can veto a switch.
     */
    public final TorveTorItemViewToggle.OnToggleButtonClickListener toggleListener = new TorveTorItemViewToggle.OnToggleButtonClickListener() {
        @Override
        public void afterToggleButtonSwitched(View vi, int position, int id, boolean isOn) {
            switch (id) {
                case 5: {
                    // The new flag is written with apply, which returns before the write reaches
                    // disk.
                    SharedPreferences spRemoteConfig = getSharedPreferences("app_remote_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spEditor = spRemoteConfig == null ? null : spRemoteConfig.edit();
                    if (spEditor != null) {
                        spEditor.putBoolean("test_enabled", isOn);
                        spEditor.apply();
                    }

                    // A blank commit on a fresh editor is synchronous; it sits between the
                    // asynchronous apply and killProcess, so the process is not ended until that
                    // commit returns.
                    SharedPreferences rcSpEditor = getSharedPreferences("app_remote_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = rcSpEditor == null ? null : rcSpEditor.edit();
                    if (editor != null) {
                        editor.commit();
                    }
                    // Ends the app's own process right away, so the new flag is seen only by code
                    // that reads the preference after the app starts again.
                    Process.killProcess(Process.myPid());
                    break;
                }

                case 6: {
                    // Same write, commit and kill sequence as case 5, for the
                    // "force_refresh_enabled" key.
                    SharedPreferences spRemoteConfig = getSharedPreferences("app_remote_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spEditor = spRemoteConfig == null ? null : spRemoteConfig.edit();
                    if (spEditor != null) {
                        spEditor.putBoolean("force_refresh_enabled", isOn);
                        spEditor.apply();
                    }

                    SharedPreferences rcSpEditor = getSharedPreferences("app_remote_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = rcSpEditor == null ? null : rcSpEditor.edit();
                    if (editor != null) {
                        editor.commit();
                    }

                    Process.killProcess(Process.myPid());
                    break;
                }

                case 16: {
                    // Stored through AppPrefs with no restart.
                    AppPrefs.setEnableProStatus(DeveloperActivity.this, isOn);
                    break;
                }

                case 101: {
                    SharedPreferences sp = getSharedPreferences("app_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp == null ? null : sp.edit();
                    if (editor != null) {
                        // The choice is stored asynchronously so it persists, and the log level
                        // below takes effect at once in this process.
                        editor.putBoolean("debug_enabled", isOn);
                        editor.apply();
                    }

                    // 修改日志开关
                    if (isOn) {
                        // Level 1 when switched on and level 6 when switched off.
                        ThinkLog.setLogLevel(1);
                    } else {
                        ThinkLog.setLogLevel(6);
                    }
                    break;
                }
                case 102: {
                    // Acts only when isOn is false: the fake region is cleared, a synchronous
                    // commit is made, and the process is ended.
                    if (!isOn) {
                        AppPrefs.setFakeRegion(DeveloperActivity.this,null);
                        SharedPreferences sp = getSharedPreferences("app_config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp == null ? null : sp.edit();
                        if (editor != null){
                            editor.commit();
                        }
                        Process.killProcess(Process.myPid());
                    }
                    break;
                }
                case 403: {
                    // Stores the screenshot flag with apply only; it is read back into the row the
                    // next time setupInfoItems runs.
                    SharedPreferences sp = getSharedPreferences("app_config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp == null ? null : sp.edit();
                    if (editor != null) {
                        editor.putBoolean("enable_screenshot", isOn);
                        editor.apply();
                    }
                }
            }
        }

        @Override
        public boolean beforeToggleButtonSwitched(View vi, int position, int id, boolean isOn) {
            // For id 102 with isOn false, this opens the fake region dialog and returns false to
            // veto the switch; every other case returns true and lets the switch go ahead.
            if (id == 102 && !isOn) {
                new FakeRegionDialogFragment().show(getSupportFragmentManager(), "AddToFavoriteDialogFragment");
                return false;
            }

            return true;
        }
    };

}
