/*
 * Lists the kinds of chat message, from robot and user turns to upgrade prompts, network notices
 * and errors.
 */
package com.welvelix.chatai.model;

import androidx.annotation.Keep;

/**
 * Kind of a chat message. The record files store it by name (MessageRecordUtils reads it back).
 */
@Keep
public enum MessageType {
    ROBOT,
    SELF,
    SAMPLE,
    PARSING,
    UPGRADE_PRO,
    USER_NOT_NET,
    ERROR
}
