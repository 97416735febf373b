// Stands in for firebase-messaging's internal intent handler (not served) that a dispatcher case
// hands an intent to: passes the intent's message to the app's FirebaseMessagingService.
package com.google.firebase.messaging;

import android.content.Intent;

public class b {
    public void a(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            FirebaseMessaging.getInstance().send(new RemoteMessage(intent.getExtras()));
        }
    }
}
