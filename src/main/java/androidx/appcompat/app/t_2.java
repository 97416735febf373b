/*
 * A Runnable holding two objects and a type number. Run, it hands over a loaded bitmap, opens the
 * OnePlus guide, or acknowledges purchases, depending on the type.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.welvelix.common.permissionguide.activity.OnePlusAntiKilledGuideDialogActivity;

import java.util.List;

import ads2.ListenerAdapter;
import app.billing.BillingManager;
import app.update.CachePathResolver;

/**
 * Runs one of several deferred actions on the captured pair; type selects the action.
 */
public final class t_2 implements Runnable {

    /**
     * The type decides how first and second are cast: 24 needs a bitmap callback and a Bitmap, 25
     * needs an Activity in second, and any other value a BillingManager with a list of tokens.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public t_2(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 24:
                // A downloaded bitmap handed to its callback on the main thread.
                ((CachePathResolver.BitmapCallback) this.first).onImageLoaded((Bitmap) this.second);
                break;
            case 25: {
                // OnePlus, keeping the app from being killed: only the guide screen.
                Activity activity = (Activity) this.second;
                // The guide screen is started from the captured activity. first is not used for
                // this type.
                activity.startActivity(new Intent(activity, OnePlusAntiKilledGuideDialogActivity.class));
                break;
            }
            default: {
                // Acknowledges each unacknowledged purchase token; the listener logs the result
                // per token.
                BillingManager billingManager = (BillingManager) this.first;
                List<String> purchaseTokens = (List<String>) this.second;
                // Each token is acknowledged in its own call, so the billing client reports every
                // result separately. An empty list sends nothing.
                for (String purchaseToken : purchaseTokens) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
                    // The ListenerAdapter keeps the token so the result it gets can be matched to
                    // the purchase.
                    billingManager.billingClient.acknowledgePurchase(params, new ListenerAdapter(purchaseToken, 0));
                }
                break;
            }
        }
    }
}
