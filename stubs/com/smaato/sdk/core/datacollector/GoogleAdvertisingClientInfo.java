// Stands in for the Smaato SDK's GoogleAdvertisingClientInfo (not served): the advertising id it
// was made with (none when the SDK could not read one).
package com.smaato.sdk.core.datacollector;

public class GoogleAdvertisingClientInfo {
    private final String advertisingId;

    public GoogleAdvertisingClientInfo(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }
}
