/*
 * A single array of runtime permissions covering reading, sending and receiving SMS, contacts and
 * phone state. Every entry must be held before the messaging settings open.
 */
package com.android.mms.util;

import android.Manifest;

/**
 * Runtime permissions the messaging settings need before they open.
 */
public class PermissionConstants {
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
    };
}
