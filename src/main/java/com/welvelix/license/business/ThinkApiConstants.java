/*
 * Shared strings for the purchase API. They cover the JSON error message and error code keys, an
 * API version header name with its value, and prefixes for scene, Firebase user, ads account and
 * dcid values. The ";" separator is for joining purchase tracking values.
 */
package com.welvelix.license.business;

public class ThinkApiConstants {
    public static final String JSON_KEY_ERROR_MSG = "error";
    public static final String JSON_KEY_ERROR_CODE = "error_code";
    public static final String THINK_API_HEADER_API_VERSION = "X-Think-API-Version";
    public static final String THINK_API_VERSION = "1.1";

    public static final String PURCHASE_SCENE_PREFIX = "s-";
    public static final String PURCHASE_TRACK_VALUES_SPLIT_CHAR = ";";

    public static final String PURCHASE_FIRE_USER_ID_PREFIX = "f-";
    public static final String PURCHASE_ADS_ACCOUNT_ID_PREFIX = "adid-";
    public static final String PURCHASE_DC_USER_ID_PREFIX = "dcid-";


    /**
     * Package-private, so only code in this package can read this limit.
     */
    static final int PLAY_PROFILE_ID_MAX_LENGTH = 64;
}
