/*
 * Runs after the push token request finishes and brings the device's topic subscriptions in line
 * with its current state. It hands a non-empty token to the manager, retries topics saved as
 * failed unsubscribes, joins the all-users and license topics, swaps region, language, locale and
 * timezone topics when they change, joins a manufacturer topic, and sends a one-time analytics
 * event. The last topic names are kept in the push_profile preferences. The manager's ready flag
 * and pending topic lists are shared with it, and the queued changes are applied once ready is set
 * at the end.
 */
package app.push;

import static app.push.PushManager.config;
import static app.push.PushManager.logger;
import static app.push.UnsubscribeTopicStore.PUSH_PROFILE;
import static app.push.UnsubscribeTopicStore.getUnsubscribedTopics;
import static app.push.UnsubscribeTopicStore.saveUnsubscribedTopics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.Analytics;
import app.push.util.PushLocaleUtils;
import app.service.AppUtils;

public final class PushUserUpdateListener implements OnCompleteListener {

    /**
     * Supplies the context, the ready flag and the pending subscribe and unsubscribe lists; this
     * listener sets ready to true.
     */
    public final PushManager manager;

    public PushUserUpdateListener(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(Task task) {
        // Every step below runs whether or not the token task succeeded; only the token hand-off
        // depends on success.
        logger.logDebugMessage("getToken complete, isSuccessful: " + task.isSuccessful());
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            // An empty or null token is not passed on.
            if (!TextUtils.isEmpty(token)) {
                manager.tokenIsSent(token);
            }
        }

        logger.logDebugMessage("==> updatePushUserProperties");
        // retry the topics whose unsubscribe failed last time
        List<String> devices = getUnsubscribedTopics(manager.context);
        if (devices.size() > 0) {
            logger.logDebugMessage("Unsubscribe last failed topic, size: " + devices.size());
            for (String d : devices) {
                if (!TextUtils.isEmpty(d)) {
                    manager.unsubscribeFromTopic(d);
                }
            }

            // The list is read again after the calls. If it holds an empty string, only the first
            // such entry is removed and the list is saved; otherwise nothing is written back.
            List<String> fds = getUnsubscribedTopics(manager.context);
            if (fds.remove("")) {
                saveUnsubscribedTopics(manager.context, fds);
            }
        }

        // subscribe to topic for all users
        if (manager.ready) {
            // While the manager is not ready, the topic is queued and then subscribed at the end
            // of this method, after ready is set.
            manager.subscribeToTopic2("all_users");
        } else {
            manager.pendingSubscribeTopics.add("all_users");
        }

        // subscribe or unsubscribe to the license topics
        boolean isProLicense = config != null && config.isProLicense();
        logger.logDebugMessage("==> refreshLicenseSubscribeStatus, isPro:" + isProLicense);
        // A pro license leaves license_free and joins license_pro, and a free license does the
        // reverse. A null config counts as free.
        if (isProLicense) {
            if (manager.ready) {
                manager.unsubscribeFromTopic2("license_free");
            } else {
                manager.pendingUnsubscribeTopics.add("license_free");
            }
            if (manager.ready) {
                manager.subscribeToTopic2("license_pro");
            } else {
                manager.pendingSubscribeTopics.add("license_pro");
            }
        } else {
            if (manager.ready) {
                manager.unsubscribeFromTopic2("license_pro");
            } else {
                manager.pendingUnsubscribeTopics.add("license_pro");
            }
            if (manager.ready) {
                manager.subscribeToTopic2("license_free");
            } else {
                manager.pendingSubscribeTopics.add("license_free");
            }
        }

        // subscribe/unsubscribe to region/language/locale topic based on current state
        String originRegion = AppUtils.getCountryCode(manager.context).toLowerCase();
        // The region is resolved from the lowercased device country code, so the topic uses
        // whatever PushLocaleUtils returns for it.
        String region = PushLocaleUtils.getRegionCode(manager.context, originRegion);

        String lan = PushLocaleUtils.getLanguageCode(manager.context);
        String localeId = manager.getLanguageTopic();
        logger.logDebugMessage("refreshLanguageRegionLocaleTopics. originRegion: " + originRegion + ", region: " + region + ", lan: " + lan + ", localeId: " + localeId);

        // Each of the region, language, locale and timezone topics follows the same swap. For
        // example, if dc_region holds "region_us" and the region is now "de", the device leaves
        // region_us, joins region_de and stores "region_de".
        String regionTopic = "region_" + region;
        SharedPreferences regionPrefs = manager.context.getSharedPreferences(PUSH_PROFILE.fileName, Context.MODE_PRIVATE);
        // Null prefs or a missing key give "", so on the first run nothing is unsubscribed and the
        // topic is only joined.
        String oldRegionTopic = regionPrefs == null ? "" : regionPrefs.getString("dc_region", "");
        logger.logDebugMessage("regionTopic: " + regionTopic + ", oldRegionTopic: " + oldRegionTopic);
        if (!TextUtils.isEmpty(oldRegionTopic) && !regionTopic.equals(oldRegionTopic)) {
            manager.unsubscribeFromTopic(oldRegionTopic);
        }
        // The current topic is joined on every completion, even when it matches the stored one.
        manager.subscribeToTopic(regionTopic);
        // The new name is stored so the next run can detect a change; without an editor the old
        // name stays.
        SharedPreferences.Editor regionEditor = PUSH_PROFILE.getEditor(manager.context);
        if (regionEditor != null) {
            regionEditor.putString("dc_region", regionTopic);
            regionEditor.apply();
        }

        String languageTopic = "lang_" + lan;
        SharedPreferences languagePrefs = manager.context.getSharedPreferences(PUSH_PROFILE.fileName, Context.MODE_PRIVATE);
        String oldLanguageTopic = languagePrefs == null ? "" : languagePrefs.getString("dc_language", "");
        logger.logDebugMessage("languageTopic: " + languageTopic + ", oldLanguageTopic: " + oldLanguageTopic);
        if (!TextUtils.isEmpty(oldLanguageTopic) && !languageTopic.equals(oldLanguageTopic)) {
            manager.unsubscribeFromTopic(oldLanguageTopic);
        }
        manager.subscribeToTopic(languageTopic);
        SharedPreferences.Editor languageEditor = PUSH_PROFILE.getEditor(manager.context);
        if (languageEditor != null) {
            languageEditor.putString("dc_language", languageTopic);
            languageEditor.apply();
        }

        // The locale topic wraps the manager's language topic id and is stored under dc_locale.
        String localeTopic = "locale_id_" + localeId;
        SharedPreferences localePrefs = manager.context.getSharedPreferences(PUSH_PROFILE.fileName, Context.MODE_PRIVATE);
        String oldLocaleTopic = localePrefs == null ? "" : localePrefs.getString("dc_locale", "");
        logger.logDebugMessage("localeTopic: " + localeTopic + ", oldLocaleTopic: " + oldLocaleTopic);
        if (!TextUtils.isEmpty(oldLocaleTopic) && !localeTopic.equals(oldLocaleTopic)) {
            manager.unsubscribeFromTopic(oldLocaleTopic);
        }
        manager.subscribeToTopic(localeTopic);
        SharedPreferences.Editor localeEditor = PUSH_PROFILE.getEditor(manager.context);
        if (localeEditor != null) {
            localeEditor.putString("dc_locale", localeTopic);
            localeEditor.apply();
        }

        logger.logDebugMessage("==> refreshTimezoneTopics");
        // subscribe/unsubscribe to timezone topic based on current state
        String timezoneTopic = PushLocaleUtils.getTimeZoneOffsetCode();
        SharedPreferences timezonePrefs = manager.context.getSharedPreferences(PUSH_PROFILE.fileName, Context.MODE_PRIVATE);
        String oldTimezoneTopic = timezonePrefs == null ? "" : timezonePrefs.getString("dc_timezone", "");
        logger.logDebugMessage("timezoneTopic: " + timezoneTopic + ", oldTimezoneTopic: " + oldTimezoneTopic);
        if (!TextUtils.isEmpty(oldTimezoneTopic) && !timezoneTopic.equals(oldTimezoneTopic)) {
            manager.unsubscribeFromTopic(oldTimezoneTopic);
        }
        manager.subscribeToTopic(timezoneTopic);
        SharedPreferences.Editor timezoneEditor = PUSH_PROFILE.getEditor(manager.context);
        if (timezoneEditor != null) {
            timezoneEditor.putString("dc_timezone", timezoneTopic);
            timezoneEditor.apply();
        }

        // manufacture topic
        String manufacture = Build.MANUFACTURER;
        // A null manufacturer is only logged, and no manufacturer topic is joined.
        if (manufacture != null) {
            String brand;
            if (TextUtils.isEmpty(manufacture)) {
                brand = null;
            } else {
                // The name is lowercased and then trimmed. For example, "TECNO MOBILE " becomes
                // "tecno mobile" and then "tecno", giving "manufacture_tecno".
                brand = manufacture.toLowerCase().trim();
                // names starting with one of these brands are reduced to the brand itself
                if (brand.startsWith("infinix")) {
                    brand = "infinix";
                } else if (brand.startsWith("tecno")) {
                    brand = "tecno";
                }
            }
            String manufactureTopic = "manufacture_" + brand;
            logger.logDebugMessage("Subscribe to manufacture topic: " + manufactureTopic);
            manager.subscribeToTopic(manufactureTopic);
        } else {
            logger.logDebugMessage("Fail to get manufacture");
        }

        // track user properties: manufacture, lang, region, locale_id, timezone and license(pro/free)
        SharedPreferences sp = manager.context.getSharedPreferences(PUSH_PROFILE.fileName, Context.MODE_PRIVATE);
        // The event is sent once, because the flag is set afterwards. If the prefs are null, the
        // event is sent on every call.
        if (sp == null || !sp.getBoolean("has_tracked_push_user_info", false)) {
            Map<String, Object> properties = new HashMap<>();
            String manufactureStr;
            if (manufacture != null) {
                manufactureStr = manufacture.toLowerCase();
            } else {
                logger.logDebugMessage("Fail to get manufacture");
                // The placeholder "None" takes the place of a null manufacturer. Unlike the topic
                // name, a non-null value is lowercased here but not trimmed.
                manufactureStr = "None";
            }
            properties.put("manufacture", manufactureStr);

            String lang = PushLocaleUtils.getLanguageCode(manager.context);

            String region2 = AppUtils.getCountryCode(manager.context).toLowerCase();
            // The region, language, locale and timezone are worked out again with the same calls
            // used for the topics above.
            String region3 = PushLocaleUtils.getRegionCode(manager.context, region2);

            String locale = manager.getLanguageTopic();

            String timezone = PushLocaleUtils.getTimeZoneOffsetCode();

            properties.put("lang", lang);
            properties.put("region", region3);
            properties.put("locale_id", locale);
            properties.put("timezone", timezone);

            boolean isPro = config != null && config.isProLicense();
            // The license comes from the same config check used for the license topics.
            properties.put("license", isPro ? "pro" : "free");

            Analytics.getInstance().sendEvent("track_push_user", properties);

            // mark tracked properties
            SharedPreferences.Editor trackedEditor = PUSH_PROFILE.getEditor(manager.context);
            if (trackedEditor != null) {
                trackedEditor.putBoolean("has_tracked_push_user_info", true);
                trackedEditor.apply();
            }
        }

        // Ready is set only after every step above, so topics queued during this run are applied
        // just below.
        manager.ready = true;

        if (!manager.pendingSubscribeTopics.isEmpty()) {
            // Queued subscribes are applied before queued unsubscribes, and each list is cleared
            // after it is drained.
            for (String topic : manager.pendingSubscribeTopics) {
                manager.subscribeToTopic2(topic);
            }
            manager.pendingSubscribeTopics.clear();
        }

        if (!manager.pendingUnsubscribeTopics.isEmpty()) {
            for (String topic : manager.pendingUnsubscribeTopics) {
                manager.unsubscribeFromTopic2(topic);
            }
            manager.pendingUnsubscribeTopics.clear();
        }
    }
}
