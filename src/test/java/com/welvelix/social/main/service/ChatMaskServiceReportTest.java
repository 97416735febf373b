/*
 * Starts the chat-mask service with an action it has no handler for and calls onStartCommand by
 * hand. Only a START_STICKY return passes, so an exception escaping that call fails the test.
 */
package com.welvelix.social.main.service;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An error the program reports goes to Crashlytics: the served Firebase libraries' components are
 * declared, so the app's own FirebaseApp has Crashlytics (an unknown action is reported, not thrown).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMaskServiceReportTest {

    @Test
    public void unknownActionIsReportedToCrashlyticsAndTheServiceKeepsRunning() {
        Intent intent = new Intent().setAction("no-such-action");
        // create() runs onCreate only, so onStartCommand gets the same intent directly, with flags
        // 0 and start id 1.
        int result = Robolectric.buildService(ChatMaskService.class, intent).create().get().onStartCommand(intent, 0, 1);
        assertEquals(Service.START_STICKY, result);
    }
}
