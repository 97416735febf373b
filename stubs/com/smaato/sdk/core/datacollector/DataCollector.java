// Stands in for the device data collector of the Smaato SDK (not served): only the type, which the SDK-internal
// holders in app/ads4 keep.
package com.smaato.sdk.core.datacollector;

public class DataCollector {
}
