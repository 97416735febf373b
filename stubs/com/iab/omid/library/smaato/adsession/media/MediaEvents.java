// Stands in for a class of the IAB Open Measurement SDK as bundled by Smaato (not served): only the
// members that the app's merged-lambda dispatchers name.
package com.iab.omid.library.smaato.adsession.media;

public final class MediaEvents {
}
