/*
 * createMarketIntent only builds an intent and nothing here starts it; isIntentAvailable lets a
 * caller see whether any activity, a browser included, can open it.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class IntentUtils {
    /**
     * Opens the subscription of the given SKU of this app in the Play Store's subscription
     * centre, where a paused subscription can be resumed.
     */
    public static Intent createMarketIntent(String skuId, String packageName) {
        // appendQueryParameter encodes each value, so an id with special characters stays one
        // parameter.
        Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon()
                .appendQueryParameter("sku", skuId)
                .appendQueryParameter("package", packageName)
                .build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /** Whether some activity on the device can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        // On Android 11 and later, package visibility rules can hide handlers from this query.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
