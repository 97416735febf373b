// Stands in for the InMobi SDK's AdMetaInfo (not served): the app's dispatchers only pass it on.
package com.inmobi.ads;

public class AdMetaInfo {
}
