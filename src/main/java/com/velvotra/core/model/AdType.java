/*
 * Lists the ad formats, each with a long label and a short label fixed at construction. getName
 * differs from the enum's name(): for example, Interstitial.name() is "Interstitial" while
 * getName() is "INTER".
 */
package com.velvotra.core.model;

/**
 * The ad formats. The name is the format label reported with ad events; the short name marks a
 * format in the debug toast.
 */
public enum AdType {
    AppOpen("APPOPEN", "AO"),
    Banner("BANNER", "B"),
    Interstitial("INTER", "I"),
    Native("NATIVE", "N"),
    Rewarded("REWARDED", "R"),
    RewardedInterstitial("REWARDED_INTER", "RI"),
    RewardedVideo("REWARDED_VIDEO", "RV");

    private final String name;
    private final String shortName;

    AdType(String name, String shortName) {
        this.name = name;
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }
}
