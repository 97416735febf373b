/*
 * Prefix strings for in-app purchase tracking names; three of the four end with an underscore.
 */
package com.welvelix.license.business;

public class IAPTrackConstants {
    public static String IAP_VIEW = "IAP_VIEW_";
    public static String IAP_BEGIN = "IAP_BEGIN_";
    public static String IAP_SUCCESS = "IAP_SUCCESS_";
    public static String LIC_UPGRADE = "LIC_Upgrade";
}
