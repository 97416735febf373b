/*
 * Groups tracking constants for licensing and purchases into three nested interfaces. Each extends
 * the shared ThTrackEventId, ThTrackEventParamKey or ThTrackEventParamValue, so it also exposes
 * the inherited constants. Event IDs cover license changes, IAP view, begin, success and failure,
 * revenue estimates, subscription and one-time billing payment steps, item loading, and upgrade
 * and restore button clicks.
 */
package com.welvelix.license.business;

import com.welvelix.common.track.constants.ThTrackEventId;
import com.welvelix.common.track.constants.ThTrackEventParamKey;
import com.welvelix.common.track.constants.ThTrackEventParamValue;

public interface LicenseTrackConstants {
    interface EventId extends ThTrackEventId{
        String LICENSE_CHANGE = "license_change";

        /**
         * These differ in case and form from the IAPTrackConstants prefixes such as "IAP_BEGIN_",
         * so the two sets are not interchangeable.
         */
        String IAP_BEGIN = "IAP_Begin";
        String IAP_SUCCESS = "IAP_Success";
        String IAP_FAILED = "IAP_Failed";
        String IAP_VIEW = "IAP_View";
        /**
         * These two strings match the literal event names that IAPTrackEventHelper sends.
         */
        String IAP_PURCHASE_ESTIMATE = "iap_purchase_estimate";
        String TH_REVENUE_ESTIMATE = "th_revenue_estimate";

        String IAB_SUB_PAY_START = "iab_sub_pay_start";
        String IAB_SUB_PAY_COMPLETE = "iab_sub_pay_complete";
        String IAB_SUB_PAY_RESULT = "iab_sub_pay_result";
        String IAB_INAPP_PAY_START = "iab_inapp_pay_start";
        String IAB_INAPP_PAY_COMPLETE = "iab_inapp_pay_complete";
        String IAB_INAPP_PAY_RESULT = "iab_inapp_pay_result";
        String IAB_PAY_COMPLETE = "iab_pay_complete";
        String IAB_ITEMS_LOAD_RESULT = "iab_items_load_result";

        String CLICK_UPGRADE_BUTTON = "click_upgrade_button";
        String CLICK_RESTORE_PRO_BUTTON = "click_restore_pro_button";
    }

    interface EventParamKey extends ThTrackEventParamKey{
        // 打点字段
        String PURCHASE_SCENE = "purchase_scene";
        String PURCHASE_TYPE = "purchase_type";
        /**
         * The key strings differ from the constant names, for example "launch_times" and
         * "install_days_count", so search by value when tracing them.
         */
        String PURCHASE_LAUNCH_TIMES = "launch_times";
        String PURCHASE_INSTALL_DAYS = "install_days_count";
    }

    interface EventParamValue extends ThTrackEventParamValue{

        // 未知
        String PURCHASE_TYPE_UNKNOWN = "UNKNOWN";
        // 订阅
        String PURCHASE_TYPE_SUBS = "subs";
        // 内购买断永久版
        String PURCHASE_TYPE_INAPP = "inapp";

        String PURCHASE_VIEW_UPGRADE_SUB = "from_upgrade_sub";
        String PURCHASE_VIEW_UPGRADE_PRO = "from_upgrade_pro";
    }
}
