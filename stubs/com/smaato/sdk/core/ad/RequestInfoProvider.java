// Stands in for the provider of ad request info of the Smaato SDK (not served): only the type, which the SDK-internal
// holders in app/ads4 keep.
package com.smaato.sdk.core.ad;

public class RequestInfoProvider {
}
