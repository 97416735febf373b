// Stands in for the Unity Ads SCAR adapter's ad format (Unity Ads SDK internal, not served): the
// formats its signal collectors name.
package com.unity3d.scar.adapter.common.scarads;

public enum UnityAdFormat {
    BANNER, INTERSTITIAL, REWARDED
}
