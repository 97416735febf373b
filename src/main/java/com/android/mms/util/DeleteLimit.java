/*
 * Two preset instances, one for SMS and one for MMS, each pair a default-preferences key with a
 * default count. Reads fall back to that default until a value is stored.
 */
package com.android.mms.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * How many messages a conversation keeps when old messages are deleted, for SMS or for MMS.
 */
public class DeleteLimit {
    private final String prefKey;
    private final int defaultLimit;

    private DeleteLimit(String prefKey, int defaultLimit) {
        this.prefKey = prefKey;
        this.defaultLimit = defaultLimit;
    }

    public static DeleteLimit forSms() {
        // SMS defaults to 500 messages per conversation and MMS to 50; setMessageLimit stores any
        // int without a range check.
        return new DeleteLimit("MaxSmsMessagesPerThread", 500);
    }

    public static DeleteLimit forMms() {
        return new DeleteLimit("MaxMmsMessagesPerThread", 50);
    }

    public int getMessageLimit(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(prefKey, defaultLimit);
    }

    public void setMessageLimit(Context context, int limit) {
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // a getMessageLimit call right after returns the new limit.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(prefKey, limit).apply();
    }
}
