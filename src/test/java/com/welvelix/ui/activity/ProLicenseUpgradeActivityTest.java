/*
 * Checks the free state from two sides. The upgrade screen shows its purchase options and hides
 * the subscribed view while the license manager reports no license. The app's configured billing
 * key is then used on an unsigned order.
 */
package com.welvelix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import app.billing.SignatureVerifier;
import app.license.LicenseManager;
import config.QuotaPrefs;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** No store answers a purchase, so the app stays free: the upgrade screen offers the options, and the app's key verifies nothing. */
@RunWith(RobolectricTestRunner.class)
public class ProLicenseUpgradeActivityTest {

    @Test
    public void freeUserSeesTheOptionsNotTheSubscribedState() {
        ProLicenseUpgradeActivity activity = Robolectric.buildActivity(ProLicenseUpgradeActivity.class).setup().get();
        // Idling the main looper lets work posted during setup settle before the license state and
        // visibilities are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(LicenseManager.getInstance().isLicensed());
        assertEquals(View.VISIBLE, activity.optionContainer.getVisibility());
        // Visible options and a gone subscribed view must both hold, so showing both containers
        // fails too.
        assertEquals(View.GONE, activity.subscribedContainer.getVisibility());
    }

    @Test
    public void noPurchaseVerifiesWithTheAppsKey() {
        String key = QuotaPrefs.config.getPlayBillingBase64ApiPublicKey();
        // The signature is an arbitrary base64 value; the test demands an IOException, so either a
        // true or false return fails it.
        assertThrows(IOException.class, () -> SignatureVerifier.verifySignature(key, "{\"orderId\":\"GPA.1\"}", "c2lnbmF0dXJl"));
    }
}
