// Stands in for a class of the Unity Ads SCAR adapter that the app's R8 build renamed into this
// package (not the Play app-update library's own): the result of one signal collection, with the
// signals collected per key (b) and the error message when none could be collected (c).
package com.google.android.play.core.appupdate;

import java.util.HashMap;
import java.util.Map;

public class n_2 {
    public final Map<String, String> b = new HashMap<>();
    public String c;
}
