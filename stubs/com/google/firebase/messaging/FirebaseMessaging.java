// Stands in for firebase-messaging's FirebaseMessaging (not served): a token made locally once and
// kept in the app's preferences (its first creation is handed to onNewToken of the app's own
// FirebaseMessagingService), topic subscriptions kept locally, and send() delivering a caller's
// RemoteMessage to the app's own FirebaseMessagingService. No server is contacted.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Context context;
    private final SharedPreferences prefs;

    FirebaseMessaging(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<String> getToken() {
        // Completes at once with the locally kept token; the real getToken fetches a registration
        // token from FCM.
        return Tasks.forResult(token());
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Topics are only recorded in preferences; the real call registers with FCM, so no topic
        // message ever arrives here.
        Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
        topics.add(topic);
        prefs.edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Set<String> topics = new HashSet<>(prefs.getStringSet("topics", new HashSet<>()));
        topics.remove(topic);
        prefs.edit().putStringSet("topics", topics).apply();
        return Tasks.forResult(null);
    }

    /** Delivers the message to this app's own FirebaseMessagingService. */
    public void send(RemoteMessage message) {
        // The real send goes upstream to FCM; here the message returns to this app's service, only
        // if one handles MESSAGING_EVENT.
        Intent intent = serviceIntent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        if (intent != null) {
            context.startService(intent.putExtras(message.bundle));
        }
    }

    synchronized String token() {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
            a(this, token);
        }
        return token;
    }

    private Intent serviceIntent(String action) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        return new Intent(action).setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
    }

    /** Hands a new token to the app's FirebaseMessagingService. */
    public static void a(FirebaseMessaging messaging, String token) {
        Intent intent = messaging.serviceIntent(FirebaseMessagingService.ACTION_NEW_TOKEN);
        if (intent != null) {
            messaging.context.startService(intent.putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        }
    }

    public static void c(FirebaseMessaging messaging, TaskCompletionSource source) {
        source.trySetResult(messaging.token());
    }

    public static void d(FirebaseMessaging messaging) {
        messaging.token();
    }

    public static void e(FirebaseMessaging messaging, TaskCompletionSource source) {
        source.trySetResult(messaging.token());
    }

    public static void i(FirebaseMessaging messaging) {
        messaging.token();
    }

    public static void j(FirebaseMessaging messaging, TaskCompletionSource source) {
        source.trySetResult(messaging.token());
    }

}
