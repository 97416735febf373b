/*
 * Shared string constants for push data: the key for a JSON notification payload and two custom
 * action type values.
 */
package com.welvelix.message.business;

public class NotificationConstant {

    public static final String PUSH_DATA_KEY_JSON_NOTIFICATION = "json_notification";

    public static final String PUSH_DATA_VALUE_CUSTOM_ACTION_TYPE_AUTO = "type_auto";
    public static final String PUSH_DATA_VALUE_CUSTOM_ACTION_TYPE_STICKER = "type_sticker";
}
