/*
 * Persists push-subscription state in a ConfigProxy store named push_profile through static getter
 * and setter pairs, one key per value. It keeps the last subscribed region, language, locale,
 * timezone, license type and app version, plus the push token, uid, two timestamps and two boolean
 * flags. Topics waiting to be unsubscribed are stored as one JSON-array string. The add and remove
 * helpers read that list through getToBeUnsubscribeTopicList, change it, and write it back in full
 * through setToBeUnsubscribeTopicList.
 */
package com.welvelix.common.push;

import android.content.Context;

import com.welvelix.common.ConfigProxy;
import com.welvelix.common.ThLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Push配置
 */
public final class PushConfigHost {
    private static final ThLog gDebug = ThLog.createCommonLogger("PushConfigHost");

    private static final String CONFIG_FILE_NAME = "push_profile";
    public static final String KEY_DC_VERSION = "dc_version";
    public static final String KEY_DC_LICENSE = "dc_license";
    public static final String KEY_DC_REGION = "dc_region";
    public static final String KEY_DC_LANGUAGE = "dc_language";
    public static final String KEY_DC_LOCALE = "dc_locale";
    public static final String KEY_DC_TIMEZONE = "dc_timezone";
    private static final String KEY_FIREBASE_TOKEN = "firebase_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_SEND_TOKEN_STATE_FOR_NEW_USER = "send_token_state_for_new_user";
    private static final String KEY_UPDATE_TOKEN_TIMESTAMP = "send_update_token_timestamp";
    private static final String KEY_LAST_PUSH_USER_ALIVE_TIME = "updated_register_user_info_time";
    private static final String KEY_TO_BE_UNSUBSCRIBE_TOPIC_LIST = "to_be_unsubscribe_topic_list";
    private static final String KEY_HAS_TRACKED_PUSH_USER_INFO = "has_tracked_push_user_info";

    /**
     * Shared by every accessor; the class holds no other state, and its private constructor
     * prevents instances.
     */
    private static final ConfigProxy gConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);

    private PushConfigHost() {
    }

    public static void setLastSubscribeRegion(Context context, String region) {
        gConfigProxy.setValue(context, KEY_DC_REGION, region);
    }

    public static String getLastSubscribeRegion(Context context) {
        // String getters return "" when the key was never set, except getUid, which returns null.
        return gConfigProxy.getValue(context, KEY_DC_REGION, "");
    }

    public static void setLastSubscribeLanguage(Context context, String language) {
        gConfigProxy.setValue(context, KEY_DC_LANGUAGE, language);
    }

    public static String getLastSubscribeLanguage(Context context) {
        return gConfigProxy.getValue(context, KEY_DC_LANGUAGE, "");
    }

    public static void setLastSubscribeLocale(Context context, String locale) {
        gConfigProxy.setValue(context, KEY_DC_LOCALE, locale);
    }

    public static String getLastSubscribeLocale(Context context) {
        return gConfigProxy.getValue(context, KEY_DC_LOCALE, "");
    }

    public static void setLastSubscribeTimezone(Context context, String config) {
        gConfigProxy.setValue(context, KEY_DC_TIMEZONE, config);
    }

    public static String getLastSubscribeTimezone(Context context) {
        return gConfigProxy.getValue(context, KEY_DC_TIMEZONE, "");
    }

    public static String getLastPushToken(Context context) {
        return gConfigProxy.getValue(context, KEY_FIREBASE_TOKEN, "");
    }

    public static void setLastPushToken(Context context, String token) {
        gConfigProxy.setValue(context, KEY_FIREBASE_TOKEN, token);
    }

    public static String getUid(Context context) {
        // Returns null, not "", when no uid has been stored, so callers must check for null.
        return gConfigProxy.getValue(context, KEY_UID, (String)null);
    }

    public static void setUid(Context context, String uid) {
        gConfigProxy.setValue(context, KEY_UID, uid);
    }

    public static void setLastUserLicenseType(Context context, String licenseType) {
        gConfigProxy.setValue(context, KEY_DC_LICENSE, licenseType);
    }

    public static String getLastUserLicenseType(Context context) {
        return gConfigProxy.getValue(context, KEY_DC_LICENSE, "");
    }

    public static void setLastAppVersion(Context context, int appVersion) {
        gConfigProxy.setValue(context, KEY_DC_VERSION, appVersion);
    }

    public static int getLastAppVersion(Context context) {
        // Returns 0 until a version has been stored.
        return gConfigProxy.getValue(context, KEY_DC_VERSION, 0);
    }

    public static long getLastPushUserAliveTime(Context context) {
        // Both long values read as 0L until they are first set.
        return gConfigProxy.getValue(context, KEY_LAST_PUSH_USER_ALIVE_TIME, 0L);
    }

    public static void setLastPushUserAliveTime(Context context, long time) {
        gConfigProxy.setValue(context, KEY_LAST_PUSH_USER_ALIVE_TIME, time);
    }

    /**
     * An unset key gives an empty list. If parsing throws JSONException, the stack trace is
     * printed and the elements added before the failure are returned, so a stored value that is
     * not a JSON array yields an empty list.
     */
    public static List<String> getToBeUnsubscribeTopicList(Context context) {
        List<String> tobeUnsubscribedTopicList = new ArrayList<>();
        String listStr = gConfigProxy.getValue(context, KEY_TO_BE_UNSUBSCRIBE_TOPIC_LIST, null);
        if (listStr == null) {
            return tobeUnsubscribedTopicList;
        }
        try {
            JSONArray jsonArray = new JSONArray(listStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                tobeUnsubscribedTopicList.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tobeUnsubscribedTopicList;
    }

    /**
     * Appends the topic only if it is absent, yet always writes the list back. For example, stored
     * ["a"] plus "b" becomes ["a","b"], while adding "a" again keeps ["a"].
     */
    public static void addTopicIntoToBeUnsubscribeTopicList(Context context, String topic) {
        List<String> toBeUnsubscribeTopicList = getToBeUnsubscribeTopicList(context);
        if (!toBeUnsubscribeTopicList.contains(topic)) {
            toBeUnsubscribeTopicList.add(topic);
        }
        setToBeUnsubscribeTopicList(context, toBeUnsubscribeTopicList);
    }

    /**
     * List.remove(Object) drops only the first equal entry and returns false when none matches, in
     * which case nothing is written.
     */
    public static void removeTopicFromToBeUnsubscribeTopicList(Context context, String topic) {
        List<String> toBeUnsubscribeTopicList = getToBeUnsubscribeTopicList(context);
        if (toBeUnsubscribeTopicList.remove(topic)) {
            setToBeUnsubscribeTopicList(context, toBeUnsubscribeTopicList);
        }
    }

    /**
     * Replaces the stored list entirely; an empty list is saved as "[]", which reads back as an
     * empty list.
     */
    public static void setToBeUnsubscribeTopicList(Context context, List<String> toBeUnsubscribeTopicList) {
        JSONArray jsonArray = new JSONArray();
        for (String topic : toBeUnsubscribeTopicList) {
            jsonArray.put(topic);
        }
        gConfigProxy.setValue(context, KEY_TO_BE_UNSUBSCRIBE_TOPIC_LIST, jsonArray.toString());
    }

    /**
     * Joins the topics with commas and trims the final comma, so ["a","b"] gives "a,b" and an
     * empty list gives "".
     */
    private static String getTopicListStr(List<String> topicList){
        StringBuilder topicListBuilder = new StringBuilder();
        for (String topic : topicList) {
            topicListBuilder.append(topic).append(",");
        }
        if(topicListBuilder.length() > 0) {
            topicListBuilder.delete(topicListBuilder.length() - 1, topicListBuilder.length());
        }
        return topicListBuilder.toString();
    }

    public static boolean hasSendPushTokenForNewUser(Context context) {
        // Reads false until the flag is first set.
        return gConfigProxy.getValue(context, KEY_SEND_TOKEN_STATE_FOR_NEW_USER, false);
    }
    public static void setHasSendPushTokenForNewUser(Context context, boolean isSendPushToken) {
        gConfigProxy.setValue(context, KEY_SEND_TOKEN_STATE_FOR_NEW_USER, isSendPushToken);
    }

    public static long getUpdateTokenTimestamp(Context context) {
        return gConfigProxy.getValue(context, KEY_UPDATE_TOKEN_TIMESTAMP, 0L);
    }

    public static void setUpdateTokenTimestamp(Context context, long timestamp) {
        gConfigProxy.setValue(context, KEY_UPDATE_TOKEN_TIMESTAMP, timestamp);
    }

    public static boolean hasTrackedPushUserInfo(Context context){
        return gConfigProxy.getValue(context, KEY_HAS_TRACKED_PUSH_USER_INFO, false);
    }

    public static void setHasTrackedPushUserInfo(Context context, boolean hasTracked){
        gConfigProxy.setValue(context, KEY_HAS_TRACKED_PUSH_USER_INFO, hasTracked);
    }
}
