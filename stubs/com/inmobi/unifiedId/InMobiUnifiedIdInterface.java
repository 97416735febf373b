// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.inmobi.unifiedId;

public interface InMobiUnifiedIdInterface {
}
