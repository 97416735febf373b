// Stands in for a Unity Ads SCAR ad handler (Unity Ads SDK internal, not served): only the type,
// which ads.scar.ScarAdLoader's load methods take.
package com.unity3d.services.ads.gmascar.handlers;

public class ScarRewardedAdHandler {
}
