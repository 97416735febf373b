// Stands in for the Unity Ads SCAR adapter's GMA event categories (Unity Ads SDK internal, not
// served): only the one that ads.scar.AdNotLoadedError reports.
package com.unity3d.scar.adapter.common;

public enum GMAEvent {
    AD_NOT_LOADED_ERROR
}
