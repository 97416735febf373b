/*
 * String identifiers grouped into nested interfaces: mediation backends, individual ad networks,
 * where an impression's revenue figure came from, and how precise that figure is. The values are
 * plain string literals, so callers compare them with equals.
 */
package com.velvotra.core;

public interface AdConstants {

    interface Mediation {
        String Admob = "admob";
        String Max = "max";
        String Self = "self";
    }

    interface Network {
        /**
         * This value differs from Mediation.Admob, so the network name and the mediation name stay
         * distinguishable.
         */
        String Admob = "admob_native";
        String Pangle = "pangle";
        String Vungle = "vungle";
        String Facebook = "facebook";
        String Inmobi = "inmobi";
        String Tapjoy = "tapjoy";
        String IronSource = "ironsource";
        String Unity = "unity";
        String Fyber = "fyber";
        String Smaato = "smaato";
        String GoogleAdManager = "google_ad_manager";
        String Applovin = "applovin_sdk";
    }

    interface RevenueFrom {
        String Self = "self";
        String Max = "applovin_max_ilrd";
        String AdmobPingback = "admob_pingback";
    }

    interface RevenuePrecision {
        String Exact = "exact";
        String Estimated = "estimated";
        String PublisherDefined = "publisher_defined";
        String Undefined = "undefined";
    }
}
