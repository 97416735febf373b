// Stand-in for the Google Mobile Ads AdMob mediation adapter, which no registry here serves: the
// class only names the adapter whose network extras an AdRequest carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
