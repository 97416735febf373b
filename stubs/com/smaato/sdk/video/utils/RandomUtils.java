// Stands in for the VAST random-number helper of the Smaato SDK (not served): only the type, which the SDK-internal
// holders in app/ads4 keep.
package com.smaato.sdk.video.utils;

public class RandomUtils {
}
