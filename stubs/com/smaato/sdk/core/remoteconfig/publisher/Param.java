// Stands in for a remote-config parameter of the Smaato SDK (not served): only its name, which the
// app's merged-lambda dispatchers read.
package com.smaato.sdk.core.remoteconfig.publisher;

public class Param {
    private final String name;

    public Param(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
