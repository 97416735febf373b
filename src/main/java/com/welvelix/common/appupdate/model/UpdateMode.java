/*
 * Lists the two ways an update is delivered. Each constant carries a string equal to its own
 * identifier, which getName returns.
 */
package com.welvelix.common.appupdate.model;

/**
 * How an update is offered: open a store/web URL, or Google Play's in-app update. The name is the
 * value of the remote config's "UpdateMode".
 */
public enum UpdateMode {
    OpenUrl("OpenUrl"),
    InAppUpdate("InAppUpdate");

    private final String mName;

    UpdateMode(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
