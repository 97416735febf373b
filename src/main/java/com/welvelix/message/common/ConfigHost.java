/*
 * Keeps the app's persisted settings behind one static facade. A single shared ConfigProxy, built
 * once for the store name app_config, backs the key-value reads and writes here, and every public
 * method takes the caller's Context and passes it through. Most getters pair a private key string
 * with a typed default that is returned when nothing is stored. Most setters hand back the proxy's
 * boolean result, though a few void setters drop it. A few methods make more than one call:
 * isFreshInstall reads the version code, getIfSmsMmsContainsLocked merges four stored flags, and
 * the unlock methods update or clear a failure count and timestamp as a pair. The class holds no
 * fields besides the proxy and the key strings.
 */
package com.welvelix.message.common;

import android.content.Context;
import android.os.Build;

import com.welvelix.common.ConfigProxy;

import java.io.File;
import java.util.Date;

/**
 * All members are static and no Context is kept between calls, so callers use the class directly
 * and supply a Context each time.
 */
public class ConfigHost {

    /**
     * Name handed to the one ConfigProxy below; every key in this class is read and written
     * through the proxy built with it.
     */
    private static final String CONFIG_FILE_NAME = "app_config";
    /**
     * Created once when the class loads and shared by every accessor, so all settings here land in
     * the same store.
     */
    private static final ConfigProxy gConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);

    /**
     * These string values, not the constant names, are the persisted keys; renaming a value makes
     * its getter return the default, because earlier writes sit under the old string.
     */
    private static final String KEY_LAST_UNLOCK_FAIL_DATE = "last_unlock_fail_date";
    private static final String KEY_LAST_UNLOCK_FAIL_TIME = "last_unlock_fail_time";
    private static final String KEY_UNLOCK_FAIL_COUNT = "unlock_fail_count";
    private static final String KEY_SECURITY_QUESTION_INFO = "security_question_info";
    private static final String KEY_LOCK_PIN = "lock_pin";
    private static final String KEY_LOCK_PATTERN = "lock_pattern";
    private static final String KEY_LOCKOUT_ATTEMPT_DEADLINE = "lockout_attempt_deadline";
    /**
     * The stored key is save_safety_email, which differs from the constant's name; lookups must
     * use the string as written.
     */
    private static final String KEY_SAFETY_EMAIL = "save_safety_email";
    private static final String KEY_LOCK_PASSWORD_HASH = "lock_password_hash";
    private static final String KEY_FRESH_INSTALL_VERSION_CODE = "fresh_install_version_code";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_DEBUG_ENABLED = "debug_enabled";
    private static final String KEY_DEVELOPER_DOOR_OPENED = "developer_door_opened";
    private static final String KEY_LAST_REMOTE_CONFIG_REFRESH_TIME = "last_remote_config_refresh_time";
    private static final String KEY_IS_SMS_CONTAINS_LOCKED_CHECKED = "is_sms_contains_locked_checked";
    private static final String KEY_IS_MMS_CONTAINS_LOCKED_CHECKED = "is_mms_contains_locked_checked";
    private static final String KEY_IF_SMS_CONTAINS_LOCKED = "if_sms_contains_locked";
    private static final String KEY_IF_MMS_CONTAINS_LOCKED = "if_mms_contains_locked";
    /**
     * Read with a default of true, unlike most flags here, so the prompt counts as needed until
     * something stores false.
     */
    private static final String KEY_NEED_SHOW_ENABLE_CALLER_ID = "need_show_enable_callerid";
    private static final String KEY_IS_CALLER_ID_ENABLED = "is_callerid_enabled";
    private static final String KEY_ENABLE_PRO_STATUS = "enable_pro_status";
    private static final String KEY_RESTORED_PREMIUM_START_TIME = "restore_pro_start_time";
    private static final String KEY_RESTORED_PREMIUM_END_TIME = "restore_pro_end_time";
    private static final String KEY_MESSAGE_CENTER_SUPPORTED = "message_center_supported";
    /**
     * The persisted string ends in messengers, plural, while the constant does not; keep the
     * string unchanged or stored values stop matching.
     */
    private static final String KEY_OPEN_ONE_MESSENGER_SUPPORTED = "open_one_messengers_supported";
    private static final String KEY_APP_EXIT_CONFIRM_ENABLED = "app_exit_confirm_enabled";
    /**
     * Holds a counter read with default 0 by getTryEnableMsgCenterTimes; the string says
     * launch_times but it is separate from KEY_LAUNCH_TIMES.
     */
    private static final String KEY_TRY_ENABLE_MSG_CENTER_TIMES = "try_enable_msg_center_launch_times";

    private static final String KEY_USER_CHANGE_ALERT_REPEAT = "user_change_alert_repeat";
    private static final String KEY_SHOULD_INIT_TEMPLATE = "should_init_template";
    private static final String KEY_IS_USER_CHANGE_PRIMARY_COLOR = "is_user_change_primary_color";
    private static final String KEY_IS_RECEIVED_MESSAGE_NOT_SHOW_APP_OPEN_AD = "is_received_message_not_show_app_open_ad"; // 收到短信时不显示开屏广告
    private static final String KEY_RINGTONE_CHANGED = "ringtone_changed";
    private static final String KEY_VIBRATE_CHANGED = "vibrate_changed";
    private static final String KEY_USE_STAGING_SERVER = "use_staging_server";
    private static final String KEY_INSTALL_TIME = "install_time";
    private static final String KEY_ALWAYS_SHOW_ADS = "always_show_ads";
    private static final String KEY_CALLER_SHOW_PROMOTION_ACTIVITY = "caller_show_promotion_activity";  // 电话管家-促进activity是否展示过
    private static final String KEY_CALLER_SHOW_PROMOTION_PROMO = "caller_show_promotion_promo"; // 电话管家-促进progmotion是否展示过
    private static final String KEY_MSG_CENTER_HAS_EVER_ENABLED = "msg_center_has_ever_enabled"; // 信息中心是否启用过
    private static final String KEY_USE_CHANGE_STYLE_THEME = "use_change_style_theme"; // 主题更换总开关

    // Test for GTM
    private static final String KEY_GTM_TEST_ENABLED = "gtm_test_enabled";
    private static final String KEY_GA_PV_TRACK_ID = "ga_pv_track_id";
    private static final String KEY_GA_EVENT_TRACK_ID = "ga_event_track_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_PROMOTION_SOURCE = "promotion_source";
    /**
     * Persisted as show_toast_when_show_ad, without the is_ prefix that the constant carries.
     */
    private static final String KEY_IS_SHOW_TOAST_WHEN_SHOW_AD = "show_toast_when_show_ad";
    /**
     * Paired with a getter default of -1, so a stored -1 cannot be told apart from no value at
     * all.
     */
    private static final String KEY_USER_RANDOM_NUMBER = "user_random_number";
    private static final String KEY_NOTIFICATION_TOOLBAR_ENABLED = "notification_toolbar_enabled";
    private static final String KEY_FAKE_REGION = "fake_region";
    // 通知渠道
    private static final String KEY_UPDATE_NOTIFICATION_CHANNEL_ID = "update_notification_channel_id";
    /**
     * The persisted string is is_private_box, without the word hide, even though getHidePrivateBox
     * and setHidePrivateBox use it.
     */
    private static final String KEY_IS_HIDE_PRIVATE_BOX = "is_private_box"; // 隐藏私密箱


    /**
     * Delegates to the proxy, which knows where the app_config store lives for this Context.
     */
    public static File getConfigFile(Context context) {
        return gConfigProxy.getConfigFile(context);
    }

    /**
     * Passes straight to the proxy's flush for the shared store; what gets written and when is
     * decided there.
     */
    public static void flush(Context context) {
        gConfigProxy.flush(context);
    }

    /**
     * The default depends on the running platform and applies only while no value is stored; a
     * stored value always wins over it.
     */
    public static boolean getNotificationToolbarEnabled(Context context) {
        boolean enabled;
        // API level 26 or lower gives a default of true, anything newer gives false; for example
        // API 26 yields true and API 28 yields false.
        if (Build.VERSION.SDK_INT <= 26) {
            enabled = true;
        } else {
            enabled = false;
        }
        return gConfigProxy.getValue(context, KEY_NOTIFICATION_TOOLBAR_ENABLED, enabled);
    }

    public static boolean setNotificationToolbarEnabled(final Context context, final boolean enabled) {
        return gConfigProxy.setValue(context, KEY_NOTIFICATION_TOOLBAR_ENABLED, enabled);
    }

    /**
     * -1 is returned when nothing is stored, so a caller can test for it before trusting the
     * value.
     */
    public static int getUserRandomNumber(final Context context) {
        int defaultValue = -1;
        return gConfigProxy.getValue(context, KEY_USER_RANDOM_NUMBER, defaultValue);
    }

    public static boolean setUserRandomNumber(final Context context, final int value) {
        return gConfigProxy.setValue(context, KEY_USER_RANDOM_NUMBER, value);
    }

    /**
     * Returns null when nothing is stored, so callers must check for null before using the result.
     */
    public static String getFakeRegion(final Context context) {
        return gConfigProxy.getValue(context, KEY_FAKE_REGION, null);
    }

    public static boolean setFakeRegion(final Context context, final String value) {
        return gConfigProxy.setValue(context, KEY_FAKE_REGION, value);
    }

    /**
     * Returns 0 when no channel id has been stored.
     */
    public static int getChannelId(final Context context) {
        return gConfigProxy.getValue(context, KEY_CHANNEL_ID, 0);
    }

    public static boolean setChannelId(final Context context, final int value) {
        return gConfigProxy.setValue(context, KEY_CHANNEL_ID, value);
    }

    public static String getPromotionSource(final Context context) {
        return gConfigProxy.getValue(context, KEY_PROMOTION_SOURCE, null);
    }

    /**
     * Unlike most setters here, this one discards the proxy's result, so the caller cannot tell
     * whether the write took effect.
     */
    public static void setPromotionSource(final Context context, final String value) {
        gConfigProxy.setValue(context, KEY_PROMOTION_SOURCE, value);
    }

    public static boolean setAlwaysShowAds(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_ALWAYS_SHOW_ADS, value);
    }

    public static boolean getAlwaysShowAdsEnabled(Context context) {
        return gConfigProxy.getValue(context, KEY_ALWAYS_SHOW_ADS, false);
    }

    public static boolean shouldShowToastWhenShowAdEnabled(Context context) {
        return gConfigProxy.getValue(context, KEY_IS_SHOW_TOAST_WHEN_SHOW_AD, false);
    }

    /**
     * Void setter, so the proxy's result is dropped.
     */
    public static void setShowToastWhenShowAdEnabled(Context context, boolean enabled) {
        gConfigProxy.setValue(context, KEY_IS_SHOW_TOAST_WHEN_SHOW_AD, enabled);
    }

    /**
     * The 0L literal makes the default a long; 0 means no install time has been stored.
     */
    public static long getInstallTime(Context context) {
        return gConfigProxy.getValue(context, KEY_INSTALL_TIME, 0L);
    }

    public static boolean setInstallTime(Context context, long value) {
        return gConfigProxy.setValue(context, KEY_INSTALL_TIME, value);
    }

    /**
     * Defaults to false, so nothing changes server choice until true is stored.
     */
    public static boolean doesUseStagingServer(Context context) {
        return gConfigProxy.getValue(context, KEY_USE_STAGING_SERVER, false);
    }

    /**
     * Void setter; the proxy's boolean result is not passed on.
     */
    public static void setUseStagingServer(Context context, boolean value) {
        gConfigProxy.setValue(context, KEY_USE_STAGING_SERVER, value);
    }

    /**
     * Treats a missing or non-positive version code as a fresh install: with nothing stored
     * getVersionCode returns 0, so this is true; after setVersionCode(context, 42) it becomes
     * false.
     */
    public static boolean isFreshInstall(Context context) {
        return getVersionCode(context) <= 0;
    }

    /**
     * Declared among the methods but used like the other keys; it is separate from
     * KEY_LAST_VERSION_CODE and KEY_FRESH_INSTALL_VERSION_CODE, which hold their own values.
     */
    private static final String KEY_VERSION_CODE = "version_code";

    /**
     * Returns 0 when unset, and isFreshInstall relies on that default to detect a first run.
     */
    public static int getVersionCode(Context context) {
        return gConfigProxy.getValue(context, KEY_VERSION_CODE, 0);
    }

    public static boolean setVersionCode(Context context, int value) {
        return gConfigProxy.setValue(context, KEY_VERSION_CODE, value);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Test for GTM
    ///////////////////////////////////////////////////////////////////////////
    public static boolean isGtmTestEnabled(Context context) {
        // Defaults to false when no value is stored.
        return gConfigProxy.getValue(context, KEY_GTM_TEST_ENABLED, false);
    }

    public static boolean setGtmTestEnabled(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_GTM_TEST_ENABLED, value);
    }

    // 设置Google Analytics：可以上报Page View（PV）的ID
    public static boolean setGaPvTrackId(Context context, String value) {
        return gConfigProxy.setValue(context, KEY_GA_PV_TRACK_ID, value);
    }

    // 设置Google Analytics：可以上报Event的ID
    public static boolean setGaEventTrackId(Context context, String value) {
        return gConfigProxy.setValue(context, KEY_GA_EVENT_TRACK_ID, value);
    }
    ///////////////////////////////////////////////////////////////////////////

    public static boolean setFreshInstallVersionCode(Context context, int value) {
        return gConfigProxy.setValue(context, KEY_FRESH_INSTALL_VERSION_CODE, value);
    }

    /**
     * Defaults to 0 when unset, whereas getLastVersionCode defaults to -1, so the two getters use
     * different sentinels for no value.
     */
    public static int getFreshInstallVersionCode(Context context) {
        return gConfigProxy.getValue(context, KEY_FRESH_INSTALL_VERSION_CODE, 0);
    }

    public static int getLastVersionCode(Context context) {
        // -1 marks that no last version code has been stored yet; it is below 0 so it cannot clash
        // with a real code.
        return gConfigProxy.getValue(context, KEY_LAST_VERSION_CODE, -1);
    }

    public static boolean setLastVersionCode(Context context, int value) {
        return gConfigProxy.setValue(context, KEY_LAST_VERSION_CODE, value);
    }

    ///////////////////////////////////////////////////////////////////////////
    // LaunchTimes
    ///////////////////////////////////////////////////////////////////////////

    public static int getLaunchTimes(Context context) {
        // Plain read with default 0; counting happens in the caller, which must read, add one and
        // call setLaunchTimes, since no increment is done here.
        return gConfigProxy.getValue(context, KEY_LAUNCH_TIMES, 0);
    }

    public static boolean setLaunchTimes(Context context, int value) {
        return gConfigProxy.setValue(context, KEY_LAUNCH_TIMES, value);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Debugging/Deployment Setting
    ///////////////////////////////////////////////////////////////////////////

    public static boolean isDebugEnabled(Context context) {
        // Defaults to false, so debug behavior stays off on a fresh store.
        return gConfigProxy.getValue(context, KEY_DEBUG_ENABLED, false);
    }

    public static boolean setDebugEnabled(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_DEBUG_ENABLED, value);
    }

    public static boolean doesDeveloperDoorOpened(Context context) {
        // Defaults to false when nothing is stored.
        return gConfigProxy.getValue(context, KEY_DEVELOPER_DOOR_OPENED, false);
    }

    public static void setDeveloperDoorOpened(Context context, boolean value) {
        // Void setter that discards the proxy's result.
        gConfigProxy.setValue(context, KEY_DEVELOPER_DOOR_OPENED, value);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Dirty logic
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取铃声是否已经手动更改过的标志
     */
    public static boolean getRingtoneChanged(Context context) {
        // Defaults to false, meaning not changed by the user until a setter stores true.
        return gConfigProxy.getValue(context, KEY_RINGTONE_CHANGED, false);
    }


    /**
     * 设置铃声是否已经手动更改
     */
    public static boolean setRingtoneChanged(Context context, boolean changed) {
        return gConfigProxy.setValue(context, KEY_RINGTONE_CHANGED, changed);
    }

    /**
     * 获取振动是否已经手动更改过的标志
     */
    public static boolean getVibrateChanged(Context context) {
        // Same pattern as the ringtone flag: false until true is stored.
        return gConfigProxy.getValue(context, KEY_VIBRATE_CHANGED, false);
    }


    /**
     * 设置振动是否已经手动更改
     */
    public static boolean setVibrateChanged(Context context, boolean changed) {
        return gConfigProxy.setValue(context, KEY_VIBRATE_CHANGED, changed);
    }

    /**
     * 获取保存的通知渠道ID
     */
    public static String getUpdateNotificationChannelId(final Context context) {
        // Returns null when no channel id has been saved, so callers must check for null first.
        return gConfigProxy.getValue(context, KEY_UPDATE_NOTIFICATION_CHANNEL_ID, null);
    }

    public static boolean setUpdateNotificationChannelId(final Context context, final String value) {
        return gConfigProxy.setValue(context, KEY_UPDATE_NOTIFICATION_CHANNEL_ID, value);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 来电显示-促进activity是否展示过
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取来电显示-促进progmotion是否展示过
     *
     * @param context 上下文
     * @return 在当前应用中是否显示过来电显示促进progmotion 默认false
     */
    public static boolean getHasCallerShowPromotionPromoShow(Context context) {
        // Defaults to false when nothing is stored.
        return gConfigProxy.getValue(context, KEY_CALLER_SHOW_PROMOTION_PROMO, false);
    }


    /**
     * 设置来电显示-促进progmotion是否展示过
     *
     * @param context 上下文
     * @return true 设置成功
     */
    public static boolean setHasCallerShowPromotionPromoShow(Context context, boolean shown) {
        return gConfigProxy.setValue(context, KEY_CALLER_SHOW_PROMOTION_PROMO, shown);
    }

    /**
     * 获取来电显示-促进activity是否展示过
     *
     * @param context 上下文
     * @return 在当前应用中是否显示过来电显示促进activity 默认false
     */
    public static boolean getHasCallerShowPromotionActivityShow(Context context) {
        return gConfigProxy.getValue(context, KEY_CALLER_SHOW_PROMOTION_ACTIVITY, false);
    }

    /**
     * 设置来电显示-促进activity是否展示过
     *
     * @param context 上下文
     * @return true 设置成功
     */
    public static boolean setHasCallerShowPromotionActivityShow(Context context, boolean shown) {
        return gConfigProxy.setValue(context, KEY_CALLER_SHOW_PROMOTION_ACTIVITY, shown);
    }

    /**
     * 信息中心是否启用过
     *
     * @param context 上下文
     * @return 信息中心是否启用过 默认false
     */
    public static boolean isMsgCenterHasEverEnabled(Context context) {
        // Defaults to false when nothing is stored.
        return gConfigProxy.getValue(context, KEY_MSG_CENTER_HAS_EVER_ENABLED, false);
    }

    /**
     * 设置是否信息中心是否启用过
     *
     * @param context 上下文
     * @return true 设置成功
     */
    public static boolean setMsgCenterHasEverEnabled(Context context, boolean enabled) {
        return gConfigProxy.setValue(context, KEY_MSG_CENTER_HAS_EVER_ENABLED, enabled);
    }


    public static int getTryEnableMsgCenterTimes(Context context) {
        // Returns 0 until a count is stored; like launch times, any increment is done by the
        // caller through setTryEnableMsgCenterTimes.
        return gConfigProxy.getValue(context, KEY_TRY_ENABLE_MSG_CENTER_TIMES, 0);
    }

    public static boolean setTryEnableMsgCenterTimes(Context context, int value) {
        return gConfigProxy.setValue(context, KEY_TRY_ENABLE_MSG_CENTER_TIMES, value);
    }

    public static boolean isAppExitConfirmEnabled(Context context) {
        // Defaults to true, so the exit confirmation applies until false is stored.
        return gConfigProxy.getValue(context, KEY_APP_EXIT_CONFIRM_ENABLED, true) ;
    }

    public static boolean setIsAppExitConfirmEnabled(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_APP_EXIT_CONFIRM_ENABLED, value);
    }

    /**
     * 是否支持开屏一站通用窗口（只返回状态，不展示任何窗口）
     */
    public static boolean isOpenOneMessengerSupported(final Context context) {
        // Defaults to false, so the feature reads as unsupported until a setter stores true.
        return gConfigProxy.getValue(context, KEY_OPEN_ONE_MESSENGER_SUPPORTED, false);
    }

    public static boolean setIsOpenOneMessengerSupported(final Context context, final boolean isSupported) {
        return gConfigProxy.setValue(context, KEY_OPEN_ONE_MESSENGER_SUPPORTED, isSupported);
    }

    /**
     * 是否支持信息中心（只返回状态，不展示任何窗口）
     */
    public static boolean isMessageCenterSupported(final Context context) {
        // Defaults to false until a setter stores true.
        return gConfigProxy.getValue(context, KEY_MESSAGE_CENTER_SUPPORTED, false);
    }

    public static boolean setIsMessageCenterSupported(final Context context, final boolean isSupported) {
        return gConfigProxy.setValue(context, KEY_MESSAGE_CENTER_SUPPORTED, isSupported);
    }

    /**
     * 获取最近一次远程配置拉取的时间
     */
    public static long getLastRemoteConfigRefreshTime(Context context) {
        // 0L means never refreshed, so an elapsed-time check such as now minus this value treats
        // the whole epoch span as elapsed and a refresh is due at once.
        return gConfigProxy.getValue(context, KEY_LAST_REMOTE_CONFIG_REFRESH_TIME, 0L);
    }

    public static boolean setLastRemoteConfigRefreshTime(final Context context, long lastRefreshTime) {
        return gConfigProxy.setValue(context, KEY_LAST_REMOTE_CONFIG_REFRESH_TIME, lastRefreshTime);
    }

    /**
     * Combines two enable flags with two stored results: enabled categories must all report true,
     * and if neither is enabled the answer is false. Example: SMS enabled and true, MMS enabled
     * and false gives false; SMS enabled and true, MMS disabled gives true.
     */
    public static boolean getIfSmsMmsContainsLocked(Context context) {
        // All four values are read before branching, so each call makes four proxy reads whichever
        // branch is taken.
        boolean isSmsChecked = getIfSmsContainsLocked(context);
        boolean isMmsChecked = getIfMmsContainsLocked(context);
        boolean isSmsContainsLockedEnabled = ConfigHost.isSmsContainsLockedChecked(context);
        boolean isMmsContainsLockedEnabled = ConfigHost.isMmsContainsLockedChecked(context);
        //都勾选
        if (isSmsContainsLockedEnabled && isMmsContainsLockedEnabled) {
            return isSmsChecked && isMmsChecked;
        } else if (isSmsContainsLockedEnabled) {
            //只有短信被勾选
            return isSmsChecked;
        } else if (isMmsContainsLockedEnabled) {
            //只有彩信被勾选
            return isMmsChecked;
        }
        //都不勾选
        return false;
    }

    /**
     * Stores whether the SMS category takes part in getIfSmsMmsContainsLocked; it does not change
     * the stored SMS result itself.
     */
    public static boolean setIsSmsContainsLockedChecked(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_IS_SMS_CONTAINS_LOCKED_CHECKED, value);
    }

    public static boolean isSmsContainsLockedChecked(Context context) {
        return gConfigProxy.getValue(context, KEY_IS_SMS_CONTAINS_LOCKED_CHECKED, false);
    }

    /**
     * Stores whether the MMS category takes part in the combined check.
     */
    public static boolean setIsMmsContainsLockedChecked(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_IS_MMS_CONTAINS_LOCKED_CHECKED, value);
    }

    public static boolean isMmsContainsLockedChecked(Context context) {
        return gConfigProxy.getValue(context, KEY_IS_MMS_CONTAINS_LOCKED_CHECKED, false);
    }

    /**
     * Stores the SMS result that getIfSmsMmsContainsLocked reads when the SMS category is enabled.
     */
    public static boolean setIfSmsContainsLocked(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_IF_SMS_CONTAINS_LOCKED, value);
    }

    /**
     * Private, so the SMS result is only reachable through the combined check, which also looks at
     * the enable flag.
     */
    private static boolean getIfSmsContainsLocked(Context context) {
        return gConfigProxy.getValue(context, KEY_IF_SMS_CONTAINS_LOCKED, false);
    }

    public static boolean setIfMmsContainsLocked(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_IF_MMS_CONTAINS_LOCKED, value);
    }

    /**
     * Private like the SMS reader; read only inside getIfSmsMmsContainsLocked.
     */
    private static boolean getIfMmsContainsLocked(Context context) {
        return gConfigProxy.getValue(context, KEY_IF_MMS_CONTAINS_LOCKED, false);
    }

    /**
     * 用于控制是否显示开启来电显示功能
     */
    public static boolean getNeedShowEnableCallerID(Context context) {
        // Defaults to true, so the enable prompt counts as needed until false is stored.
        return gConfigProxy.getValue(context, KEY_NEED_SHOW_ENABLE_CALLER_ID, true);
    }

    public static boolean setNeedShowEnableCallerID(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_NEED_SHOW_ENABLE_CALLER_ID, value);
    }

    public static boolean getIsCallerIdEnabled(Context context) {
        // Defaults to false until a setter stores true.
        return gConfigProxy.getValue(context, KEY_IS_CALLER_ID_ENABLED, false);
    }

    public static boolean setIsCallerIdEnabled(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_IS_CALLER_ID_ENABLED, value);
    }

    public static boolean isEnableProStatus(Context context) {
        // Defaults to false until a setter stores true.
        return gConfigProxy.getValue(context, KEY_ENABLE_PRO_STATUS, false);
    }

    public static boolean setEnableProStatus(Context context, boolean isEnable) {
        return gConfigProxy.setValue(context, KEY_ENABLE_PRO_STATUS, isEnable);
    }

    /**
     * 获取恢复的高级功能开始时间
     */
    public static long getRestoredPremiumStartTime(Context context) {
        // Returns 0L when unset; with the end time also at 0L, the restored window starts and ends
        // at the same instant.
        return gConfigProxy.getValue(context, KEY_RESTORED_PREMIUM_START_TIME, 0L);
    }

    public static boolean setRestoredPremiumStartTime(final Context context, long restoredStartTime) {
        return gConfigProxy.setValue(context, KEY_RESTORED_PREMIUM_START_TIME, restoredStartTime);
    }

    /**
     * 恢复的高级功能结束时间
     *
     * @param context 上下文
     * @return 结束时间
     */
    public static long getRestoredPremiumEndTime(Context context) {
        // Returns 0L when unset, like the start time.
        return gConfigProxy.getValue(context, KEY_RESTORED_PREMIUM_END_TIME, 0L);
    }

    public static boolean setRestoredPremiumEndTime(final Context context, long restoredEndTime) {
        return gConfigProxy.setValue(context, KEY_RESTORED_PREMIUM_END_TIME, restoredEndTime);
    }

    /**
     * 该变量用来标识是否收到短信息后不显示开屏广告
     */
    public static boolean isReceivedMessageNotShowAd(Context context) {
        // Defaults to false when nothing is stored.
        return gConfigProxy.getValue(context, KEY_IS_RECEIVED_MESSAGE_NOT_SHOW_APP_OPEN_AD, false);
    }

    /**
     * 设置是否收到短信后不显示开屏广告
     */
    public static boolean setReceivedMessageNotShowAd(final Context context, boolean isNotShowAd) {
        return gConfigProxy.setValue(context, KEY_IS_RECEIVED_MESSAGE_NOT_SHOW_APP_OPEN_AD, isNotShowAd);
    }

    /**
     * 获取用户是否改变过主题颜色
     */
    public static boolean isUserChangePrimaryColor(final Context context) {
        // Defaults to false, so the user counts as not having changed the color until true is
        // stored.
        return gConfigProxy.getValue(context, KEY_IS_USER_CHANGE_PRIMARY_COLOR, false);
    }

    public static boolean setUserChangePrimaryColor(final Context context, boolean isChange) {
        return gConfigProxy.setValue(context, KEY_IS_USER_CHANGE_PRIMARY_COLOR, isChange);
    }

    /**
     * 该变量用来标识是否需要初始化模板
     */
    public static boolean shouldInitTemplate(final Context context) {
        // Defaults to true, so template setup counts as needed until a setter stores false.
        return gConfigProxy.getValue(context, KEY_SHOULD_INIT_TEMPLATE, true);
    }

    /**
     * 设置是否初始化模板
     */
    public static boolean setShouldInitTemplate(final Context context, boolean shouldInit) {
        return gConfigProxy.setValue(context, KEY_SHOULD_INIT_TEMPLATE, shouldInit);
    }

    /**
     * 用户更改相关的弹窗是否重复显示
     */
    public static boolean isUserChangeRepeatAlert(final Context context) {
        // Defaults to false when nothing is stored.
        return gConfigProxy.getValue(context, KEY_USER_CHANGE_ALERT_REPEAT, false);
    }

    public static boolean setUserChangeRepeatAlert(final Context context, boolean shouldRepeatAlert) {
        return gConfigProxy.setValue(context, KEY_USER_CHANGE_ALERT_REPEAT, shouldRepeatAlert);
    }

    /**
     * 获取密码锁的hash值
     */
    public static String getLockPasswordHashed(final Context context) {
        // Returns an empty string rather than null when nothing is stored, so callers test for
        // emptiness, unlike getSafetyEmail, which returns null.
        return gConfigProxy.getValue(context, KEY_LOCK_PASSWORD_HASH, "");
    }

    /**
     * 保存密码数据的hash值
     */
    public static boolean setLockPasswordHashed(final Context context, final String lockPassword) {
        return gConfigProxy.setValue(context, KEY_LOCK_PASSWORD_HASH, lockPassword);
    }

    /**
     * 获取安全邮箱号
     */
    public static String getSafetyEmail(final Context context) {
        // Returns null when unset, unlike the lock getters, which fall back to an empty string.
        return gConfigProxy.getValue(context, KEY_SAFETY_EMAIL, null);
    }

    /**
     * 保存安全邮箱号
     */
    public static boolean setSafetyEmail(final Context context, final String safetyEmail) {
        return gConfigProxy.setValue(context, KEY_SAFETY_EMAIL, safetyEmail);
    }

    /**
     * lockout attempt的截止时间
     */
    public static long getLockoutAttemptDeadline(final Context context) {
        // Returns 0 when no deadline has been stored.
        return gConfigProxy.getValue(context, KEY_LOCKOUT_ATTEMPT_DEADLINE, 0);
    }

    public static boolean setLockoutAttemptDeadline(final Context context, long lockoutAttemptDeadline) {
        return gConfigProxy.setValue(context, KEY_LOCKOUT_ATTEMPT_DEADLINE, lockoutAttemptDeadline);
    }

    /**
     * 获取保存的手势密码
     */
    public static String getLockPattern(final Context context) {
        // Empty string when nothing is stored, so an empty result means no pattern has been saved.
        return gConfigProxy.getValue(context, KEY_LOCK_PATTERN, "");
    }

    /**
     * 保存手势密码
     */
    public static boolean setLockPattern(final Context context, final String pattern) {
        return gConfigProxy.setValue(context, KEY_LOCK_PATTERN, pattern);
    }

    /**
     * 保存PIN密码
     */
    public static boolean setLockPin(final Context context, final String pin) {
        return gConfigProxy.setValue(context, KEY_LOCK_PIN, pin);
    }

    /**
     * 获取保存的PIN密码
     */
    public static String getLockPin(final Context context) {
        // Empty string when nothing is stored, matching getLockPattern.
        return gConfigProxy.getValue(context, KEY_LOCK_PIN, "");
    }

    /**
     * 获取保存的安全问题
     */
    public static String getSecurityQuestionInfo(final Context context) {
        // Null when unset, so callers must check for null before parsing or showing it.
        return gConfigProxy.getValue(context, KEY_SECURITY_QUESTION_INFO, null);
    }

    /**
     * 保存安全问题
     */
    public static boolean setSecurityQuestionInfo(final Context context, final String securityQuestionInfo) {
        return gConfigProxy.setValue(context, KEY_SECURITY_QUESTION_INFO, securityQuestionInfo);
    }

    /**
     * Adds one to the stored failure count and then stamps the current time. Example: a stored
     * count of 2 becomes 3; with nothing stored, 0 becomes 1.
     */
    public static void unlockFailed(final Context context) {
        // Update Unlock Fail Count
        int unlockFailCount = gConfigProxy.getValue(context, KEY_UNLOCK_FAIL_COUNT, 0);
        // If the count cannot be saved, the time is left alone, so a timestamp is only written
        // after its count has been written.
        if (!gConfigProxy.setValue(context, KEY_UNLOCK_FAIL_COUNT, unlockFailCount + 1)) {
            return;
        }

        // Update Last Unlock Fail Date
        gConfigProxy.setValue(context, KEY_LAST_UNLOCK_FAIL_DATE, new Date().getTime());
    }

    /**
     * Clears the failure record, count first, so getUnlockFailCount falls back to 0 and
     * getLastUnlockFailTime to null.
     */
    public static void unlockSuccess(final Context context) {
        // Remove Last Unlock Fail Count
        if (!gConfigProxy.remove(context, KEY_UNLOCK_FAIL_COUNT)) {
            return;
        }

        // Remove Last Unlock Fail Date
        gConfigProxy.remove(context, KEY_LAST_UNLOCK_FAIL_DATE);
    }

    /**
     * Returns null rather than a Date at the epoch when no failure is recorded, because the
     * existence check runs before the read.
     */
    public static Date getLastUnlockFailTime(final Context context) {
        if (gConfigProxy.doesKeyExist(context, KEY_LAST_UNLOCK_FAIL_DATE)) {
            // The 0L default is only a fallback here; the key was just found to exist, so the
            // stored millisecond value is returned.
            long lastUnlockFailTime = gConfigProxy.getValue(context, KEY_LAST_UNLOCK_FAIL_DATE, 0L);
            return new Date(lastUnlockFailTime);
        } else {
            return null;
        }
    }

    public static int getUnlockFailCount(final Context context) {
        // Returns 0 when no failures are recorded, including right after unlockSuccess has removed
        // the key.
        return gConfigProxy.getValue(context, KEY_UNLOCK_FAIL_COUNT, 0);
    }

    /**
     * 获取隐藏私密箱的标签
     *
     * @param context 上下文
     * @return 是否隐藏私密箱的标签
     */
    public static boolean getHidePrivateBox(Context context) {
        // Reads the key stored as is_private_box and defaults to false, so the box is shown until
        // true is stored.
        return gConfigProxy.getValue(context, KEY_IS_HIDE_PRIVATE_BOX, false);
    }

    /**
     * 设置隐藏私密箱的标签
     */
    public static boolean setHidePrivateBox(Context context, boolean b) {
        return gConfigProxy.setValue(context, KEY_IS_HIDE_PRIVATE_BOX, b);
    }

    /**
     * 主题更换总开关
     */
    public static boolean isUsedChangeStyleTheme(final Context context) {
        // Defaults to false, so the theme switch stays off until a setter stores true.
        return gConfigProxy.getValue(context, KEY_USE_CHANGE_STYLE_THEME, false);
    }

    /**
     * 设置是否允许切换style
     *
     * @param value 总开关的值
     */
    public static boolean setUsedChangeStyleTheme(Context context, boolean value) {
        return gConfigProxy.setValue(context, KEY_USE_CHANGE_STYLE_THEME, value);
    }

    public static boolean isCollectLogEnabled(Context context) {
        return false;
    }
}
