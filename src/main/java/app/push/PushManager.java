/*
 * Manages Firebase Cloud Messaging for the app: fetching the registration token, topic
 * subscriptions and reporting the token to analytics. init stores the static config and callback,
 * then asks Firebase for the token; until ready is true, subscribe and unsubscribe requests are
 * queued in the pending sets. sendTokenEvent also writes the token, send time, license kind and
 * version code to the push profile preferences. tokenIsSent reads those values back to decide
 * whether a new report is due. Topics being unsubscribed are kept in UnsubscribeTopicStore until
 * Firebase confirms the request.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import analytics.Analytics;
import app.core.PrefStore;
import app.core.ThinkLog;
import app.service.AppUtils;
import app.service.LocaleUtils;
import app.service.StringUtils2;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class PushManager {
    public static final ThinkLog logger = new ThinkLog("PushManager");

    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully built instance.
     */
    public static volatile PushManager instance;
    public final Context context;
    /**
     * Static, so config and callback are shared across the process rather than per instance;
     * getLanguageTopic reads config without a null check, so init must run first.
     */
    public static PushConfig config;
    public static PushCallback callback;
    /**
     * While false, topic requests are parked in the pending sets instead of going to Firebase.
     */
    public volatile boolean ready = false;
    public final Set<String> pendingSubscribeTopics = new HashSet<>();
    public final Set<String> pendingUnsubscribeTopics = new HashSet<>();

    public PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the app's config and handler, then fetches the token; its listener sets up the topics
     * and marks the manager ready.
     */
    public void init(PushConfig pushConfig, PushCallback pushCallback) {
        logger.logDebugMessage("==> init");
        config = pushConfig;
        callback = pushCallback;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PushUserUpdateListener(this)).addOnFailureListener(TokenFailureListener.INSTANCE);
    }

    public static boolean isConfigured() {
        return config != null;
    }

    public final void subscribeToTopic2(String topic) {
        logger.logDebugMessage("Start subscribe topic: " + topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new TopicSubscribeListener(topic));
    }

    public final void unsubscribeFromTopic2(String topic) {
        StringBuilder message = new StringBuilder();
        message.append("Start unsubscribeToTopic: ");
        message.append(topic);

        logger.logDebugMessage(message.toString());
        // Remember the topic until the unsubscribe request succeeds
        List<String> topics = UnsubscribeTopicStore.getUnsubscribedTopics(context);
        // The contains check keeps the stored list free of duplicates when the same topic is
        // unsubscribed more than once.
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
        // Saved before the request starts, so the topic stays recorded even if the app stops
        // before the result arrives.
        UnsubscribeTopicStore.saveUnsubscribedTopics(context, topics);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(new TopicUnsubscribeListener(this, topic));
    }

    public final String getLanguageTopic() {
        // Example: country US with the supported language en gives the topic en_us; a language not
        // in the config list gives misc.
        String countryCode = AppUtils.getCountryCode(context).toLowerCase();
        String language = Locale.getDefault().getLanguage().trim().toLowerCase();
        Objects.requireNonNull(getInstance(context));
        // config must have been set by init; a null config throws NullPointerException here.
        boolean isLanguageSupported = config.getPushLanguages().contains(language);
        String defaultTopic = "misc";
        if (isLanguageSupported) {
            defaultTopic = language + "_" + countryCode;
        } else {
            // Setting language to misc also skips the zh branch below, so the hashed topic is used
            // only when a zh language is in the supported list.
            language = "misc";
        }
        if (language.startsWith("zh")) {
            try {
                // The hash is built from LocaleUtils' locale in its original case, not from the
                // lowercased values above.
                return StringUtils2.sha1(LocaleUtils.getLocale().getLanguage() + "_" + LocaleUtils.getLocale().getCountry());
            } catch (java.security.NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
                // Every Java platform has SHA-1 and ISO-8859-1, so this is not reached.
                throw new IllegalStateException(e);
            }
        }
        return defaultTopic;
    }

    public final void sendTokenEvent(String token, String topic) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        final HashMap<String, Object> checkSumMap = new HashMap<>();
        final int MD5_STRING_LIMIT = 90;
        int length = token.length();
        // Ceiling division: a 163-character token gives one full chunk plus a remainder of 73, so
        // count is 2, sent as data_0 (chars 0-89) and data_1 (chars 90-162).
        int count = (length / MD5_STRING_LIMIT) + (length % MD5_STRING_LIMIT != 0 ? 1 : 0);
        for (int i = 0; i < count; i++) {
            String partMd5String = token.substring(i * MD5_STRING_LIMIT, Math.min((i + 1) * MD5_STRING_LIMIT, length));
            checkSumMap.put("data_" + i, partMd5String);
        }
        // A missing config is reported as the free license.
        final boolean isPro = config != null && config.isProLicense();
        checkSumMap.put("is_pro", isPro ? "true" : "false");
        Analytics.getInstance().sendEvent(topic, checkSumMap);
        // These four values are what tokenIsSent compares on its next call; each is written
        // through its own editor, and a null editor skips only that value.
        PrefStore studioProfileStore = UnsubscribeTopicStore.PUSH_PROFILE;
        SharedPreferences.Editor editor = studioProfileStore.openEditor(context);
        if (editor != null) {
            editor.putString("firebase_token", token);
            editor.apply();
        }
        long currentTimeMillis = System.currentTimeMillis();
        editor = studioProfileStore.openEditor(context);
        if (editor != null) {
            editor.putLong("send_update_token_timestamp", currentTimeMillis);
            editor.apply();
        }
        String licenseInfo = isPro ? "license_pro" : "license_free";
        editor = studioProfileStore.openEditor(context);
        if (editor != null) {
            editor.putString("dc_license", licenseInfo);
            editor.apply();
        }
        // If the version lookup returns null, the stored dc_version keeps its previous value.
        AppUtils.VersionInfo CurrentVInfo = AppUtils.getPackageVersion(context, context.getPackageName());
        if (CurrentVInfo != null) {
            int versionCode = CurrentVInfo.versionCode;
            editor = studioProfileStore.openEditor(context);
            if (editor != null) {
                editor.putInt("dc_version", versionCode);
                editor.apply();
            }
        }
    }

    public void tokenIsSent(String token) {
        // Stays false unless one of the checks below finds a reason to report the token again.
        boolean shouldSendToken = false;
        String latestTokenString = "";
        PrefStore store = UnsubscribeTopicStore.PUSH_PROFILE;
        SharedPreferences preferences = context.getSharedPreferences(store.fileName, Context.MODE_PRIVATE);
        // A missing preferences object counts as never sent, so the first call reports with
        // th_push_token_new and then sets the flag.
        boolean neverTokenSent = preferences == null || !preferences.getBoolean("send_token_state_for_new_user", false);
        if (neverTokenSent) {
            sendTokenEvent(token, "th_push_token_new");
            SharedPreferences.Editor editor = store.openEditor(context);
            if (editor != null) {
                editor.putBoolean("send_token_state_for_new_user", true);
                editor.apply();
            }
        } else {
            boolean isPro = config != null && config.isProLicense();
            String productInfo = isPro ? "license_pro" : "license_free";
            preferences = context.getSharedPreferences(store.fileName, Context.MODE_PRIVATE);

            // A license change, e.g. from free to pro, forces an update report without waiting for
            // the one-day limit.
            boolean isLicenseChanged = !productInfo.equals(preferences == null ? "" : preferences.getString("dc_license", ""));
            if (isLicenseChanged) {
                shouldSendToken = true;
            } else {
                preferences = context.getSharedPreferences(store.fileName, Context.MODE_PRIVATE);
                long lastSentTime = preferences != null ? preferences.getLong("send_update_token_timestamp", 0) : 0;
                // The token and version checks run only when at least one day has passed since the
                // last report; a changed token reported 5 hours ago sends nothing.
                boolean expired = (System.currentTimeMillis() - lastSentTime) >= TimeUnit.DAYS.toMillis(1);
                if (expired) {
                    preferences = context.getSharedPreferences(store.fileName, Context.MODE_PRIVATE);
                    if (preferences != null) {
                        latestTokenString = preferences.getString("firebase_token", "");
                    }
                    // An empty stored token gives no token-based reason, so the version check
                    // below decides.
                    if (!TextUtils.isEmpty(latestTokenString)) {
                        boolean isLatest = token.equals(latestTokenString);
                        shouldSendToken = !isLatest;
                    }
                    if (!shouldSendToken) {
                        AppUtils.VersionInfo currentVInfo = AppUtils.getPackageVersion(context, context.getPackageName());
                        int currentVersionCode = currentVInfo != null ? currentVInfo.versionCode : 0;
                        preferences = context.getSharedPreferences(store.fileName, Context.MODE_PRIVATE);
                        int prevVersionCode = preferences == null ? 0 : preferences.getInt("dc_version", 0);
                        // Example: stored version 11 and current version 12 send an update; a
                        // failed lookup gives 0, which never triggers one.
                        shouldSendToken = currentVersionCode > 0 && prevVersionCode != currentVersionCode;
                    }
                }
            }
        }
        if (shouldSendToken) {
            sendTokenEvent(token, "th_push_token_update");
        }
    }


    /**
     * Before ready the topic only goes into pendingSubscribeTopics, and the set drops duplicates.
     */
    public void subscribeToTopic(String topic) {
        if (ready) subscribeToTopic2(topic);
        else pendingSubscribeTopics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        // Before ready even the store write in unsubscribeFromTopic2 is deferred; only the pending
        // set records the topic.
        if (ready) unsubscribeFromTopic2(topic);
        else pendingUnsubscribeTopics.add(topic);
    }
}
