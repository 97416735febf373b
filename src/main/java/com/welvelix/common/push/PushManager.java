/*
 * Sets up Firebase Cloud Messaging for the app and keeps the device's topic subscriptions in step
 * with its license, language, region, locale, timezone and manufacturer. init requests the device
 * token. Its completion listener reports the token through tracking events and to the push server,
 * then rebuilds the topic subscriptions. Subscribe and unsubscribe requests made before that
 * listener runs are held in two in-memory sets and replayed once the ready flag is set. The last
 * token, send time, license type, app version and last-subscribed topics are stored through
 * PushConfigHost, so later runs can drop stale topics and decide whether to send the token again.
 */
package com.welvelix.common.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welvelix.common.ThLog;
import com.welvelix.common.push.data.remote.PushRequestController;
import com.welvelix.common.push.util.PushUtils;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.common.util.CustomLocaleUtils;
import com.welvelix.common.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PushManager {

    private static final ThLog gDebug = ThLog.createCommonLogger("PushManager");
    /**
     * Lazily created singleton. The field is volatile so that the double-checked locking in
     * getInstance never hands another thread a partly built instance.
     */
    private static volatile PushManager sInstance = null;
    /**
     * Only the application context is kept, so the long-lived singleton does not hold on to
     * whatever Activity or Service called getInstance first.
     */
    private final Context mAppContext;

    /**
     * 通用的几个 topic，注意PUSH_TOPIC_FREE和PUSH_TOPIC_PRO只能有一个生效，有订阅PUSH_TOPIC_PRO的，就要退订PUSH_TOPIC_FREE，反之亦然
     */
    private static final String PUSH_TOPIC_ALL_USERS = "all_users"; //给所有用户推送
    /**
     * The free and pro constants also serve as the stored license-type value that
     * checkIfNeedSendPushTokenUpdate compares and sendToken writes.
     */
    private static final String PUSH_TOPIC_FREE = "license_free"; //给免费用户订阅
    private static final String PUSH_TOPIC_PRO = "license_pro"; //给付费用户订阅
    private static final String PUSH_TOPIC_TEST = "test"; //测试group用户订阅的topic
    /**
     * Static, so isInitialized can check it without an instance. It stays null until init runs,
     * and the getters below return null until then.
     */
    private static PushInitCallback gInitCallback;
    private static IPushBroadcastHandler gPushHandler;
    /**
     * Set to true only inside the getToken completion listener. Until then, subscribeToTopic and
     * unsubscribeToTopic queue their topics instead of calling Firebase.
     */
    private volatile boolean mIsFirebaseMessagingReady = false;
    /**
     * Sets, so asking for the same topic twice before the ready flag is set queues it once. A
     * topic can sit in both sets, and the replay in init runs every queued subscribe before any
     * queued unsubscribe.
     */
    private final Set<String> mPendingSubscribeTopics = new HashSet<>();
    private final Set<String> mPendingUnsubscribeTopics = new HashSet<>();

    private PushManager(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * The context from the first call builds the instance, and the contexts passed on later calls
     * are ignored.
     */
    public static PushManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * True once init has stored a non-null callback. PushRouter uses this to refuse messages that
     * arrive before setup.
     */
    public static boolean isInitialized() {
        return (gInitCallback != null);
    }

    /**
     * 初始化Push，在application启动阶段，一定要尽早调用此方法
     * @param initCallback 初始化回调
     * @param pushHandler push信息处理外置接口
     */
    public void init(PushInitCallback initCallback, IPushBroadcastHandler pushHandler) {
        gDebug.d("==> init");
        gInitCallback = initCallback;
        gPushHandler = pushHandler;

        // The listener runs asynchronously. createPushNotificationChannel at the end of init
        // therefore runs before any of the token or topic work.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    gDebug.d("getToken complete, isSuccessful: " + task.isSuccessful());
                    if (task.isSuccessful()) {
                        String token = task.getResult();
                        if (!TextUtils.isEmpty(token)) {
                            // The tracking event is sent before the server registration thread
                            // starts, and both use the same token.
                            sendUserPushTokenByEventIfNeeded(token);
                            // The push server keeps this installation: registered once, then
                            // updated at most daily (network calls, so off the main thread).
                            new Thread(() -> {
                                PushRequestController controller = PushRequestController.getInstance(mAppContext);
                                // When the first element of the register result is false, the same
                                // token is sent as an update instead.
                                if (!controller.requestRegisterUser(token).first) {
                                    controller.requestUpdateUser(token);
                                }
                            }).start();
                        }
                    }
                    // Reached even when getToken failed, because a complete listener fires on
                    // failure too. The ready flag is still false here, so every subscribe and
                    // unsubscribe made by updatePushUserTopics is queued and then replayed by the
                    // drain loops just below.
                    updatePushUserTopics();
                    trackPushUserIfNeeded();
                    // The flag is set before the drain loops run, so any call made after this
                    // point goes straight to Firebase instead of into a set that is being cleared.
                    mIsFirebaseMessagingReady = true;
                    // Example: refreshLicenseSubscribeStatus(true) before the ready flag is set
                    // queues license_free for unsubscribe and license_pro for subscribe, and both
                    // are sent here.
                    if (!mPendingSubscribeTopics.isEmpty()) {
                        for (String pendingSubscribeTopic : mPendingSubscribeTopics) {
                            doSubscribeToTopic(pendingSubscribeTopic);
                        }
                        mPendingSubscribeTopics.clear();
                    }
                    if (!mPendingUnsubscribeTopics.isEmpty()) {
                        for (String pendingUnsubscribeTopic : mPendingUnsubscribeTopics) {
                            doUnsubscribeToTopic(pendingUnsubscribeTopic);
                        }
                        mPendingUnsubscribeTopics.clear();
                    }
                })
                .addOnFailureListener(e -> gDebug.e("getToken: " + e.getMessage()));

        // The channel is created on every init. Re-creating a channel with the same id does not
        // add a second channel.
        createPushNotificationChannel(mAppContext);
    }

    private static void createPushNotificationChannel(Context context){
        // Notification channels exist only from Android 8.0 (API 26), so older devices skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(
                    "th_push_notification",
                    context.getString(R.string.channel_name_push),
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void subscribeToTopic(String topic) {
        if (mIsFirebaseMessagingReady) {
            doSubscribeToTopic(topic);
        } else {
            mPendingSubscribeTopics.add(topic);
        }
    }

    public void unsubscribeToTopic(String topic) {
        if (mIsFirebaseMessagingReady) {
            doUnsubscribeToTopic(topic);
        } else {
            mPendingUnsubscribeTopics.add(topic);
        }
    }

    private void doSubscribeToTopic(String topic) {
        gDebug.d("Start subscribe topic: " + topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        gDebug.d("SubscribeToTopic " + topic + " succeeded");
                    } else {
                        gDebug.e("SubscribeToTopic " + topic + " failed");
                    }
                });
    }

    private void doUnsubscribeToTopic(String topic) {
        gDebug.d("Start unsubscribeToTopic: " + topic);
        // The topic is added to the persisted retry list before the request and removed only when
        // it succeeds. An unsubscribe that fails, or whose result never arrives, is therefore
        // retried by unsubscribeFailedTopics on the next updatePushUserTopics.
        PushConfigHost.addTopicIntoToBeUnsubscribeTopicList(mAppContext, topic);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        gDebug.d("Unsubscribe the topic " + topic + " succeeded");
                        PushConfigHost.removeTopicFromToBeUnsubscribeTopicList(mAppContext, topic);
                    } else {
                        gDebug.e("Unsubscribe the topic " + topic + " failed");
                    }
                });
    }

    private void subscribeAllUsersTopic() {
        subscribeToTopic(PUSH_TOPIC_ALL_USERS);
    }

    /**
     * Keeps exactly one of the two license topics. The opposite topic is dropped before the
     * matching one is added.
     */
    public void refreshLicenseSubscribeStatus(boolean isProLicense) {
        gDebug.d("==> refreshLicenseSubscribeStatus, isPro:" + isProLicense);

        if (isProLicense) {
            unsubscribeToTopic(PUSH_TOPIC_FREE);
            subscribeToTopic(PUSH_TOPIC_PRO);
        } else {
            unsubscribeToTopic(PUSH_TOPIC_PRO);
            subscribeToTopic(PUSH_TOPIC_FREE);
        }
    }

    public void refreshTestSubscribeStatus(boolean isNeedSetPushTestTopic) {
        gDebug.d("==> refreshTestSubscribeStatus, isTesting:" + isNeedSetPushTestTopic);
        if (isNeedSetPushTestTopic) {
            subscribeToTopic(PUSH_TOPIC_TEST);
        } else {
            unsubscribeToTopic(PUSH_TOPIC_TEST);
        }
    }

    public PushInitCallback getPushInitCallback() {
        return gInitCallback;
    }

    public IPushBroadcastHandler getPushBroadcastHandler() {
        return gPushHandler;
    }

    /**
     * Skips empty entries. It goes straight to doUnsubscribeToTopic, bypassing the queue that
     * waits for the ready flag.
     */
    private void unsubscribeCommonTopics(List<String> topicList) {
        for (String topic : topicList) {
            if (!TextUtils.isEmpty(topic)) {
                this.doUnsubscribeToTopic(topic);
            }
        }
    }

    /**
     * The first send for a user is reported as the new-token event, and then a persisted flag is
     * set. After that, the update event is sent only when checkIfNeedSendPushTokenUpdate returns
     * true.
     */
    public void sendUserPushTokenByEventIfNeeded(String pushToken) {
        if (!PushConfigHost.hasSendPushTokenForNewUser(mAppContext)) {
            sendToken(pushToken, "th_push_token_new");
            PushConfigHost.setHasSendPushTokenForNewUser(mAppContext, true);
        } else if (checkIfNeedSendPushTokenUpdate(pushToken)){
            sendToken(pushToken, "th_push_token_update");
        }
    }

    /**
     * Sends a single profile event. The persisted flag is set only after sendEvent returns, so
     * later calls exit at the check above.
     */
    private void trackPushUserIfNeeded() {
        if (PushConfigHost.hasTrackedPushUserInfo(mAppContext)) {
            return;
        }

        EasyTracker.EventParamBuilder builder = new EasyTracker.EventParamBuilder();
        String manufacture = Build.MANUFACTURER;
        if (manufacture != null) {
            manufacture = manufacture.toLowerCase();
        } else {
            gDebug.d("Fail to get manufacture");
            manufacture = "None";
        }
        builder.add("manufacture", manufacture);

        String language = PushUtils.getPushDefinedLanguage(mAppContext);

        // Region, language and locale id are computed the same way as for the topics in
        // refreshLanguageRegionLocaleTopics, so the event matches the subscribed topics.
        String originRegion = AndroidUtils.getRegion(mAppContext).toLowerCase(); //获取region以及originRegion
        String region = PushUtils.getPushDefinedLocale(mAppContext, originRegion);

        String localeId = getPushDefiendUserLocaleId();
        String timezone = PushUtils.getTimezoneByOffset();

        builder.add("lang", language);
        builder.add("region", region);
        builder.add("locale_id", localeId);
        builder.add("timezone", timezone);

        // With no callback the user is reported as free. The same fallback appears in sendToken
        // and checkIfNeedSendPushTokenUpdate.
        boolean isFullLicense = gInitCallback != null && gInitCallback.isProLicense();
        builder.add("license", isFullLicense ? "pro" : "free");

        EasyTracker.getInstance().sendEvent("track_push_user", builder.build());

        PushConfigHost.setHasTrackedPushUserInfo(mAppContext, true);
    }

    /**
     * A license change forces a resend whatever the time. Otherwise nothing is sent within a day
     * of the last send. After that, a resend happens only if the token differs from the stored one
     * or the app version code changed. Example: license unchanged, last send 25 hours ago, token
     * unchanged, version 12 against a stored 11: the result is true.
     */
    private boolean checkIfNeedSendPushTokenUpdate(String newToken) {
        String lastUserLicenseType = PushConfigHost.getLastUserLicenseType(mAppContext);
        String currentLicenseType = gInitCallback != null && gInitCallback.isProLicense() ? PUSH_TOPIC_PRO : PUSH_TOPIC_FREE;
        if (!currentLicenseType.equals(lastUserLicenseType)) {
            return true;
        }

        long lastUpdateTokenTime = PushConfigHost.getUpdateTokenTimestamp(mAppContext);
        // 一天更新一次token
        if (System.currentTimeMillis() - lastUpdateTokenTime < TimeUnit.DAYS.toMillis(1)) {
            return false;
        } else {

            String lastUserPushToken = PushConfigHost.getLastPushToken(mAppContext);
            // When no token has been stored, the token comparison is skipped and the version check
            // alone decides.
            if (!TextUtils.isEmpty(lastUserPushToken)) {
                if (!newToken.equals(lastUserPushToken)) {
                    return true;
                }
            }

            int currentVersionCode = 0;
            AndroidUtils.VersionInfo versionInfo = AndroidUtils.getVersionInfo(mAppContext, mAppContext.getPackageName());
            if (versionInfo != null) {
                currentVersionCode = versionInfo.versionCode;
            }

            int lastUserVersionCode = PushConfigHost.getLastAppVersion(mAppContext);
            // A version code of 0 means the version info could not be read, so the version check
            // is skipped rather than treated as a change.
            if (currentVersionCode > 0 && lastUserVersionCode != currentVersionCode) {
                return true;
            }
        }

        return false;
    }

    private void sendToken(String newToken, String eventName) {
        if (TextUtils.isEmpty(newToken)) {
            return;
        }
        // Split the token into chunks of 90 characters, one event param per chunk
        EasyTracker.EventParamBuilder builder = new EasyTracker.EventParamBuilder();
        int tokenLength = newToken.length();
        int keyLength = 90;
        // Ceiling division. Example: a 163-character token gives 163 / 90 = 1 with remainder 73,
        // so 2 chunks: data_0 holds characters 0 to 89 and data_1 holds 90 to 162. Math.min below
        // trims the last chunk to the token's end.
        int keySize = (tokenLength / keyLength) + (tokenLength % keyLength == 0 ? 0 : 1);
        for (int i = 0; i < keySize; ++i) {
            String key = "data_" + i;
            String value = newToken.substring(i * keyLength, Math.min((i + 1) * keyLength, tokenLength));
            builder.add(key, value);
        }

        //record license
        boolean isFullLicense = gInitCallback != null && gInitCallback.isProLicense();
        builder.add("is_pro", isFullLicense ? "true" : "false");

        EasyTracker.getInstance().sendEvent(eventName, builder.build());

        // These four stored values are exactly what checkIfNeedSendPushTokenUpdate reads on the
        // next call. They are written only after an event is sent, since an empty token returns
        // above.
        PushConfigHost.setLastPushToken(mAppContext, newToken);
        PushConfigHost.setUpdateTokenTimestamp(mAppContext, System.currentTimeMillis());

        String newLicenseType = isFullLicense ? PUSH_TOPIC_PRO : PUSH_TOPIC_FREE;
        PushConfigHost.setLastUserLicenseType(mAppContext, newLicenseType);

        AndroidUtils.VersionInfo versionInfo = AndroidUtils.getVersionInfo(mAppContext, mAppContext.getPackageName());
        if (versionInfo != null) {
            int versionCode = versionInfo.versionCode;
            PushConfigHost.setLastAppVersion(mAppContext, versionCode);
        }
    }

    /**
     * Calls Firebase directly for each topic, with no check of the ready flag and no queueing.
     */
    private void subscribeCommonTopics(List<String> topicList) {
        for (String topic : topicList) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            gDebug.d("SubscribeToTopic " + topic + " succeeded");
                        } else {
                            gDebug.e("SubscribeToTopic " + topic + " failed");
                        }
                    });
        }
    }

    /**
     * The steps run in a fixed order. First, topics whose earlier unsubscribe failed are retried.
     * Then the all-users, license, language/region/locale, timezone and manufacturer topics are
     * refreshed. The method is public, so it can be run again after setup.
     */
    public void updatePushUserTopics() {
        gDebug.d("==> updatePushUserProperties");
        unsubscribeFailedTopics();
        subscribeAllUsersTopic();

        boolean isProLicense = gInitCallback != null && gInitCallback.isProLicense();
        refreshLicenseSubscribeStatus(isProLicense);
        refreshLanguageRegionLocaleTopics();
        refreshTimezoneTopics();
        refreshManufactureTopic();
    }

    private void unsubscribeFailedTopics() {
        List<String> toBeUnsubscribeTopicList = PushConfigHost.getToBeUnsubscribeTopicList(mAppContext);
        if (toBeUnsubscribeTopicList.size() > 0) {
            gDebug.d("Unsubscribe last failed topic, size: " + toBeUnsubscribeTopicList.size());
            for (String toBeUnsubscribeTopic : toBeUnsubscribeTopicList) {
                if (TextUtils.isEmpty(toBeUnsubscribeTopic)) {
                    continue;
                }
                unsubscribeToTopic(toBeUnsubscribeTopic);
            }
            PushConfigHost.removeTopicFromToBeUnsubscribeTopicList(mAppContext, "");
        }
    }

    /**
     * Follows the same pattern as the region, language and locale topics: the stored old topic is
     * dropped only when it differs from the new one, and the new topic is always subscribed and
     * stored.
     */
    private void refreshTimezoneTopics() {
        gDebug.d("==> refreshTimezoneTopics");
        String timezoneTopic = PushUtils.getTimezoneByOffset();
        String lastSubscribeTimezone = PushConfigHost.getLastSubscribeTimezone(mAppContext);
        gDebug.d("timezoneTopic: " + timezoneTopic + ", oldTimezoneTopic: " + lastSubscribeTimezone);

        if (!TextUtils.isEmpty(lastSubscribeTimezone) && !timezoneTopic.equals(lastSubscribeTimezone)) {
            unsubscribeToTopic(lastSubscribeTimezone);
        }
        subscribeToTopic(timezoneTopic);
        PushConfigHost.setLastSubscribeTimezone(mAppContext, timezoneTopic);
    }

    private void refreshManufactureTopic() {
        String manufacture = Build.MANUFACTURER;
        if (manufacture != null) {
            // Lowercased, so the same manufacturer always maps to one topic name.
            String manufactureTopic = "manufacture_" + manufacture.toLowerCase();
            gDebug.d("Subscribe to manufacture topic: " + manufactureTopic);
            subscribeToTopic(manufactureTopic);
        } else {
            gDebug.d("Fail to get manufacture");
        }
    }

    /**
     * Example: language fr listed in getPushLanguages with region ca gives fr_ca. A language that
     * is not listed gives misc. A listed language starting with zh uses CustomLocaleUtils'
     * language and country instead of the system region.
     */
    private String getPushDefiendUserLocaleId() {
        String originRegion = AndroidUtils.getRegion(mAppContext).toLowerCase(); //获取region以及originRegion
        String lan = Locale.getDefault().getLanguage().trim().toLowerCase();
        boolean isContainPushLanguage = PushManager.getInstance(mAppContext).getPushInitCallback().getPushLanguages().contains(lan);
        if (!isContainPushLanguage) {
            lan = "misc";
        }
        String localeId = lan + "_" + originRegion;
        // Reached only when the zh language is in the push language list, because an unlisted
        // language has already been replaced by misc.
        if (lan.startsWith("zh")) {
            localeId = CustomLocaleUtils.getLocale().getLanguage() + "_" + CustomLocaleUtils.getLocale().getCountry();
            localeId = StringUtils.nonNullString(localeId);
        } else if (!isContainPushLanguage) {
            localeId = "misc";
        }
        return localeId;
    }

    /**
     * Handles three topic families the same way: build the topic, read the last stored one, drop
     * it if it differs, subscribe to the new one and store it. Example: stored region_us and
     * current region_gb means region_us is unsubscribed and region_gb is subscribed.
     */
    private void refreshLanguageRegionLocaleTopics() {
        String originRegion = AndroidUtils.getRegion(mAppContext).toLowerCase(); //获取region以及originRegion
        String region = PushUtils.getPushDefinedLocale(mAppContext, originRegion);
        String lan = PushUtils.getPushDefinedLanguage(mAppContext);
        String localeId = getPushDefiendUserLocaleId();

        gDebug.d("refreshLanguageRegionLocaleTopics. originRegion: " + originRegion + ", region: " + region + ", lan: " + lan + ", localeId: " + localeId);

        // The region_, lang_ and locale_id_ prefixes keep the three families apart both in
        // Firebase and in what PushConfigHost stores.
        String regionTopic = "region_" + region;
        String oldRegionTopic = PushConfigHost.getLastSubscribeRegion(mAppContext);
        gDebug.d("regionTopic: " + regionTopic + ", oldRegionTopic: " + oldRegionTopic);

        // region相同就不用unsubscribe了
        if (!TextUtils.isEmpty(oldRegionTopic) && !regionTopic.equals(oldRegionTopic)) {
            unsubscribeToTopic(oldRegionTopic);
        }
        subscribeToTopic(regionTopic);
        PushConfigHost.setLastSubscribeRegion(mAppContext, regionTopic);

        String languageTopic = "lang_" + lan;
        String oldLanguageTopice = PushConfigHost.getLastSubscribeLanguage(mAppContext);
        gDebug.d("languageTopic: " + languageTopic + ", oldLanguageTopic: " + oldLanguageTopice);
        if (!TextUtils.isEmpty(oldLanguageTopice) && !languageTopic.equals(oldLanguageTopice)) {
            unsubscribeToTopic(oldLanguageTopice);
        }
        subscribeToTopic(languageTopic);
        PushConfigHost.setLastSubscribeLanguage(mAppContext, languageTopic);

        String localeTopic = "locale_id_" + localeId;
        String oldLocaleTopic = PushConfigHost.getLastSubscribeLocale(mAppContext);
        gDebug.d("localeTopic: " + localeTopic + ", oldLocaleTopic: " + oldLocaleTopic);
        if (!TextUtils.isEmpty(oldLocaleTopic) && !localeTopic.equals(oldLocaleTopic)) {
            unsubscribeToTopic(oldLocaleTopic);
        }
        subscribeToTopic(localeTopic);
        PushConfigHost.setLastSubscribeLocale(mAppContext, localeTopic);
    }
}
