// Stands in for the SDK's configuration of the Smaato SDK (not served): only the type, which the SDK-internal
// holders in app/ads4 keep.
package com.smaato.sdk.core;

public class SdkConfiguration {
}
