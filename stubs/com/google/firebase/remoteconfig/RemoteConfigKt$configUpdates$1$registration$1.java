// Stands in for firebase-config-ktx's config-update listener lambda (not served) that a
// dispatcher case calls; with no server no update arrives, so it has nothing to pass on.
package com.google.firebase.remoteconfig;

public class RemoteConfigKt$configUpdates$1$registration$1 {
    public static void a(Object channel, ConfigUpdate update) {
    }
}
